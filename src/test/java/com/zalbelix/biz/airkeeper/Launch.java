package com.zalbelix.biz.airkeeper;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the app the way Android would, in Robolectric (its host here): {@link LaunchApp} runs it and
 * plays the steps of the file given as the first argument, or of standard input.
 */
public class Launch {
    public static void main(String[] args) {
        LaunchApp.stepsFile = args.length > 0 ? args[0] : null;
        Result result = JUnitCore.runClasses(LaunchApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
