/*
 * Drives the Define a Machine task end to end: each test copies the test host, marks it as a CXFS
 * host, starts the main window, opens the task from its Tasks menu and works the task's fields on
 * the Swing event thread. The tests check how the fields react to the host name and operating
 * system, what file OK writes and which message each bad value brings.
 */
package com.dravotec.clmgr.task;

import static com.dravotec.clmgr.task.DefineSwitchTaskTest.find;
import static com.dravotec.clmgr.task.DefineSwitchTaskTest.frame;
import static com.dravotec.clmgr.task.DefineSwitchTaskTest.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravotec.sysadm.TestHost;
import com.dravotec.sysadm.ui.FilteredTextField;
import com.dravotec.sysadm.ui.IntegerTextField;
import com.dravotec.sysadm.ui.TaskFrame;
import com.dravotec.sysadm.ui.ValueLabel;
import com.dravotec.sysadm.ui.treeView.TreeItemViewFrame;

import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.tree.TreeModel;

import org.junit.After;
import org.junit.Test;

/** Define Machine from the main window's Tasks menu, on a copy of the host. */
public class DefineMachineTaskTest {

    /**
     * Set by launch; _hostname and _machine are the same field when the host name shows as a
     * label.
     */
    File _host;
    TaskFrame _f;
    FilteredTextField _hostname, _machine;
    IntegerTextField _required, _optional;

    @After
    public void closeWindows() throws Exception {
        new DefineSwitchTaskTest().closeWindows();
    }

    /**
     * Starts the main window on the host (a CXFS host), chooses Define a Machine in its Tasks
     * menu and finds the task's fields once it shows.
     */
    void launch(String hostName) throws Exception {
        _host = TestHost.copy();
        // Writing CXFS to the copy's products file makes it a CXFS host before the main window
        // starts.
        Files.writeString(new File(_host, "products").toPath(), "CXFS\n");
        TreeItemViewFrame.main(new String[] { "ClusterManager", hostName });
        TestHost.waitFor(() -> mainWindow() != null
                         && menuItem(mainWindow().getJMenuBar(), "Define a Machine") != null);
        TestHost.onEdt(() -> menuItem(mainWindow().getJMenuBar(), "Define a Machine").doClick());
        TestHost.waitFor(() -> frame() != null);
        _f = frame();
        TestHost.onEdt(() -> {
            Vector<FilteredTextField> v = find(_f, FilteredTextField.class);
            _hostname = v.get(0);
            // With no ValueLabel the first field is the host name and the second the machine name;
            // when the host name shows as a ValueLabel, as for node3, the machine name is the
            // first field.
            _machine = v.get(find(_f, ValueLabel.class).isEmpty() ? 1 : 0);
            // The first IntegerTextField is the node ID that Windows asks for, the second the one
            // Linux 64-bit shows.
            _required = find(_f, IntegerTextField.class).get(0);
            _optional = find(_f, IntegerTextField.class).get(1);
        });
    }

    public static TreeItemViewFrame mainWindow() {
        for (Window w : Window.getWindows()) {
            if (w instanceof TreeItemViewFrame && w.isShowing()) {
                return (TreeItemViewFrame) w;
            }
        }
        return null;
    }

    public static JMenuItem menuItem(MenuElement m, String text) {
        // Searches depth first through submenus; a null element, as from a frame with no menu bar
        // yet, gives no match.
        for (MenuElement e : m == null ? new MenuElement[0] : m.getSubElements()) {
            JMenuItem i = e instanceof JMenuItem && text.equals(((JMenuItem) e).getText())
                ? (JMenuItem) e : menuItem(e, text);
            if (i != null) {
                return i;
            }
        }
        return null;
    }

