/*
 * Adapts a Kotlin one-argument function to an Observer, passing each changed value straight to
 * that function.
 */
package com.cylerex.skradio.activities;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

final class LoadStateObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    LoadStateObserver(Function1 function) {
        this.function = function;
    }

    @Override
    public final Function getFunctionDelegate() {
        return function;
    }

    @Override
    public final void onChanged(Object obj) {
        function.invoke(obj);
    }

    /**
     * Two adapters are equal when the functions they wrap are equal, so observers built around the
     * same function count as the same observer. hashCode hashes that same delegate, which keeps it
     * consistent with equals.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Observer && obj instanceof FunctionAdapter) {
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
