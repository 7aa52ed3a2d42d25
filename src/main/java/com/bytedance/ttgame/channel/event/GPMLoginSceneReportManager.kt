/*
 * Reports login success, login failure and login duration events to the IGPMService monitor, if
 * one is registered. Each public method builds a map with the login way, adds the UI flag and
 * region through addCommonExtraData, and passes it on under a fixed scene name and the module name
 * m_login. Exceptions thrown while reporting, including the one from a missing config service, are
 * caught and logged as warnings and are not passed back to the caller. loginCostStart and
 * loginCostEnd use the same scene, empty second argument and module name.
 */
package com.bytedance.ttgame.channel.event

import com.bytedance.ttgame.channel.utils.LoginLogger
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.module.gpm.api.IGPMService

object GPMLoginSceneReportManager {

    private const val TAG = "GPMLoginSceneReportManager"
    /**
     * Module name passed with every report sent from this object.
     */
    private const val LoginModuleName = "m_login"

    /**
     * 登录成功上报，统计成功率
     * @param loginWay 登录方式
     */
    @JvmStatic
    fun reportLoginSuccess(loginWay: String?) {
        try {
            // A null loginWay is stored as an empty string because the map holds only non-null
            // values.
            val extraData = mutableMapOf<String, Any>(
                ParamsName.PARAM_LOGIN_WAY to (loginWay ?: "")
            )
            addCommonExtraData(extraData)
            // When IGPMService is not registered, the safe call skips the report without any log;
            // success and failure reports share the SCENE_LOGIN_STATISTICS scene.
            ModuleManager.getService(IGPMService::class.java)?.monitorRateSuccess(
                LoginSceneName.SCENE_LOGIN_STATISTICS,
                LoginModuleName,
                extraData
            )
        } catch (e: Exception) {
            LoginLogger.w(TAG, "reportLoginSuccess -> error info: $e",)
        }
    }

    /**
     * 登录失败上报，统计成功率
     * @param loginWay 登录方式
     */
    @JvmStatic
    fun reportLoginFail(loginWay: String?) {
        try {
            val extraData = mutableMapOf<String, Any>(
                ParamsName.PARAM_LOGIN_WAY to (loginWay ?: "")
            )
            addCommonExtraData(extraData)
            // Counterpart of reportLoginSuccess, with the same scene, module and extra keys; only
            // the monitor call differs.
            ModuleManager.getService(IGPMService::class.java)?.monitorRateFailed(
                LoginSceneName.SCENE_LOGIN_STATISTICS,
                LoginModuleName,
                extraData
            )
        } catch (e: Exception) {
            LoginLogger.w(TAG, "reportLoginFail -> error info: $e",)
        }
    }

    /**
     * 登录耗时开始上报
     * @param loginWay 登录方式
     */
    @JvmStatic
    fun loginCostStart(loginWay: String?) {
        try {
            val extraData = mutableMapOf<String, Any>(
                ParamsName.PARAM_LOGIN_WAY to (loginWay ?: "")
            )
            addCommonExtraData(extraData)
            // The empty second argument is passed the same way in loginCostEnd, so start and end
            // differ only in the monitor method called.
            ModuleManager.getService(IGPMService::class.java)?.monitorCostStart(
                LoginSceneName.SCENE_LOGIN_COST,
                "",
                LoginModuleName,
                extraData,
            )
        } catch (e: Exception) {
            LoginLogger.w(TAG, "loginCostStart -> error info: $e",)
        }
    }

    /**
     * 登录耗时结束上报
     * @param loginWay 登录方式
     */
    @JvmStatic
    fun loginCostEnd(loginWay: String?) {
        try {
            val extraData = mutableMapOf<String, Any>(
                ParamsName.PARAM_LOGIN_WAY to (loginWay ?: "")
            )
            addCommonExtraData(extraData)
            ModuleManager.getService(IGPMService::class.java)?.monitorCostEnd(
                LoginSceneName.SCENE_LOGIN_COST,
                "",
                LoginModuleName,
                extraData,
            )
        } catch (e: Exception) {
            LoginLogger.w( TAG, "loginCostEnd -> error info: $e",)
        }
    }

    /**
     * 添加公共数据集
     */
    private fun addCommonExtraData(extraData: MutableMap<String, Any>?) {
        extraData?.apply {
            val configService = ModuleManager.getService(IGameSdkConfigService::class.java)
            // The !! throws if the config service is absent; every caller wraps this call in
            // try/catch, so that case ends in a warning log and no report.
            val uiFlag = configService!!.getUiFlag()
            put(ParamsName.PARAM_UI_FLAG, uiFlag)
            // Region is 1 when isCnFlavor() returns true and 0 otherwise; in a build where it
            // returns false, for example, the report carries region=0.
            put(ParamsName.PARAM_REGION, if (isCnFlavor()) 1 else 0)
        }
    }

    /**
     * Scene names passed as the first argument of the IGPMService calls.
     */
    interface LoginSceneName {
        companion object {
            //登录成功率
            const val SCENE_LOGIN_STATISTICS = "sn_login_statistics"

            //登录耗时
            const val SCENE_LOGIN_COST = "sn_login_cost"
        }
    }


    /**
     * Keys of the extra data map; each report built here holds all three.
     */
    interface ParamsName {
        companion object {
            const val PARAM_REGION = "region"
            const val PARAM_UI_FLAG = "ui_flag"
            const val PARAM_LOGIN_WAY = "login_way"
        }
    }
}