    /** Whether the main window's tree shows a node of that name under a category node. */
    static boolean treeShows(String name) {
        // Checks only the root's children and their children, so a deeper node does not count.
        TreeModel m = find(mainWindow(), JTree.class).get(0).getModel();
        for (int i = 0; i < m.getChildCount(m.getRoot()); i++) {
            Object c = m.getChild(m.getRoot(), i);
            for (int j = 0; j < m.getChildCount(c); j++) {
                if (m.getChild(c, j).toString().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    void click(String text) throws Exception {
        TestHost.onEdt(() -> {
            // Clicks every button with that text, not just the first.
            for (AbstractButton b : find(_f, AbstractButton.class)) {
                if (b.getText().equals(text)) {
                    b.doClick();
                }
            }
        });
    }

    /** Types the host name and leaves the field. */
    void leave(String hostname) throws Exception {
        TestHost.onEdt(() -> {
            _hostname.setText(hostname);
            // setText fires no focus event, so the focus listeners are called by hand to run the
            // field's leave handling.
            for (FocusListener l : _hostname.getFocusListeners()) {
                l.focusLost(new FocusEvent(_hostname, FocusEvent.FOCUS_LOST));
            }
        });
    }

    void chooseOS(String name) throws Exception {
        TestHost.onEdt(() -> find(_f, JComboBox.class).get(0).setSelectedItem(name));
    }

    /** Presses OK and returns the message it brings, closing its dialog. */
    String refused() throws Exception {
        click("OK");
        // Waits for a non-empty message, then disposes every window holding a JOptionPane before
        // the next OK.
        TestHost.waitFor(() -> messages().length() > 0);
        String m = messages();
        TestHost.onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (!find(w, JOptionPane.class).isEmpty()) {
                    w.dispose();
                }
            }
        });
        return m;
    }

    @Test
    public void hostNotAMachineShowsItsName() throws Exception {
        launch("node3");
        // The host name node3.example.com shows as a label, and the machine name is the part
        // before the first dot.
        assertEquals("node3.example.com", find(_f, ValueLabel.class).get(0).getText());
        assertEquals("node3", _machine.getText());
    }

    @Test
    public void definesTheMachine() throws Exception {
        launch("node1");
        leave("node4.example.com");
        assertEquals("node4", _machine.getText());
        leave("other.example.com");
        // Leaving a second host name keeps the machine name the first one filled in.
        assertEquals("node4", _machine.getText());
        // Neither node ID shows at first: Windows shows only the required one, Linux 64-bit the
        // optional one, and Client only brings back the required one.
        assertFalse(_required.isVisible());
        chooseOS("Windows");
        assertTrue(_required.isVisible() && !_optional.isVisible());
        chooseOS("Linux 64-bit");
        assertTrue(_optional.isVisible());
        click("Client only");
        assertTrue(_required.isVisible());
        click("Server");
        TestHost.onEdt(() -> _optional.setText("7"));
        click("OK");
        TestHost.waitFor(() -> treeShows("node4"));
        assertEquals(
            "_HOSTNAME=other.example.com\n_OPERATING_SYSTEM=Linux64\n_NODEID=7\n"
            + "_NUM_CTRLNETS=0\n_NODE_IS_CELLULAR=true\n_NODE_IS_CISCLIENT=false\n_CELL_WEIGHT=1\n",
            Files.readString(new File(_host, "categories/com.dravotec.clmgr.category."
                                      + "MachineCategory/node4").toPath()).replaceAll("#.*\n", ""));
    }

    @Test
    public void refusesBadValues() throws Exception {
        launch("node1");
        TestHost.onEdt(() -> {
            // 256 characters is one over the limit of 255.
            _hostname.setText("n".repeat(256));
            _machine.setText("node4");
        });
        assertEquals("Host name: use at most 255 characters.\n", refused());
        TestHost.onEdt(() -> _hostname.setText("node4"));
        chooseOS("Windows");
        assertEquals("This machine needs a node ID from 1 to 32767.\n", refused());
        TestHost.onEdt(() -> _required.setText("32768"));
        assertEquals("The node ID must be a number from 1 to 32767.\n", refused());
        TestHost.onEdt(() -> _required.setText("2"));
        // Node ID 2 is in range but another machine on the test host already has it.
        assertEquals("Another machine has the node ID 2.\n", refused());
        TestHost.onEdt(() -> _required.setText("3"));
        click("Reset through a system controller");
        assertEquals("Reset through a system controller: enter the system controller's owner.\n",
                     refused());
        // The refusals leave the task window open.
        assertTrue(_f.isShowing());
    }
}
