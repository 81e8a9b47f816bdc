// Stand-in for the logger library of package `logger` (orhanobut-logger 1.x API), which no registry
// serves: FULL prints every message, NONE prints nothing.
package logger;

public enum LogLevel {
    FULL,
    NONE
}
