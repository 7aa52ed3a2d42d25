package com.bytedance.ttgame.framework.module.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.Rocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModuleManagerTest {
    @Test
    public void getComponentFindsTheRegisteredServiceOnce() {
        IRocketApi api = Rocket.getInstance().getComponent(IRocketApi.class);
        assertTrue(api != null);
        assertEquals(api, Rocket.getInstance().getComponent(IRocketApi.class));
    }
}
