// Stand-in for the device SDK's scheduler (usdk.base.util.TaskScheduler): runs periodic jobs on a
// background ScheduledExecutorService; a PeriodicJob ticks every period once started.
package com.galdarix.uhome.usdk.base.util;

import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.Result;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {
    private static final TaskScheduler DEFAULT = new TaskScheduler();

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "uSDK-TaskScheduler");
        thread.setDaemon(true);
        return thread;
    });

    public static TaskScheduler getDefault() {
        return DEFAULT;
    }

    /**
     * A job that, once started, calls onTick(period) every period (the first tick one period after
     * start) and then onResult. A tick that throws ends
     * the job, as with any ScheduledExecutorService task.
     */
    public abstract static class PeriodicJob {
        private final TaskScheduler scheduler;
        private final long periodMs;
        private ScheduledFuture<?> future;

        public PeriodicJob(TaskScheduler scheduler, long periodMs) {
            this.scheduler = scheduler;
            this.periodMs = periodMs;
        }

        public abstract void onResult(Result result);

        public abstract void onTick(long delay);

        /**
         * Starting a job that is already running has no effect.
         */
        public synchronized void start() {
            if (future != null && !future.isDone()) {
                return;
            }
            future = scheduler.executor.scheduleAtFixedRate(() -> {
                onTick(periodMs);
                onResult(new Result(ErrorConst.RET_USDK_OK));
            }, periodMs, periodMs, TimeUnit.MILLISECONDS);
        }
    }
}
