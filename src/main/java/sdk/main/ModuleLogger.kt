/*
 * Writes Android log lines under a per-module tag, each one prefixed with the event in brackets.
 * For filter "account" and event "init", the tag is gsdk_account and the line starts with
 * "[init]". Info, warn and error always print.
 */
package sdk.main

import android.util.Log
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger

/**
 * 按模块过滤的日志，tag 为 gsdk_<模块>；debug 级日志只在打开调试时输出
 */
class ModuleLogger(private val moduleFilter: String) : IModuleLogger {
    private val tag = "gsdk_$moduleFilter"

    override fun d(event: String, msg: String) {
        if (debug) Log.d(tag, "[$event] $msg")
    }

    override fun i(event: String, msg: String) {
        Log.i(tag, "[$event] $msg")
    }

    override fun w(event: String, msg: String) {
        Log.w(tag, "[$event] $msg")
    }

    override fun e(event: String, msg: String) {
        Log.e(tag, "[$event] $msg")
    }

    companion object {
        /**
         * Shared by every ModuleLogger, so setDebug turns debug output on or off for all modules
         * at once.
         */
        @Volatile
        private var debug = false

        @JvmStatic
        fun setDebug(debug: Boolean) {
            this.debug = debug
        }
    }
}
