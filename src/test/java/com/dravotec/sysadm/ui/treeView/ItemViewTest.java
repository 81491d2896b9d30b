/*
 * Tests the item view beside the main window's tree, built with TreeItemViewFrameTest's helpers on
 * a fresh copy of the host. select picks a tree view, then expands and scans rows until the wanted
 * item appears and selects it. The view's labels and table cells are read back as text, one per
 * line, and compared. Some tests then change or delete files in the copy and call the category's
 * update so the view refreshes.
 */
package com.dravotec.sysadm.ui.treeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dravotec.sysadm.TestHost;
import com.dravotec.sysadm.category.ItemId;
import com.dravotec.sysadm.ui.HostContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The item view beside the tree of the main window, as main builds it, on a copy of the
 * stand-in host.
 */
public class ItemViewTest {

    static final String CAT = "com.dravotec.clmgr.category.";

    File _host;
    HostContext _hc;
    TreeItemViewFrame _frame;

    /**
     * A fresh copy for every test, made before any HostContext is created.
     */
    @Before
    public void copyHost() throws Exception {
        _host = TestHost.copy();
    }

    @After
    public void closeWindows() throws Exception {
        TestHost.onEdt(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    }

    /** Starts the main window and selects the item in its tree (of the view named). */
    void select(String view, String category, String selector) throws Exception {
        _hc = new HostContext("node1");
        TestHost.onEdt(() -> _frame = TreeItemViewFrameTest.open(_hc));
        TreeItemViewFrameTest.view(_frame, view);
        ItemId id = new ItemId(CAT + category, selector);
        // Runs on each poll until found. Expanding row r adds rows below it, and getRowCount is
        // re-read on every pass, so children are reached in the same scan; returning true stops
        // the wait.
        TestHost.waitFor(() -> {
            RTree t = TreeItemViewFrameTest.tree(_frame);
            for (int r = 0; r < t.getRowCount(); r++) {
                t.expandRow(r);
                Object node = t.getPathForRow(r).getLastPathComponent();
                if (id.equals(RTree.getItemIdFromObject(node))) {
                    t.setSelectionRow(r);
                    return true;
                }
            }
            return false;
        });
    }

    /** The texts of the labels and the cells of the tables in c, one a line. */
    static String text(Container c) {
        // Depth first: a label adds its text, a table adds every cell row by row, then the walk
        // goes into the component's own children.
        StringBuilder b = new StringBuilder();
        for (Component k : c.getComponents()) {
            if (k instanceof JLabel) {
                b.append(((JLabel) k).getText()).append('\n');
            } else if (k instanceof JTable) {
                JTable t = (JTable) k;
                for (int r = 0; r < t.getRowCount(); r++) {
                    for (int col = 0; col < t.getColumnCount(); col++) {
                        b.append(t.getValueAt(r, col)).append('\n');
                    }
                }
            }
            if (k instanceof Container) {
                b.append(text((Container) k));
            }
        }
        return b.toString();
    }

    String shown() {
        return text(_frame._panel._itemView);
    }

    @Test
    public void selectingTheClusterShowsTypeMachinesNotificationAndPowerFail() throws Exception {
        select("Clusters and Machines", "ClusterCategory", "cluster1");
        // The newlines around each string make it match whole lines only; "\nnode2\n2\n" is two
        // adjacent table cells.
        TestHost.waitFor(() -> shown().contains("\nCXFS and FailSafe\n")
                         && shown().contains("\n/usr/bin/mail admin@cluster1\n")
                         && shown().contains("\nOff\n") && shown().contains("\nnode2\n2\n"));
        // The global parameters file is overwritten and its category updated, so the view must
        // turn Off into On.
        Files.writeString(new File(_host, "categories/" + CAT + "GlobalParametersCategory/global")
                          .toPath(), "_RUN_POWERFAIL=true\n");
        TestHost.onEdt(() -> _hc.getCategory(CAT + "GlobalParametersCategory").update());
        TestHost.waitFor(() -> shown().contains("\nOn\n"));
    }

    @Test
    public void selectingTheSwitchShowsMaskAndPorts() throws Exception {
        select("Fence Switches", "HAFenceCategory", "switch1");
        TestHost.waitFor(() -> shown().contains("0xFF\n")
                         && shown().contains("\n2\nnode2\nenabled\n"));
    }

    @Test
    public void doubleClickOnAMachineBringsUpAFrameShowingItOnce() throws Exception {
        select("Clusters and Machines", "ClusterCategory", "cluster1");
        TestHost.waitFor(() -> shown().contains("\nnode2\n"));
        // Both double clicks leave exactly two frames, so the second click must not open another
        // one.
        for (int i = 0; i < 2; i++) {
            TestHost.onEdt(() -> {
                JTable t = TreeItemViewFrameTest.find(_frame._panel, JTable.class, null);
                Rectangle r = t.getCellRect(1, 0, true);
                // A click count of 2 on a point inside row 1, column 0, makes this a double click
                // on that cell.
                t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0,
                                               r.x + 2, r.y + 2, 2, false));
            });
            assertEquals(2, TreeItemViewFrameTest.frames().size());
        }
        TreeItemViewFrame other = TreeItemViewFrameTest.frames().stream()
            .filter(f -> f != _frame).findFirst().get();
        assertEquals(new ItemId(CAT + "MachineCategory", "node2"),
                     other._panel._itemView.getItemId());
        TestHost.waitFor(() -> text(other._panel._itemView).contains("Machine node2\n"));
    }

    @Test
    public void aHostWithoutFailSafeShowsNeitherClusterTypeNorPowerFail() throws Exception {
        // With only one entry in products, the cluster's type and power-fail lines must be absent.
        Files.writeString(new File(_host, "products").toPath(), "CXFS\n");
        select("Clusters and Machines", "ClusterCategory", "cluster1");
        TestHost.waitFor(() -> shown().contains("\n/usr/bin/mail admin@cluster1\n"));
        assertFalse(shown().contains("CXFS and FailSafe"));
        assertFalse(shown().contains("\nOff\n"));
    }

    @Test
    public void anItemThatGoesAwayLeavesTheViewBlank() throws Exception {
        select("Fence Switches", "HAFenceCategory", "switch1");
        TestHost.waitFor(() -> shown().contains("0xFF\n"));
        // The item's file is removed and the category updated; the view must drop the item's mask
        // and ports.
        new File(_host, "categories/" + CAT + "HAFenceCategory/switch1").delete();
        TestHost.onEdt(() -> _hc.getCategory(CAT + "HAFenceCategory").update());
        TestHost.waitFor(() -> !shown().contains("0xFF") && !shown().contains("node2"));
    }
}
