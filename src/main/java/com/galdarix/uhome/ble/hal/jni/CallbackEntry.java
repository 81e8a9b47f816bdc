package com.galdarix.uhome.ble.hal.jni;

/**
 * A native callback: the function pointer and its context, handed back unchanged with the result.
 */
public class CallbackEntry {

    public final long respFunc;

    public final long ctx;

    public CallbackEntry(long respFunc, long ctx) {
        this.respFunc = respFunc;
        this.ctx = ctx;
    }

    @Override
    public String toString() {
        return "CallbackEntry{" +
                "respFunc=" + respFunc +
                ", ctx=" + ctx +
                '}';
    }
}
