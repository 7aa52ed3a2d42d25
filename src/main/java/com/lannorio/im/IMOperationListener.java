/*
 * Callback carrying a finished flag plus a string on both success and failure.
 */
package com.lannorio.im;

public interface IMOperationListener {
    void    onSuccess(boolean finished, String message);
    void    onFailed(boolean finished, String message);
}
