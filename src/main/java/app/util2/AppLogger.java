/*
 * Static logging entry points that take a tag, a message and optionally an exception; each method
 * body is empty, so no call produces output.
 */
package app.util2;

public class AppLogger {
    private static final boolean DEBUG = false;

    public static void logVerbose(String tag, String message) {
    }

    public static void logMessage(String message) {
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logError(String tag, String message, Exception e) {
    }

    public static void logWarning(String tag, String message) {
    }
}
