package com.telrizo.controlmoduel.device;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A screen callback that notes each call as "name args": what a model told its screen. */
public final class Calls {
    public final List<String> seen = new ArrayList<>();

    public <T> T of(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "calls";
            }
            String call = method.getName() + (args == null ? "" : " " + Arrays.toString(args));
            synchronized (seen) {
                seen.add(call);
            }
            return null;
        }));
    }

    /** The calls noted since the last take. */
    public List<String> take() {
        synchronized (seen) {
            List<String> all = new ArrayList<>(seen);
            seen.clear();
            return all;
        }
    }
}
