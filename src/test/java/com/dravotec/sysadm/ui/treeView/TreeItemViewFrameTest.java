/*
 * Drives the ClusterManager main window, built as main does, on a copy of the host. start makes a
 * HostContext whose exit only records its code, opens the window and waits for the first tree to
 * list the machines. Helpers turn the tree into text, find components by type and text (menu items
 * included), and switch the "View:" chooser. The tests cover switching trees, Find with and
 * without its progress dialog, the window and exit menu items, expanding, help, double clicks and
 * task menus. Several helpers are static and are used by ItemViewTest as well.
 */
package com.dravotec.sysadm.ui.treeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravotec.sysadm.TestHost;
import com.dravotec.sysadm.ui.HostContext;
import com.dravotec.sysadm.ui.TaskFrame;
import com.dravotec.sysadm.util.ResourceStack;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.tree.TreeModel;

import org.junit.After;
import org.junit.Test;

/**
 * Drives the main window as main builds it, on a copy of the stand-in host; its HostContext
 * records exit() instead of ending the tests.
 */
public class TreeItemViewFrameTest {

    static final String MACHINES = "com.dravotec.clmgr.category.MachineCategory";

    File _host;
    HostContext _hc;
    TreeItemViewFrame _frame;
    /**
     * -1 means exit was not called; the overriding exit stores its code here instead of ending the
     * JVM.
     */
    int _exited = -1;

    /** Starts the application as main does and waits for the first tree's machines. */
    void start() throws Exception {
        // Reuses a copy a test has already prepared, as the test with more than 100 nodes does.
        _host = _host != null ? _host : TestHost.copy();
        _hc = new HostContext("node1") {
            public void exit(int code) {
                _exited = code;
            }
        };
        TestHost.onEdt(() -> _frame = open(_hc));
        // Waits until node2 appears among the first two levels of the tree.
        TestHost.waitFor(() -> texts(tree(_frame)).contains("node2"));
    }

    /** Builds and shows the ClusterManager main window as main does. */
    static TreeItemViewFrame open(HostContext hc) {
        ResourceStack rs = new ResourceStack();
        rs.pushBundle(TreeItemViewFrame.class.getName() + "P");
        // The application bundle's name is read from the frame's own bundle, so that bundle must
        // be pushed first.
        rs.pushBundle(rs.getString("TreeItemViewFrame.appBundle.ClusterManager"));
        TreeItemViewFrame f =
            new TreeItemViewFrame(hc, rs, new ResourceBasedTreeViewController(hc, rs, "ClusterManager"));
        f.setVisible(true);
        return f;
    }

