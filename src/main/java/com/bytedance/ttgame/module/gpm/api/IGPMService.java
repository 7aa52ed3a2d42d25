/*
 * Declares the reporting API of the GPM game-scene module: scene info logging, memory usage
 * logging, and metric calls that take a scene name, a metric name and a map of extra values.
 * Timing can be sent in one call with a measured duration in milliseconds. It can also be spread
 * over monitorCostStart, monitorCostStage and monitorCostEnd, which all take the same scene and
 * uuid arguments.
 */
package com.bytedance.ttgame.module.gpm.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.framework.module.spi.annotation.InternalApi;

import java.util.Map;

/**
 * GPM-GameScene SDK 对外API
 */
@InternalApi
public interface IGPMService extends IModuleApi {
    /**
     * 打印public params
     */
    void logSceneInfo(String eventName, String eventOrigin, String primesid, int errCode);

    /**
     * 打印public params
     */
    void logSceneInfo(String eventName, String eventOrigin, String primesid, String tosId);

    /**
     * 打印当前内存信息
     */
    void logMemoryUsage();

    /**
     * 打印耗时，包含success或fail
     */
    void monitorCost(
            String scene, String mName, long timeMs, Map<String, Object> value);

    /**
     * 打印耗时，包含success
     */
    void monitorCostStart(String scene, String uuid, String mName, Map<String, Object> value);

    /**
     * Between monitorCostStart and monitorCostEnd, it names a stage by scene and uuid only, with
     * no metric name or value map.
     */
    void monitorCostStage(String scene, String uuid, String stageName);

    /**
     * 打印fail
     */
    void monitorCostEnd(String scene, String uuid, String mName, Map<String, Object> value);

    /**
     * 打印耗时rate类型，包含success
     */
    void monitorRateSuccess(String scene, String mName, Map<String, Object> value);

    /**
     * 打印耗时rate类型，包含fail
     */
    void monitorRateFailed(String scene, String mName, Map<String, Object> value);

    /**
     * 打印业务数据，不包含success/fail，如无特殊，使用接口【monitorCost/monitorRateSuccess/monitorRateFailed】替代
     */
    void monitorReport(String scene, String mName, Map<String, Object> value);

    /**
     * Opens a scene by event and channel with a value map; the logSceneEnd overloads below close
     * one by event name.
     */
    void logSceneStart(String event, String channel, Map<String, Object> value);

    /**
     * Takes an explicit success flag, while the overload below takes only the event and message.
     */
    void logSceneEnd(String event, String msg, boolean success);

    void logSceneEnd(String event, String msg);

}
