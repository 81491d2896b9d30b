/*
 * Writes tagged lines to standard error when their level is at or below the one read once from a
 * system property at class load; assertTrue logs a fatal message with a stack trace but does not
 * stop the program.
 */
package com.dravotec.sysadm.util;

/**
 * The program's log, on standard error. The level is the system property sysadm.logLevel:
 * 0 fatal, 1 error (the default), 2 debug, 3 trace.
 */
public class Log {

    public static final int FATAL = 0;
    public static final int ERROR = 1;
    public static final int DEBUG = 2;
    public static final int TRACE = 3;

    /**
     * Integer.getInteger falls back to ERROR when the property is unset or no integer.
     */
    private static final int _level = Integer.getInteger("sysadm.logLevel", ERROR).intValue();

    public static boolean isLevelOn(int level) {
        // With the default level 1, fatal and error lines print and debug and trace lines do not.
        return level <= _level;
    }

    public static void fatal(String msg) {
        print(FATAL, "FATAL", msg);
    }

    public static void error(String className, String msg) {
        print(ERROR, "ERROR", className + ": " + msg);
    }

    public static void debug(String className, String msg) {
        print(DEBUG, "DEBUG", className + ": " + msg);
    }

    public static void trace(String className, String msg) {
        print(TRACE, "TRACE", className + ": " + msg);
    }

    public static void assertTrue(boolean condition, String msg) {
        if (!condition) {
            fatal("assertion failed: " + msg + "\n"
                  + SysUtil.stackTraceToString(new Throwable()));
        }
    }

    public static void assert_(boolean condition, String msg) {
        assertTrue(condition, msg);
    }

    private static void print(int level, String tag, String msg) {
        if (isLevelOn(level)) {
            System.err.println(tag + " " + msg);
        }
    }
}
