// Stand-in for the logger library of package `logger` (orhanobut-logger 1.x API), which no registry
// serves: writes to android.util.Log under the tag given to init(), formatting the message with its
// arguments (String.format) when there are any; LogLevel.NONE silences it.
package logger;

import android.util.Log;

public final class Logger {

    private static final Settings settings = new Settings();

    private Logger() {
    }

    public static Settings init(String tag) {
        settings.tag = tag;
        return settings;
    }

    public static void d(String message, Object... args) {
        log(Log.DEBUG, message, args);
    }

    public static void e(String message, Object... args) {
        log(Log.ERROR, message, args);
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, message, args);
    }

    public static void w(String message, Object... args) {
        log(Log.WARN, message, args);
    }

    private static void log(int priority, String message, Object... args) {
        if (settings.logLevel == LogLevel.NONE) {
            return;
        }
        String text = message == null ? "null" : (args == null || args.length == 0 ? message : String.format(message, args));
        Log.println(priority, settings.tag, text);
    }
}
