/*
 * Checks that the default channel agent answers initialize, login and logout right away by calling
 * its listeners, each built as a recording proxy.
 */
package com.lannorio.channel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DefaultChannelAgentTest {
    @Test
    public void defaultAgentAnswersItsListeners() {
        List<String> calls = new ArrayList<>();
        DefaultChannelAgent agent = new DefaultChannelAgent();
        agent.initialize((InitializeListener) recorder(InitializeListener.class, calls));
        agent.setAccountListener((AccountListener) recorder(AccountListener.class, calls));
        // Login and logout take a JSON string; empty objects are enough here.
        agent.login("{}");
        agent.logout("{}");
        assertEquals(Arrays.asList("onInitializeSuccess", "onLoginSuccess", "onLogout"), calls);
    }

    /**
     * Each listener call adds its method name and returns null, which suits listener methods
     * returning void.
     */
    private static Object recorder(Class<?> type, List<String> calls) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            return null;
        });
    }
}
