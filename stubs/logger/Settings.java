// Stand-in for the logger library of package `logger` (orhanobut-logger 1.x API): the tag and level
// that Logger.init sets.
package logger;

public final class Settings {

    String tag = "PRETTYLOGGER";
    LogLevel logLevel = LogLevel.FULL;

    public Settings setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }
}
