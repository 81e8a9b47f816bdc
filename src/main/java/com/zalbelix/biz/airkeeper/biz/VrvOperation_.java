/*
 * Subclass of VrvOperation that adds factory methods and moves sendCmdDelay and sendCmdNow onto
 * BackgroundExecutor threads, each task running the inherited implementation. Instances come only
 * from getInstance_, which stores the Context and, in one overload, a root fragment.
 */
package com.zalbelix.biz.airkeeper.biz;

import android.content.Context;

import com.zalbelix.biz.airkeeper.pojo.DeviceInfo;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;

import org.androidannotations.api.BackgroundExecutor;

public final class VrvOperation_
        extends VrvOperation {

    private Context context_;
    private Object rootFragment_;

    private VrvOperation_(Context context) {
        context_ = context;
        init_();
    }

    private VrvOperation_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static VrvOperation_ getInstance_(Context context) {
        return new VrvOperation_(context);
    }

    public static VrvOperation_ getInstance_(Context context, Object rootFragment) {
        return new VrvOperation_(context, rootFragment);
    }

    private void init_() {
    }

    /**
     * Replaces only the context; rootFragment_ keeps its earlier value.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }


    @Override
    public void sendCmdDelay(final DeviceInfo device, final EsdkCallback cmdCallback) {
        // Runs 800 ms later under serial "sss", so delayed commands execute one at a time in
        // submission order; any throwable goes to the default uncaught-exception handler rather
        // than being lost.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("sendCmd", 800, "sss") {
            @Override
            public void execute() {
                try {
                    VrvOperation_.super.sendCmdDelay(device, cmdCallback);
                } catch (Throwable localThrowable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
                }
            }
        });
    }

    @Override
    public void sendCmdNow(final DeviceInfo device, final EsdkCallback cmdCallback) {
        // Zero delay and a different serial, "ssss", so an immediate send does not wait behind
        // queued delayed ones.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("sendCmdNow", 0, "ssss") {
            @Override
            public void execute() {
                try {
                    VrvOperation_.super.sendCmdNow(device, cmdCallback);
                } catch (Throwable localThrowable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
                }
            }
        });
    }
}
