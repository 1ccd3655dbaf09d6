/*
 * Dispatches lifecycle events to an IPresent without reflection. The lifecycle library passes each
 * event to callMethods, which routes it to the matching IPresent method.
 */
package com.telrizo.lyricscovermodule.repository;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class IPresent_LifecycleAdapter implements GeneratedAdapter {
    final IPresent mReceiver;

    IPresent_LifecycleAdapter(IPresent receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            // When a logger is given, it must approve each call by method name; without a logger
            // the call always goes through.
            if (!hasLogger || logger.approveCall("onLifecycleChanged", 4)) {
                mReceiver.onLifecycleChanged(owner, event);
            }
            return;
        }
        // An onAny call returns before reaching this point. ON_CREATE and ON_DESTROY reach their
        // methods only on calls made with onAny false, and other events are ignored.
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onCreate", 2)) {
                mReceiver.onCreate(owner);
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 2)) {
                mReceiver.onDestroy(owner);
            }
            return;
        }
    }
}