    @After
    public void closeWindows() throws Exception {
        TestHost.onEdt(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    }

    static RTree tree(TreeItemViewFrame f) {
        return f._panel.getTreeViewPanel().getRTree();
    }

    /** The texts of the nodes under the root and under its children. */
    static List<String> texts(RTree t) {
        TreeModel m = t.getModel();
        Vector<String> v = new Vector<String>();
        for (int i = 0; i < m.getChildCount(m.getRoot()); i++) {
            Object c = m.getChild(m.getRoot(), i);
            v.add(t.convertValueToText(c, false, false, false, 0, false));
            for (int j = 0; j < m.getChildCount(c); j++) {
                v.add(t.convertValueToText(m.getChild(c, j), false, false, true, 0, false));
            }
        }
        return v;
    }

    /** The texts of the tree's rows. */
    static List<String> rows(RTree t) {
        Vector<String> v = new Vector<String>();
        for (int i = 0; i < t.getRowCount(); i++) {
            v.add(t.convertValueToText(t.getPathForRow(i).getLastPathComponent(),
                                       false, false, false, i, false));
        }
        return v;
    }

    /** The component of the type whose text is text, anywhere in c (menus included). */
    static <T extends Component> T find(Container c, Class<T> type, String text) {
        // A JMenu's items live in its popup, so they are reached through getMenuComponents, not
        // getComponents.
        Component[] kids = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
        for (Component k : kids) {
            // With a non-null text, only labels and buttons can be compared; a null text matches
            // the first component of the type.
            if (type.isInstance(k) && (text == null || text.equals(k instanceof JLabel
                    ? ((JLabel) k).getText() : ((AbstractButton) k).getText()))) {
                return type.cast(k);
            }
            T t = k instanceof Container ? find((Container) k, type, text) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Chooses the tree in the frame's "View:" chooser, which indents its names. */
    static void view(TreeItemViewFrame f, String tree) throws Exception {
        // The chooser indents its entries by three spaces, so the name is prefixed to match.
        TestHost.onEdt(() -> f._panel.getTreeViewPanel().getViewMenu().setSelectedItem("   " + tree));
    }

    void click(TreeItemViewFrame f, String label) throws Exception {
        TestHost.onEdt(() -> find(f.getJMenuBar(), AbstractButton.class, label).doClick());
    }

    static List<TreeItemViewFrame> frames() {
        return Arrays.stream(Window.getWindows()).filter(w -> w instanceof TreeItemViewFrame
                && w.isDisplayable()).map(w -> (TreeItemViewFrame) w).collect(Collectors.toList());
    }

    void find(String text) throws Exception {
        TestHost.onEdt(() -> {
            find(_frame, JTextField.class, null).setText(text);
            find(_frame, AbstractButton.class, "Find").doClick();
        });
    }

    @Test
    public void opensOnTheFirstTreeAndTheChooserSwitchesTrees() throws Exception {
        start();
        assertEquals(Arrays.asList("Clusters", "cluster1", "Machines", "node1", "node2"),
                     texts(tree(_frame)));
        view(_frame, "Fence Switches");
        TestHost.waitFor(() -> texts(tree(_frame)).contains("switch1"));
        // After switching trees, the switch category has a single client.
        assertEquals(1, _hc.getClients("com.dravotec.clmgr.category.HAFenceCategory").size());
    }

    @Test
    public void findSelectsTheMatchingItemsAndReportsTheirCount() throws Exception {
        start();
        find("node");
        TestHost.waitFor(() -> find(_frame, JLabel.class, "2 matches") != null);
        assertEquals(2, tree(_frame).getSelectionCount());
    }

    @Test
    public void findInMoreThan100NodesShowsTheProgressDialog() throws Exception {
        _host = TestHost.copy();
        // node3 to node102 add 100 files to node1 and node2, 102 matches in all, over the 100 at
        // which the "Finding" dialog shows.
        for (int i = 3; i < 103; i++) {
            Files.writeString(new File(_host, "categories/" + MACHINES + "/node" + i).toPath(), "");
        }
        start();
        find("node");
        TestHost.waitFor(() -> find(_frame, JLabel.class, "102 matches") != null);
        assertTrue(Arrays.stream(Window.getWindows()).anyMatch(
            w -> w instanceof JDialog && "Finding".equals(((JDialog) w).getTitle())));
    }

    @Test
    public void newCloneCloseQuitAndExit() throws Exception {
        start();
        view(_frame, "Fence Switches");
        TestHost.waitFor(() -> texts(tree(_frame)).contains("switch1"));
        click(_frame, "Clone Window");
        click(_frame, "New Window");
        // Windows are listed in creation order: the original, the clone, then the new window.
        assertEquals(3, frames().size());
        TreeItemViewFrame clone = frames().get(1);
        assertTrue(texts(tree(clone)).contains("switch1"));
        // The new window opens on the first tree, so it waits for node1 to appear there.
        TestHost.waitFor(() -> texts(tree(frames().get(2))).contains("node1"));
        click(clone, "Close");
        click(frames().get(1), "Close");
        assertEquals(Arrays.asList(_frame), frames());
        // Close on the last frame, Quit and Exit each call exit(0); resetting to -1 in between
        // proves that each one did.
        click(_frame, "Close");
        assertEquals(0, _exited);
        _exited = -1;
        click(_frame, "Quit");
        assertEquals(0, _exited);
        _exited = -1;
        click(_frame, "Exit");
        assertEquals(0, _exited);
    }

    @Test
    public void expandAllCollapseAllAndAutoExpand() throws Exception {
        start();
        click(_frame, "Expand All");
        // Expanded, the first tree shows five rows; collapsed, two.
        assertEquals(5, tree(_frame).getRowCount());
        click(_frame, "Collapse All");
        assertEquals(2, tree(_frame).getRowCount());
        click(_frame, "Auto Expand");
        assertEquals(5, tree(_frame).getRowCount());
        // Switching away and back with Auto Expand on must rebuild the tree expanded.
        view(_frame, "Fence Switches");
        view(_frame, "Clusters and Machines");
        TestHost.waitFor(() -> rows(tree(_frame)).contains("node2"));
        assertEquals(Arrays.asList("Clusters", "cluster1", "Machines", "node1", "node2"),
                     rows(tree(_frame)));
        click(_frame, "Collapse All");
        // With everything collapsed, a new machine under Auto Expand must bring the row count back
        // to five.
        Files.writeString(new File(_host, "categories/" + MACHINES + "/node3").toPath(), "");
        TestHost.onEdt(() -> _hc.getCategory(MACHINES).update());
        TestHost.waitFor(() -> tree(_frame).getRowCount() == 5);
    }

    @Test
    public void aHelpItemRunsTheHelpViewerWithTheHelpSetAndKey() throws Exception {
        start();
        File out = new File(_host, "help.out");
        // The script writes its arguments to help.out, and sysadm.help points the help item at it.
        TestHost.script(_host, "help", "echo \"$@\" > " + out);
        System.setProperty("sysadm.help", new File(_host, "privbin/help").toString());
        click(_frame, "Cluster Manager Overview");
        TestHost.waitFor(() -> out.exists() && Files.readString(out.toPath()).length() > 0);
        assertEquals("ClusterManager overview\n", Files.readString(out.toPath()));
    }

    @Test
    public void aDoubleClickOnAnItemOpensANewFrameOnIt() throws Exception {
        start();
        click(_frame, "Expand All");
        RTree t = tree(_frame);
        TestHost.onEdt(() -> {
            // Expanded, row 4 is node2 (Clusters, cluster1, Machines, node1, node2), so the new
            // frame must select node2.
            Rectangle r = t.getRowBounds(4);
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5,
                                           2, false, MouseEvent.BUTTON1));
        });
        TestHost.waitFor(() -> frames().size() == 2);
        RTree t2 = tree(frames().get(1));
        assertEquals("node2", t2.convertValueToText(t2.getSelectionPath().getLastPathComponent(),
                                                    true, false, true, 0, false));
    }

    @Test
    public void theTasksMenuFindTasksAndThePopupOfferTasks() throws Exception {
        start();
        // Waits until the frame reports its task menu built before clicking an item in it.
        TestHost.waitFor(() -> _frame._taskMenuReady);
        click(_frame, "Define a Fence Switch");
        TestHost.waitFor(() -> Arrays.stream(Window.getWindows())
                         .anyMatch(w -> w instanceof TaskFrame && w.isShowing()));

        click(_frame, "Find Tasks...");
        TestHost.onEdt(() -> {
            find(TaskMenuHelper._findTaskFrame, JTextField.class, null).setText("power, machine");
            find(TaskMenuHelper._findTaskFrame, AbstractButton.class, "Search").doClick();
        });
        TestHost.onEdt(() -> {
            for (String task : new String[] { "Define a Fence Switch", "Define a Machine" }) {
                // A height above zero shows the result button has been laid out in the find frame.
                assertTrue(find(TaskMenuHelper._findTaskFrame, AbstractButton.class, task)
                           .getHeight() > 0);
            }
        });

        view(_frame, "Fence Switches");
        // The popup is shown at point 5,5 of the tree; the wait checks that it offers the switch
        // task.
        TestHost.onEdt(() -> _frame._popup.show(tree(_frame), 5, 5));
        TestHost.waitFor(() -> find(_frame._popup, AbstractButton.class,
                                    "Define a Fence Switch") != null);
    }
}
