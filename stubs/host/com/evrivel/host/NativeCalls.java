/*
 * Stand-in for the game engine's native side: keeps every call that reached a native method of
 * the project (name and arguments), in order, so that a run or a test can read what the engine
 * would have received. The shadows of JNILib and the SDK adapters write here.
 */
package com.evrivel.host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class NativeCalls {

    /**
     * One call of a native method.
     */
    public static final class Call {
        public final String name;
        public final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args;
        }

        @Override
        public String toString() {
            return name + Arrays.deepToString(args);
        }
    }

    private static final List<Call> CALLS = new ArrayList<>();

    private NativeCalls() {
    }

    public static synchronized void record(String name, Object... args) {
        CALLS.add(new Call(name, args));
    }

    /**
     * The calls of the given name, oldest first.
     */
    public static synchronized List<Call> named(String name) {
        List<Call> found = new ArrayList<>();
        for (Call call : CALLS) {
            if (call.name.equals(name)) {
                found.add(call);
            }
        }
        return found;
    }

    /**
     * Every call since the last clear, oldest first.
     */
    public static synchronized List<Call> all() {
        return new ArrayList<>(CALLS);
    }

    public static synchronized void clear() {
        CALLS.clear();
    }
}
