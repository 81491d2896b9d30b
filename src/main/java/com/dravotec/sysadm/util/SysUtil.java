/*
 * Renders a Throwable's stack trace, as printStackTrace writes it, into a String.
 */
package com.dravotec.sysadm.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SysUtil {

    public static String stackTraceToString(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
