package com.dravotec.sysadm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dravotec.sysadm.TestHost;
import com.dravotec.sysadm.category.ItemId;
import com.dravotec.sysadm.ui.event.ItemViewLaunchRequestEvent;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ItemViewTest {

    static final String CAT = "com.dravotec.clmgr.category.";

    private File _host;
    private HostContext _hc;
    private ItemView _view;
    private JFrame _frame;
    private final Vector<ItemViewLaunchRequestEvent> _launches =
        new Vector<ItemViewLaunchRequestEvent>();

    @Before
    public void setUp() throws Exception {
        _host = TestHost.copy();
    }

    private void show(String category, String selector) throws Exception {
        _hc = new HostContext("node1");
        TestHost.onEdt(() -> {
            _view = new ItemView(_hc, null, e -> _launches.add(e));
            _frame = new JFrame();
            _frame.add(_view);
            _frame.setSize(600, 400);
            _frame.setVisible(true);
            _view.setItem(new ItemId(CAT + category, selector));
        });
    }

    @After
    public void tearDown() throws Exception {
        TestHost.onEdt(() -> _frame.dispose());
    }

    /** The texts of the labels and the cells of the tables in c, one a line. */
    static String text(Container c) {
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

    static JTable table(Container c) {
        for (Component k : c.getComponents()) {
            JTable t = k instanceof JTable ? (JTable) k
                : k instanceof Container ? table((Container) k) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void clusterShowsTypeMachinesNotificationAndPowerFail() throws Exception {
        show("ClusterCategory", "cluster1");
        TestHost.waitFor(() -> text(_view).contains("\nCXFS and FailSafe\n")
                         && text(_view).contains("\n/usr/bin/mail admin@cluster1\n")
                         && text(_view).contains("\nOff\n")
                         && text(_view).contains("\nnode2\n"));
        Files.writeString(new File(_host, "categories/" + CAT + "GlobalParametersCategory/global")
                          .toPath(), "_RUN_POWERFAIL=true\n");
        TestHost.onEdt(() -> _hc.getCategory(CAT + "GlobalParametersCategory").update());
        TestHost.waitFor(() -> text(_view).contains("\nOn\n"));
    }

    @Test
    public void switchShowsMaskAndPorts() throws Exception {
        show("HAFenceCategory", "switch1");
        TestHost.waitFor(() -> text(_view).contains("0xFF\n")
                         && text(_view).contains("\n2\nnode2\nenabled\n"));
    }

    @Test
    public void doubleClickOnAMachineAsksForItsView() throws Exception {
        show("ClusterCategory", "cluster1");
        TestHost.waitFor(() -> table(_view).getRowCount() == 2);
        TestHost.onEdt(() -> {
            JTable t = table(_view);
            java.awt.Rectangle r = t.getCellRect(1, 0, true);
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0,
                                           r.x + 2, r.y + 2, 2, false));
        });
        TestHost.waitFor(() -> _launches.size() == 1);
        assertEquals(CAT + "MachineCategory", _launches.get(0).getCategorySelector());
        assertEquals("node2", _launches.get(0).getItemSelector());
    }

    @Test
    public void cxfsHostShowsNeitherTypeNorPowerFail() throws Exception {
        Files.writeString(new File(_host, "products").toPath(), "CXFS\n");
        show("ClusterCategory", "cluster1");
        TestHost.waitFor(() -> text(_view).contains("\n/usr/bin/mail admin@cluster1\n"));
        assertFalse(text(_view).contains("CXFS and FailSafe"));
        assertFalse(text(_view).contains("\nOff\n"));
    }

    @Test
    public void itemThatGoesAwayLeavesTheViewBlank() throws Exception {
        show("HAFenceCategory", "switch1");
        TestHost.waitFor(() -> text(_view).contains("0xFF\n"));
        new File(_host, "categories/" + CAT + "HAFenceCategory/switch1").delete();
        TestHost.onEdt(() -> _hc.getCategory(CAT + "HAFenceCategory").update());
        TestHost.waitFor(() -> !text(_view).contains("0xFF") && !text(_view).contains("node2"));
    }
}
