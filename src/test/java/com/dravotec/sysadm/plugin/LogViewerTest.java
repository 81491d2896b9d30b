/*
 * Tests the log viewer windows and the performance monitor started from the main window's Tools
 * menu, reusing the main window and menu helpers of DefineMachineTaskTest. Log text is appended to
 * files in the host copy and must appear in the open viewer. Launching a viewer again raises the
 * window already open, while a different log gets its own window. After closing viewers, each test
 * waits until no child process reading from /logs/ remains, so readers do not outlive it. One test
 * builds a LogViewerFrame directly to check that it keeps only the newest lines.
 */
package com.dravotec.sysadm.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravotec.clmgr.task.DefineMachineTaskTest;
import com.dravotec.sysadm.TestHost;
import com.dravotec.sysadm.ui.HostContext;
import com.dravotec.sysadm.ui.treeView.TreeItemViewFrame;
import com.dravotec.sysadm.util.ResourceStack;

import java.awt.Window;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Test;

/** The log viewers and the monitor, started from the Tools menu of the main window. */
public class LogViewerTest {

    @After
    public void closeWindows() throws Exception {
        new DefineMachineTaskTest().closeWindows();
    }

    /** Opens the main window on node1 unless one shows, and chooses the item of its Tools menu. */
    static void tools(String item) throws Exception {
        // The main window is started only once; later calls click its menu again.
        if (DefineMachineTaskTest.mainWindow() == null) {
            TreeItemViewFrame.main(new String[] { "ClusterManager", "node1" });
            TestHost.waitFor(() -> DefineMachineTaskTest.mainWindow() != null);
        }
        TestHost.onEdt(() -> DefineMachineTaskTest.menuItem(
            DefineMachineTaskTest.mainWindow().getJMenuBar(), item).doClick());
    }

    @Test
    public void systemLogStreamsLinesAndASecondLaunchRaisesTheSameWindow() throws Exception {
        File host = TestHost.copy();
        tools("System Log");
        // The viewer reads the copied system.log, which contains "switch1".
        TestHost.waitFor(() -> frames().size() == 1 && text(frames().get(0)).contains("switch1"));
        LogViewerFrame f = frames().get(0);
        assertEquals("System Log of node1", f.getTitle());
        // Appending to the copied log must show up at the end of the open viewer.
        Files.writeString(new File(host, "logs/system.log").toPath(), "a new line\n",
                          StandardOpenOption.APPEND);
        TestHost.waitFor(() -> text(f).endsWith("a new line\n"));
        tools("System Log");
        // An empty task run with invokeAndWait lets the click's queued events finish, so a second
        // window, had one been made, would already be counted.
        TestHost.onEdt(() -> { });
        assertEquals(1, frames().size());
        close(f);
        waitForReadersToEnd();
    }

    @Test
    public void activityLogOpensItsOwnWindowBesideASystemLog() throws Exception {
        TestHost.copy();
        tools("System Log");
        TestHost.waitFor(() -> frames().size() == 1);
        tools("Activity Log");
        // Windows come back in creation order, so the activity log is the second frame.
        TestHost.waitFor(() -> frames().size() == 2 && text(frames().get(1)).contains("hafence"));
        LogViewerFrame sys = frames().get(0), sa = frames().get(1);
        assertEquals("Activity Log of node1", sa.getTitle());
        assertFalse(text(sa).contains("kernel"));
        close(sa);
        // Closing the activity log leaves the system log open.
        assertTrue(sys.isDisplayable());
        close(sys);
        waitForReadersToEnd();
    }

    @Test
    public void aFailingMonitorPostsThePcpErrorWithHostNameAndErrorText() throws Exception {
        File host = TestHost.copy();
        // The script writes a message naming its first argument to stderr and exits with 1.
        TestHost.script(host, "pcpMonitor", "echo \"no <monitord> on $1\" >&2; exit 1");
        tools("Performance Monitor");
        final JOptionPane[] pane = new JOptionPane[1];
        TestHost.waitFor(() -> (pane[0] = errorPane()) != null);
        String pattern = ResourceBundle.getBundle("com.dravotec.sysadm.plugin.PcpViewerP")
            .getString("PCP.error.unknown");
        // The local display keeps its number.
        String display = InetAddress.getLocalHost().getHostName() + System.getenv("DISPLAY");
        // The error text has its angle brackets escaped, so "<monitord>" appears as
        // "&lt;monitord&gt;".
        assertEquals(MessageFormat.format(pattern, "node1", "no &lt;monitord&gt; on " + display),
                     pane[0].getMessage());
        TestHost.onEdt(() -> ((Window) pane[0].getTopLevelAncestor()).dispose());
    }

    @Test
    public void addEntryDropsTheOldestLinesPastMaxLines() throws Exception {
        ResourceStack rs = new ResourceStack();
        rs.pushBundle("com.dravotec.sysadm.plugin.LogViewerP");
        final String[] text = new String[1];
        TestHost.onEdt(() -> {
            LogViewerFrame f = new LogViewerFrame(new HostContext("node1"), rs);
            for (int i = 0; i < 1200; i++) {
                f.addEntry("line " + i + "\n");
            }
            text[0] = text(f);
            f.dispose();
        });
        assertEquals(1000, text[0].split("\n").length);
        assertTrue(text[0].startsWith("line 200\n"));
        assertTrue(text[0].endsWith("\nline 1199\n"));
    }

    private static Vector<LogViewerFrame> frames() {
        Vector<LogViewerFrame> v = new Vector<LogViewerFrame>();
        for (Window w : Window.getWindows()) {
            // isDisplayable rather than isShowing counts every viewer not yet disposed.
            if (w instanceof LogViewerFrame && w.isDisplayable()) {
                v.add((LogViewerFrame) w);
            }
        }
        return v;
    }

    private static String text(LogViewerFrame f) {
        // Expects the content pane to be a JScrollPane whose view is the JTextArea; another layout
        // makes these casts throw.
        return ((JTextArea) ((JScrollPane) f.getContentPane()).getViewport().getView()).getText();
    }

    /** Options > Close; waits until the window is gone. */
    private static void close(LogViewerFrame f) throws Exception {
        // Item 3 of the first menu is Options > Close.
        TestHost.onEdt(() -> f.getJMenuBar().getMenu(0).getItem(3).doClick());
        TestHost.waitFor(() -> !f.isDisplayable());
    }

    private static void waitForReadersToEnd() throws Exception {
        // Scans descendants of this test's own process; a process whose command line is unknown
        // counts as empty and so as no reader.
        TestHost.waitFor(() -> ProcessHandle.current().descendants()
            .noneMatch(p -> p.info().commandLine().orElse("").contains("/logs/")));
    }

    /**
     * Returns the first showing dialog whose content pane starts with a JOptionPane, or null.
     */
    private static JOptionPane errorPane() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()
                && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                return (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
            }
        }
        return null;
    }
}
