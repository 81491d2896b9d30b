package com.dravotec.sysadm.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Runs the host's privileged commands: the programs in the host's privbin folder, as local
 * processes whose standard input, output, error and exit code are the command's.
 */
public class PrivBroker {

    private final File _privbin;
    private final String _hostName;
    private final Runnable _commandEnded;

    /**
     * @param privbin the folder of the host's privileged commands.
     * @param hostName the host's name, for messages.
     * @param commandEnded run on the Swing event thread whenever a command ends.
     */
    public PrivBroker(File privbin, String hostName, Runnable commandEnded) {
        _privbin = privbin;
        _hostName = hostName;
        _commandEnded = commandEnded;
    }

    /**
     * Succeeds when each command is there and may be run; fails with the reason otherwise.
     */
    public void checkPrivs(String[] commands, final ResultListener listener) {
        String reason = null;
        for (int i = 0; i < commands.length && reason == null; i++) {
            if (!new File(_privbin, commands[i]).canExecute()) {
                ResourceStack rs = new ResourceStack();
                rs.pushBundle("com.dravotec.sysadm.util.PrivBrokerP");
                reason = MessageFormat.format(rs.getString("PrivBroker.noPriv"),
                                              new Object[] { commands[i], _hostName });
            }
        }
        final ResultEvent ev = new ResultEvent(this);
        ev.setReason(reason);
        final boolean ok = reason == null;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (ok) {
                    listener.succeeded(ev);
                } else {
                    listener.failed(ev);
                }
            }
        });
    }

    public Process runPriv(String command, String[] argv) {
        Vector cmd = new Vector();
        cmd.addElement(new File(_privbin, command).getPath());
        for (int i = 0; i < argv.length; i++) {
            cmd.addElement(argv[i]);
        }
        final Process proc;
        try {
            proc = new ProcessBuilder(cmd).start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        proc.onExit().thenRun(new Runnable() {
            public void run() {
                SwingUtilities.invokeLater(_commandEnded);
            }
        });
        return proc;
    }

    /**
     * @param args the arguments, separated by white space.
     */
    public Process runPriv(String command, String args) {
        Vector argv = new Vector();
        StringTokenizer st = new StringTokenizer(args == null ? "" : args);
        while (st.hasMoreTokens()) {
            argv.addElement(st.nextToken());
        }
        return runPriv(command, (String[]) argv.toArray(new String[argv.size()]));
    }

    /**
     * Runs the command and reports its output, error data and exit to the listener.
     */
    public Process runPriv(String command, String args, ProcessListener listener) {
        Process proc = runPriv(command, args);
        ProcessWatcher pw = new ProcessWatcher(proc);
        pw.addProcessListener(listener);
        pw.startWatching();
        return proc;
    }
}
