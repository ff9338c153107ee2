/*
 * Stand-in for the Tingyun APM agent (com.networkbench), which is not served: the inspector object
 * its build plugin adds to each woven runnable. It holds nothing here.
 */
package com.networkbench.agent.impl.instrumentation;

public class NBSRunnableInspect {
}
