/*
 * Receives a watched process's output chunks, error chunks and exit, one event each.
 */
package com.dravotec.sysadm.util;

public interface ProcessListener {

    void processOutputData(ProcessEvent e);

    void processErrorData(ProcessEvent e);

    void processExited(ProcessEvent e);
}
