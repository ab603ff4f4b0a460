package com.fensatia.app;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reaches the running back-end stand-in from a test. The stand-in runs in the runner's class
 * loader, outside Robolectric's sandbox, so it is called by reflection there.
 */
public final class Backend {

    public static final String CHANNEL = "ch10086a";
    /**
     * A key that was absent is recorded with ORIGINALS itself as the marker, so it can be told
     * apart from a stored null.
     */
    private static final Map<String, Object> ORIGINALS = new HashMap<>();

    private Backend() {
    }

    private static Object call(String name, Class<?>[] types, Object... args) {
        try {
            // Uses the system class loader, not this class's, so the call reaches the stub outside
            // the sandbox.
            Class<?> stub = ClassLoader.getSystemClassLoader().loadClass("com.caltero.stub.SdkServerStub");
            Method method = stub.getMethod(name, types);
            return method.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            // Stub exceptions arrive as InvocationTargetException, so they are wrapped here too
            // and fail the test at the call.
            throw new IllegalStateException(e);
        }
    }

    /** Changes one registration setting of the game's channel; restore() puts it back. */
    public static void set(String key, Object value) {
        Object settings = call("settings", new Class<?>[] {String.class}, CHANNEL);
        try {
            Object old = settings.getClass().getMethod("opt", String.class).invoke(settings, key);
            // putIfAbsent keeps the first value, so after repeated set calls restore() still
            // returns the value from before the first call.
            ORIGINALS.putIfAbsent(key, old == null ? ORIGINALS : old);
            if (value == null) {
                settings.getClass().getMethod("remove", String.class).invoke(settings, key);
            } else {
                settings.getClass().getMethod("put", String.class, Object.class).invoke(settings, key, value);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void restore() {
        // Iterates a copy, because set() writes to ORIGINALS inside the loop.
        for (Map.Entry<String, Object> e : new HashMap<>(ORIGINALS).entrySet()) {
            set(e.getKey(), e.getValue() == ORIGINALS ? null : e.getValue());
        }
        // Cleared last, because each set() above records its key again.
        ORIGINALS.clear();
    }

    public static boolean markPaid(String outChannelNo) {
        return (Boolean) call("markPaid", new Class<?>[] {String.class}, outChannelNo);
    }

    public static String lastSms(String phone) {
        return (String) call("lastSms", new Class<?>[] {String.class}, phone);
    }

    /** The recorded orders, each as its JSON text. */
    public static List<String> orders() {
        List<String> texts = new ArrayList<>();
        for (Object order : (List<?>) call("orders", new Class<?>[0])) {
            texts.add(order.toString());
        }
        return texts;
    }

    /** The recorded save/role, pulish/event, fcm and reportLineTime calls as "route body". */
    public static List<String> events() {
        List<String> texts = new ArrayList<>();
        for (Object event : (List<?>) call("events", new Class<?>[0])) {
            texts.add(event.toString());
        }
        return texts;
    }
}
