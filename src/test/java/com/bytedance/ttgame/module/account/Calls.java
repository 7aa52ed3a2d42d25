/*
 * Proxies implement any listener interface, and each call appends to this list its method name
 * plus, when there are arguments, the first argument as Gson JSON. last() runs pending main-looper
 * tasks before reading, so callbacks posted to the UI thread are recorded first.
 */
package com.bytedance.ttgame.module.account;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Records every callback made on a listener as "method json-of-first-argument".
 */
class Calls extends ArrayList<String> {
    @SuppressWarnings("unchecked")
    <T> T of(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Calls declared on Object are not recorded; equals answers by identity.
            if (method.getDeclaringClass() == Object.class) return method.getName().equals("equals") ? proxy == args[0] : 0;
            add(method.getName() + (args == null ? "" : " " + new Gson().toJson(args[0])));
            return null;
        });
    }

    String last() {
        idle();
        return get(size() - 1);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The SDK start the channel agent makes at application start. */
    static void startSdk() {
        // The init listener goes to a throwaway recorder, so its callbacks never reach a test's
        // list.
        Rocket.getInstance().init(RuntimeEnvironment.getApplication(), new Calls().of(InitCallback.class));
        idle();
    }

    static List<String> list(String... items) {
        return java.util.Arrays.asList(items);
    }
}
