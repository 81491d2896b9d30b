package com.dravotec.sysadm.util;

/**
 * Output, error data or the exit of a watched process.
 */
public class ProcessEvent {

    private final byte[] _bytes;
    private final int _exitCode;

    public ProcessEvent(Object source, byte[] bytes, int exitCode) {
        _bytes = bytes;
        _exitCode = exitCode;
    }

    public byte[] getBytes() {
        return _bytes;
    }

    public int getExitCode() {
        return _exitCode;
    }
}
