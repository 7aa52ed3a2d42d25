/*
 * Runs a script of reflective call chains against the app, one line at a time. run builds the
 * activity and keeps app, activity and controller in vars. For each line it either lets time pass
 * for sleep or splits off an optional name, evaluates the chain and prints the result with show.
 * evaluate finds the starting class or kept value and, call by call, uses matching and split to
 * cut out arguments. invoke then picks a public method whose parameters convert can fill. Listener
 * proxies add their callbacks' first arguments to vars too.
 */
package com.lannorio;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lannorio.unity.OasisPlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The start: Robolectric builds the application from the manifest, launches and resumes the
 * player activity, then plays the Unity game's part. Each line of the script named by -Dscript is
 * a call chain such as {@code com.lannorio.channel.ChannelAgent.getInstance().login("{}")}, or
 * {@code name = chain} to keep its result as {@code $name}. Arguments are JSON literals, a class
 * name for a Class parameter, {@code $name} for a kept value; any word in the place of an
 * interface parameter becomes a proxy that prints every callback and keeps its first argument as
 * {@code $word_method}. Only public methods are called; {@code $controller}, the activity's
 * Robolectric controller, plays the system's part in its lifecycle. {@code sleep MS} lets that
 * much time pass. The main looper runs between lines, and the warnings and errors logged
 * meanwhile are printed. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /**
     * Kept values by name without the "$"; read by evaluate and convert, written by run and by
     * listener proxies.
     */
    private final Map<String, Object> vars = new HashMap<>();
    private final Gson gson = new Gson();
    /**
     * Index of the first log entry not yet printed; starting past setup's logs means only logs
     * from script lines are shown.
     */
    private int logged;

    @Test
    public void run() throws Exception {
        ActivityController<OasisPlayerActivity> controller = Robolectric.buildActivity(OasisPlayerActivity.class).setup();
        Activity activity = controller.get();
        vars.put("app", RuntimeEnvironment.getApplication());
        vars.put("activity", activity);
        vars.put("controller", controller);
        logged = ShadowLog.getLogs().size();
        System.out.println("started " + vars.get("app").getClass().getName() + ", " + activity.getClass().getName() + " resumed");
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            line = line.trim();
            // Blank lines and lines starting with "#" are skipped.
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                if (line.startsWith("sleep ")) {
                    long ms = Long.parseLong(line.substring(6).trim());
                    // Wall-clock loop: each round advances the main looper 10 ms and sleeps 10 ms,
                    // so background threads get real time too; "sleep 100" runs about ten rounds.
                    long end = System.currentTimeMillis() + ms;
                    while (System.currentTimeMillis() < end) {
                        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                        Thread.sleep(10);
                    }
                } else {
                    String name = null;
                    int eq = line.indexOf(" = ");
                    // Only an identifier before " = " counts as a name, so a " = " inside a JSON
                    // argument is not taken as an assignment.
                    if (eq > 0 && line.substring(0, eq).matches("\\w+")) {
                        name = line.substring(0, eq);
                        line = line.substring(eq + 3);
                    }
                    Object result = evaluate(line);
                    // The result is kept even when it is null.
                    if (name != null) vars.put(name, result);
                    System.out.println("= " + show(result));
                }
            } catch (Throwable t) {
                // Method.invoke wraps the called method's exception, so it is unwrapped to print
                // the real one; the script goes on with the next line.
                Throwable cause = t instanceof java.lang.reflect.InvocationTargetException ? t.getCause() : t;
                System.out.println("! " + cause);
            }
            // The looper runs after every line, failed ones included, before warnings and errors
            // logged meanwhile are printed.
            ShadowLooper.idleMainLooper();
            List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
            for (; logged < logs.size(); logged++) {
                ShadowLog.LogItem item = logs.get(logged);
                // The string is indexed by log priority: WARN 5 gives W, ERROR 6 gives E, ASSERT 7
                // gives A; the first two characters pad indices 0 and 1.
                if (item.type >= Log.WARN) System.out.println("  log " + "??VDIWEA".charAt(item.type) + "/" + item.tag + ": " + item.msg);
            }
        }
    }

    private Object evaluate(String expr) throws Exception {
        int pos;
        Object target = null;
        Class<?> type;
        if (expr.startsWith("$")) {
            // The kept name ends at the first character that cannot be part of an identifier; an
            // unknown name yields null and getClass then throws.
            pos = 1;
            while (pos < expr.length() && Character.isJavaIdentifierPart(expr.charAt(pos))) pos++;
            target = vars.get(expr.substring(1, pos));
            type = target.getClass();
        } else {
            // the longest dotted prefix before the first call that names a class
            int paren = expr.indexOf('(');
            // An expression with no call has no "(", so this substring throws.
            String head = expr.substring(0, paren);
            pos = head.lastIndexOf('.');
            type = null;
            // Starts from the longest dotted prefix, then drops one segment at a time; for
            // a.b.C.getInstance() it first tries a.b.C, and the ClassNotFoundException is rethrown
            // once no dot is left.
            while (type == null) {
                try {
                    type = Class.forName(head.substring(0, pos));
                } catch (ClassNotFoundException e) {
                    pos = head.lastIndexOf('.', pos - 1);
                    if (pos < 0) throw e;
                }
            }
        }
        // Each round consumes one ".name(args)"; pos points at the dot before the name, and target
        // is null for a static first call.
        while (pos < expr.length()) {
            int open = expr.indexOf('(', pos);
            String method = expr.substring(pos + 1, open);
            int close = matching(expr, open);
            List<String> args = split(expr.substring(open + 1, close));
            target = invoke(type, target, method, args);
            // A null result leaves Object as the type with no target, so a further call finds no
            // static candidate and fails.
            type = target == null ? Object.class : target.getClass();
            pos = close + 1;
        }
        return target;
    }

    /**
     * Gathers public, non-bridge methods with the given name and argument count from the class and
     * each superclass, static ones only when there is no target, plus matching methods of the
     * interfaces each class implements. The first candidate, in gathering order, whose arguments
     * all convert and that can be made accessible is invoked.
     */
    private Object invoke(Class<?> type, Object target, String name, List<String> args) throws Exception {
        List<Method> candidates = new ArrayList<>();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.size() && Modifier.isPublic(m.getModifiers())
                        && !m.isBridge() && (target != null || Modifier.isStatic(m.getModifiers()))) candidates.add(m);
            }
            for (Class<?> i : c.getInterfaces()) {
                for (Method m : i.getMethods()) {
                    if (m.getName().equals(name) && m.getParameterCount() == args.size()) candidates.add(m);
                }
            }
        }
        // Replaced by each conversion failure, so the error thrown explains why the last tried
        // candidate did not fit; without candidates it names the type, method and count.
        Exception last = new NoSuchMethodException(type.getName() + "." + name + " with " + args.size() + " arguments");
        for (Method m : candidates) {
            Object[] values;
            try {
                values = new Object[args.size()];
                // The generic parameter type is passed along so Gson can build parameterized
                // values.
                for (int i = 0; i < values.length; i++) values[i] = convert(args.get(i), m.getParameterTypes()[i], m.getGenericParameterTypes()[i]);
            } catch (Exception e) {
                last = e;
                continue;
            }
            if (!m.trySetAccessible()) continue; // e.g. a JDK-internal class: its public supertype's method follows
            return m.invoke(target, values);
        }
        throw last;
    }

    /**
     * The order of checks decides what an argument means: a kept value, a proxy for a bare word, a
     * class name, then JSON. For an int, 5 converts but "5" is refused, so quoting steers overload
     * choice.
     */
    private Object convert(String arg, Class<?> type, Type generic) throws Exception {
        if (arg.startsWith("$")) {
            Object value = vars.get(arg.substring(1));
            // The type is boxed so a kept Integer fits an int parameter.
            if (value != null && !box(type).isInstance(value)) throw new IllegalArgumentException(arg + " is no " + type.getName());
            return value;
        }
        // A bare word for an interface becomes a proxy unless it reads as JSON, null or a string,
        // or the interface is CharSequence, Map or List, which take JSON.
        if (type.isInterface() && !arg.startsWith("{") && !arg.startsWith("[") && !arg.equals("null")
                && !arg.startsWith("\"") && type != CharSequence.class && !Map.class.isAssignableFrom(type)
                && !List.class.isAssignableFrom(type)) {
            return listener(type, arg);
        }
        if (type == Class.class) return Class.forName(arg);
        JsonElement json = JsonParser.parseString(arg);
        if (json.isJsonNull()) {
            if (type.isPrimitive()) throw new IllegalArgumentException("null for " + type);
            return null;
        }
        if (type == String.class || type == CharSequence.class) {
            // A JSON string gives its content, a number its text, an object or array its JSON
            // text: {"a":1} passes as that text.
            return json.isJsonPrimitive() ? json.getAsString() : json.toString();
        }
        if (type == JSONObject.class) return new JSONObject(json.toString());
        if (type == JSONArray.class) return new JSONArray(json.toString());
        // Elements convert one by one; string elements starting with "$" are kept values, others
        // are reparsed from their JSON text.
        if (type.isArray() && json.isJsonArray()) {
            Object array = Array.newInstance(type.getComponentType(), json.getAsJsonArray().size());
            for (int i = 0; i < Array.getLength(array); i++) {
                JsonElement item = json.getAsJsonArray().get(i);
                boolean kept = item.isJsonPrimitive() && item.getAsString().startsWith("$");
                Array.set(array, i, convert(kept ? item.getAsString() : item.toString(), type.getComponentType(), type.getComponentType()));
            }
            return array;
        }
        // Objects and arrays are refused for primitives and java.* types other than Map and List,
        // so a later overload can be tried.
        if (!json.isJsonPrimitive() && !Map.class.isAssignableFrom(type) && !List.class.isAssignableFrom(type)
                && (type.isPrimitive() || type.getName().startsWith("java."))) {
            throw new IllegalArgumentException(arg + " for " + type.getName());
        }
        // JSON strings are taken only by Object, enums and chars; String was handled above.
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString() && type != Object.class && !type.isEnum()
                && type != char.class && type != Character.class) {
            throw new IllegalArgumentException(arg + " for " + type.getName());
        }
        // Numbers and booleans are taken only by java.lang types after boxing, so 5 is refused for
        // a project class.
        if (json.isJsonPrimitive() && !json.getAsJsonPrimitive().isString() && !box(type).getName().startsWith("java.lang")) {
            throw new IllegalArgumentException(arg + " for " + type.getName());
        }
        return gson.fromJson(json, generic instanceof ParameterizedType ? generic : type); // e.g. Resource<T> gets its T
    }

    /**
     * The proxy answers Object's methods itself: equals by identity, hashCode by identity hash,
     * and anything else, such as toString, with "label:Interface".
     */
    private Object listener(Class<?> type, String label) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, margs) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals": return proxy == margs[0];
                    case "hashCode": return System.identityHashCode(proxy);
                    default: return label + ":" + type.getSimpleName();
                }
            }
            StringBuilder text = new StringBuilder("  <- " + label + " " + type.getSimpleName() + "." + method.getName() + "(");
            for (int i = 0; margs != null && i < margs.length; i++) text.append(i == 0 ? "" : ", ").append(showData(margs[i]));
            System.out.println(text.append(")"));
            // The first argument is kept as label_method, so "cb" answering onSuccess gives
            // $cb_onSuccess; a later call of the same method overwrites it.
            if (margs != null && margs.length > 0) vars.put(label + "_" + method.getName(), margs[0]);
            Class<?> r = method.getReturnType();
            // Callbacks get defaults back: false, null for void and objects, '\0' for char, and
            // zero for other primitives by parsing "0" into that type.
            if (r == boolean.class) return false;
            if (r == void.class || !r.isPrimitive()) return null;
            return r == char.class ? (Object) '\0' : gson.fromJson("0", r);
        });
    }

    /**
     * A callback's result object (or list of them) that keeps Object.toString is shown as JSON;
     * one of an anonymous or local class, which Gson leaves out, as it is.
     */
    private String showData(Object value) {
        // Collections are shown element by element, each through showData again.
        if (value instanceof java.util.Collection) {
            List<String> items = new ArrayList<>();
            for (Object item : (java.util.Collection<?>) value) items.add(showData(item));
            return items.toString();
        }
        try {
            // JSON is used only when toString is inherited from Object; a Gson failure falls
            // through to show.
            if (value != null && !value.getClass().isAnonymousClass() && !value.getClass().isLocalClass()
                    && value.getClass().getMethod("toString").getDeclaringClass() == Object.class) return gson.toJson(value);
        } catch (Throwable e) {
            // not serialisable: shown as it is
        }
        return show(value);
    }

    /**
     * Strings are quoted and arrays, primitive ones too, are listed element by element; everything
     * else uses its own string form.
     */
    private String show(Object value) {
        if (value == null) return "null";
        if (value instanceof String) return "\"" + value + "\"";
        if (value.getClass().isArray()) {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) items.add(show(Array.get(value, i)));
            return items.toString();
        }
        return String.valueOf(value);
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        // A one-element array of the primitive type holds its boxed default, whose class is the
        // wrapper: int gives Integer.
        return Array.get(Array.newInstance(type, 1), 0).getClass();
    }

    /**
     * Counts nesting of all three bracket kinds from the opening one, outside quotes, with a
     * backslash skipping the next character; returns where depth falls back to zero. In
     * f({"a":")"}) the quoted ")" is ignored.
     */
    private static int matching(String s, int open) {
        int depth = 0;
        boolean quoted = false;
        for (int i = open; i < s.length(); i++) {
            char c = s.charAt(i);
            if (quoted) {
                if (c == '\\') i++;
                else if (c == '"') quoted = false;
            } else if (c == '"') quoted = true;
            else if (c == '(' || c == '{' || c == '[') depth++;
            else if ((c == ')' || c == '}' || c == ']') && --depth == 0) return i;
        }
        throw new IllegalArgumentException("unbalanced: " + s);
    }

    /**
     * Splits only at top-level commas outside quotes: 1, [2,3], "a,b" gives three arguments.
     */
    private static List<String> split(String args) {
        List<String> out = new ArrayList<>();
        int depth = 0, start = 0;
        boolean quoted = false;
        for (int i = 0; i < args.length(); i++) {
            char c = args.charAt(i);
            if (quoted) {
                if (c == '\\') i++;
                else if (c == '"') quoted = false;
            } else if (c == '"') quoted = true;
            else if (c == '(' || c == '{' || c == '[') depth++;
            else if (c == ')' || c == '}' || c == ']') depth--;
            else if (c == ',' && depth == 0) {
                out.add(args.substring(start, i).trim());
                start = i + 1;
            }
        }
        // An empty or blank list gives no arguments, so zero-parameter methods match.
        if (!args.trim().isEmpty()) out.add(args.substring(start).trim());
        return out;
    }
}
