/*
 * Bridges the project's A/B test agent to the Rocket AB test service. registerExperiment registers
 * a key with the service once and then records it in testSet. getExperimentValue asks the service
 * only for keys found in testSet, so an experiment must be registered before its value can be
 * read.
 */
package com.lannorio.rocketi18n;

import com.bytedance.ttgame.module.abtest.api.ABSettingUpdateListener;
import com.bytedance.ttgame.module.abtest.api.IABTestService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.lannorio.Logger.Logger;
import com.lannorio.abtest.ABTestAgent;
import com.lannorio.abtest.ABTestListener;

import java.util.HashSet;
import java.util.Set;

public class RocketI18NABTestAgent extends ABTestAgent {
    /**
     * Holds the keys registered through this object; nothing removes them.
     */
    Set<String> testSet = new HashSet<>();

    @Override
    public void setABTestListener(ABTestListener listener) {
        // Each call registers a new wrapper object with the service; nothing here removes earlier
        // ones.
        Rocket.getInstance().getComponent(IABTestService.class).registerListener(new ABSettingUpdateListener() {
            @Override
            public void onSettingUpdate() {
                Logger.d("RocketI18N", "ABtest setting update");
                listener.onSettingUpdate();
            }
        });
    }

    @Override
    public void registerExperiment(String key, String desc, String owner, String defaultValue) {
        Logger.i("RocketI18NSDK Agent", "registerExperiment  key:" + key + " desc:" + desc
            + " ower:" + owner + " defaultValue:" + defaultValue);

        // A repeated key is logged and ignored, so only the first registration's arguments reach
        // the service.
        if(testSet.contains(key)) {
            Logger.i("RocketI18NSDK Agent", "Experiment: " + key + "already been  registered.");
            return;
        }

        Rocket.getInstance().getComponent(IABTestService.class).registerExperiment(key, desc, owner, defaultValue);
        testSet.add(key);
    }

    @Override
    public String getExperimentValue(String key, String desc, String owner, String defaultValue) {
        Logger.i("RocketI18NSDK Agent", "getExperimentValue  key:" + key + " desc:" + desc
            + " ower:" + owner + " defaultValue:" + defaultValue);

        // 未注册的Experiment不可获取
        if(false == testSet.contains(key)) {
            return defaultValue;
        }

        // desc, owner and defaultValue are only logged here; a registered key's value comes
        // entirely from the service.
        return Rocket.getInstance().getComponent(IABTestService.class).getExperimentValue(key);
    }
}
