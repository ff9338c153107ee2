/*
 * Stand-in for the Tingyun APM agent's runnable hooks (com.networkbench), which are not served:
 * times each run of a woven runnable and logs the time.
 */
package com.networkbench.agent.impl.instrumentation;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NBSRunnableInstrumentation {

    private static final Map<Object, Long> STARTS = new ConcurrentHashMap<>();

    public static void preRunMethod(Object runnable) {
        STARTS.put(runnable, System.nanoTime());
    }

    public static void sufRunMethod(Object runnable) {
        Long start = STARTS.remove(runnable);
        if (start != null) {
            Log.v("NBSAgent", runnable.getClass().getName() + " ran " + (System.nanoTime() - start) / 1000 + "us");
        }
    }
}
