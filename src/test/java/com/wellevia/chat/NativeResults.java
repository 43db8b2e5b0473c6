package com.wellevia.chat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrivel.host.NativeCalls;

import java.util.Arrays;
import java.util.List;

/**
 * Reads the adapters' results as the engine receives them: by native name and request handle.
 */
final class NativeResults {

    private NativeResults() {
    }

    /**
     * Runs what is due on the main thread, then returns the arguments of the last call of the
     * named native that carried the handle.
     */
    static List<Object> result(String name, long nativeHandle) {
        idle();
        List<NativeCalls.Call> calls = NativeCalls.named(name);
        for (int i = calls.size() - 1; i >= 0; i--) {
            Object[] args = calls.get(i).args;
            if (Long.valueOf(nativeHandle).equals(args[args.length - 1])) {
                return Arrays.asList(args);
            }
        }
        throw new AssertionError("no " + name + " for " + nativeHandle + " in " + NativeCalls.all());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
