/*
 * Forwards process lifecycle events to OpenAppManager. Only ON_START does anything, calling
 * onStart, and the pass for any-event handlers returns at once. Without a logger the call always
 * runs; with one, it runs only when logger.approveCall("onStart", 1) returns true.
 */
package com.minerel.emicalculator.Constants;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class OpenAppManager_LifecycleAdapter implements GeneratedAdapter {

    final OpenAppManager owner;

    OpenAppManager_LifecycleAdapter(OpenAppManager owner) {
        this.owner = owner;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                this.owner.onStart();
            }
        }
    }
}
