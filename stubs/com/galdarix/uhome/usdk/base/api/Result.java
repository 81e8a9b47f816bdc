// Stand-in for the device SDK's job result (usdk.base.api.Result): what a scheduled job's run ended
// with, handed to TaskScheduler.PeriodicJob.onResult.
package com.galdarix.uhome.usdk.base.api;

public class Result {
    private final ErrorConst error;

    public Result(ErrorConst error) {
        this.error = error;
    }

    public ErrorConst getError() {
        return error;
    }
}
