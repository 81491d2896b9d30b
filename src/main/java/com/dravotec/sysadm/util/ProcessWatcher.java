/*
 * Starts one daemon thread for each of the process's two output streams and a third that waits for
 * both readers and the process, each handing events to the Swing event thread through invokeLater.
 * Since the exit thread joins both readers before it posts, processExited reaches listeners after
 * every data event.
 */
package com.dravotec.sysadm.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Reads a Process's standard output and error and reports them, and then its exit, to its
 * listeners on the Swing event thread.
 */
public class ProcessWatcher {

    private final Process _proc;
    private final Vector _listeners = new Vector();

    public ProcessWatcher(Process proc) {
        _proc = proc;
    }

    public void addProcessListener(ProcessListener l) {
        _listeners.addElement(l);
    }

    public void startWatching() {
        final Thread out = reader(_proc.getInputStream(), false);
        final Thread err = reader(_proc.getErrorStream(), true);
        Thread exit = new Thread("ProcessWatcher exit") {
            public void run() {
                int code;
                try {
                    out.join();
                    err.join();
                    code = _proc.waitFor();
                } catch (InterruptedException e) {
                    // An interruption reports exit code -1 instead of the process's own.
                    code = -1;
                }
                final ProcessEvent ev = new ProcessEvent(ProcessWatcher.this, new byte[0], code);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Listeners are copied before dispatch, so a listener added or removed
                        // during the loop changes only later events.
                        Vector listeners = new Vector(_listeners);
                        for (int i = 0; i < listeners.size(); i++) {
                            ((ProcessListener) listeners.elementAt(i)).processExited(ev);
                        }
                    }
                });
            }
        };
        // As a daemon thread it does not keep the JVM running.
        exit.setDaemon(true);
        exit.start();
    }

    private Thread reader(final InputStream in, final boolean isError) {
        Thread t = new Thread("ProcessWatcher reader") {
            public void run() {
                byte[] buf = new byte[4096];
                try {
                    int n;
                    // The loop ends when read returns -1 at end of stream; each chunk holds at
                    // most 4096 bytes.
                    while ((n = in.read(buf)) > 0) {
                        final ProcessEvent ev =
                            new ProcessEvent(ProcessWatcher.this, Arrays.copyOf(buf, n), 0);
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                Vector listeners = new Vector(_listeners);
                                for (int i = 0; i < listeners.size(); i++) {
                                    ProcessListener l = (ProcessListener) listeners.elementAt(i);
                                    if (isError) {
                                        l.processErrorData(ev);
                                    } else {
                                        l.processOutputData(ev);
                                    }
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    // The stream ends when the process is destroyed.
                }
            }
        };
        t.setDaemon(true);
        t.start();
        return t;
    }
}
