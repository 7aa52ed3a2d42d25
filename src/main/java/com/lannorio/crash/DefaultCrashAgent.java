/*
 * Fallback crash agent that writes each log call to Logger at the matching level and passes every
 * call, including exception, user-id, user-data and scene-tag calls, on to nextAgent when one is
 * set; with no next agent, the calls that do not log do nothing.
 */
package com.lannorio.crash;

import com.lannorio.Logger.Logger;

final class DefaultCrashAgent extends CrashAgent {
    @Override
    public void debug(String tag, String content) {
        // Logs locally first and then forwards, so the local line is written even if a later agent
        // throws.
        Logger.d(tag, content);
        if (null != nextAgent) {
            nextAgent.debug(tag, content);
        }
    }

    @Override
    public void info(String tag, String content) {
        Logger.i(tag, content);
        if (null != nextAgent) {
            nextAgent.info(tag, content);
        }
    }

    @Override
    public void verbose(String tag, String content) {
        Logger.v(tag, content);
        if (null != nextAgent) {
            nextAgent.verbose(tag, content);
        }
    }

    @Override
    public void error(String tag, String content) {
        Logger.e(tag, content);
        if (null != nextAgent) {
            nextAgent.error(tag, content);
        }
    }

    @Override
    public void warn(String tag, String content) {
        Logger.w(tag, content);
        if (null != nextAgent) {
            nextAgent.warn(tag, content);
        }
    }

    @Override
    public void postException(String exceptionName, String strBody, String strType) {
        // No local handling: the exception is dropped unless a next agent exists.
        if (null != nextAgent) {
            nextAgent.postException(exceptionName, strBody, strType);
        }
    }

    @Override
    public void setUserID(String userId) {
        // User id, user data and scene tag are not stored here; they reach only the next agent, if
        // any.
        if (null != nextAgent) {
            nextAgent.setUserID(userId);
        }
    }

    @Override
    public void removeUserData(String key) {
        if (null != nextAgent) {
            nextAgent.removeUserData(key);
        }
    }

    @Override
    public void putUserData(String strKey, String strValue) {
        if (null != nextAgent) {
            nextAgent.putUserData(strKey, strValue);
        }
    }

    @Override
    public void setUserSceneTag(int tag) {
        if (null != nextAgent) {
            nextAgent.setUserSceneTag(tag);
        }
    }
}
