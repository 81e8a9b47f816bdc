package com.zalbelix.biz.airkeeper;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the app the way Android would, in Robolectric (its host here): {@link LaunchApp} runs it and
 * plays the steps of the file given as the first argument (or the system property "steps"), or of
 * standard input.
 */
public class Launch {
    public static void main(String[] args) {
        // Robolectric takes the android-all jar Maven resolved, as in the tests (surefire's argLine)
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // a system property, since Robolectric loads LaunchApp in its own class loader
        if (args.length > 0) System.setProperty("steps", args[0]);
        Result result = JUnitCore.runClasses(LaunchApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
