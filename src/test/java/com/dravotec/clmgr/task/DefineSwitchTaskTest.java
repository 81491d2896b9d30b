/*
 * Tests the Define Switch task in a TaskFrame, launched the way the Tasks menu does it, against a
 * fresh copy of the host directory. They fill its form by setting text fields in component order
 * and press OK, then check the item file written under the switch category's folder and read the
 * item back through the category. They also check that a bad mask shows a message while the frame
 * stays open, that a failed privilege check shows a message instead of a frame, and that the
 * switch chooser fills the task data. All UI access runs on the event thread through
 * TestHost.onEdt or waitFor, and windows are found by scanning Window.getWindows().
 */
package com.dravotec.clmgr.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravotec.sysadm.TestHost;
import com.dravotec.sysadm.category.ItemTestResult;
import com.dravotec.sysadm.ui.HostContext;
import com.dravotec.sysadm.ui.InternalTaskPage;
import com.dravotec.sysadm.ui.ItemFinder;
import com.dravotec.sysadm.ui.TaskContext;
import com.dravotec.sysadm.ui.TaskFrame;
import com.dravotec.sysadm.ui.TaskLoader;
import com.dravotec.sysadm.ui.UIContext;
import com.dravotec.sysadm.ui.event.TaskLaunchRequestEvent;
import com.dravotec.sysadm.ui.taskData.TaskData;
import com.dravotec.sysadm.util.ResultEvent;
import com.dravotec.sysadm.util.ResultListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

/** Define Switch through TaskFrame, as the Tasks menu launches it, on a copy of the host. */
public class DefineSwitchTaskTest {

    /**
     * TASK is the class name the TaskLoader loads; SWITCHES is a category class name that also
     * names its item folder under categories/ in the host copy.
     */
    static final String TASK = "com.dravotec.clmgr.task.DefineSwitchTask";
    static final String SWITCHES = "com.dravotec.clmgr.category.HAFenceCategory";

    /**
     * Set by TestHost.copy, which also points sysadm.host at the copy, so _hc is created only
     * after it.
     */
    File _host;
    HostContext _hc;

    /**
     * Disposing every window keeps a frame or dialog left by one test from satisfying the next
     * test's frame() or messages() scan.
     */
    @After
    public void closeWindows() throws Exception {
        TestHost.onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** Launches the task and returns its frame once it shows. */
    TaskFrame launch() throws Exception {
        _host = TestHost.copy();
        _hc = new HostContext("node1");
        // The frame need not be showing when this call returns, which is why the next line polls
        // for it.
        TestHost.onEdt(() -> TaskFrame.launchTaskFrame(
            new TaskLaunchRequestEvent(this, new TaskLoader(_hc, TASK)), new UIContext(), 0, null,
            null));
        TestHost.waitFor(() -> frame() != null);
        return frame();
    }

    /**
     * Returns the first showing TaskFrame, or null; disposed or hidden frames are skipped, which
     * is how privilegeCheckFails sees that no frame came up.
     */
    static TaskFrame frame() {
        for (Window w : Window.getWindows()) {
            if (w instanceof TaskFrame && w.isShowing()) {
                return (TaskFrame) w;
            }
        }
        return null;
    }

    /** The text of the shown message dialogs. */
    static String messages() {
        // Each showing pane adds its message and a newline, so one dialog saying "X" gives "X\n";
        // an exact assertEquals on the result therefore also proves that only one dialog was
        // showing.
        StringBuilder b = new StringBuilder();
        for (Window w : Window.getWindows()) {
            for (JOptionPane p : find(w, JOptionPane.class)) {
                b.append(w.isShowing() ? p.getMessage() + "\n" : "");
            }
        }
        return b.toString();
    }

    /**
     * Depth first, c itself before its children in getComponents order; fillAndOk relies on this
     * order to match values to fields.
     */
    static <T> Vector<T> find(Component c, Class<T> type) {
        Vector<T> v = new Vector<T>();
        if (type.isInstance(c)) {
            v.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                v.addAll(find(child, type));
            }
        }
        return v;
    }

    /** Fills the form's fields (host name, user name, password, mask) and presses OK. */
    static void fillAndOk(TaskFrame f, String... values) throws Exception {
        TestHost.onEdt(() -> {
            Vector<JTextComponent> fields = find(f, JTextComponent.class);
            // The i-th value goes into the i-th text component in tree order; fields beyond the
            // values are left alone, and more values than fields makes Vector.get throw.
            for (int i = 0; i < values.length; i++) {
                fields.get(i).setText(values[i]);
            }
            // Every button whose text is "OK" is clicked, not just the first.
            for (AbstractButton b : find(f, AbstractButton.class)) {
                if (b.getText().equals("OK")) {
                    b.doClick();
                }
            }
        });
    }

    @Test
    public void definesTheSwitch() throws Exception {
        TaskFrame f = launch();
        // "3f" is two hex digits, well within the mask limit, so the task should accept the form
        // and close.
        fillAndOk(f, "switch2", "root", "secret", "3f");
        // The frame stops being displayable once the task has finished and disposed it.
        TestHost.waitFor(() -> !f.isDisplayable());
        // The item file takes the host name typed into the form.
        File item = new File(_host, "categories/" + SWITCHES + "/switch2");
        assertTrue(item.exists());
        final Vector<String> found = new Vector<String>();
        // getItem answers through the listener; a failure adds "none", so the assertion below then
        // reports "none" instead of hanging.
        TestHost.onEdt(() -> _hc.getCategory(SWITCHES).getItem("switch2", new ResultListener() {
            public void succeeded(ResultEvent e) {
                found.add(e.getResult().toString());
            }

            public void failed(ResultEvent e) {
                found.add("none");
            }
        }));
        TestHost.waitFor(() -> !found.isEmpty());
        assertEquals("switch2", found.get(0));
    }

    @Test
    public void refusesABadMask() throws Exception {
        TaskFrame f = launch();
        // Eighteen hex digits are 18 × 4 = 72 bits, more than the 63 the check allows.
        fillAndOk(f, "switch2", "root", "secret", "ffffffffffffffffff");
        TestHost.waitFor(() -> messages().contains("ffffffffffffffffff"));
        assertEquals("The port mask ffffffffffffffffff is not a hexadecimal number of at most 63 "
                     + "bits.\n", messages());
        // The frame stays open after a rejected mask, and no item file is written.
        assertTrue(f.isShowing());
        assertFalse(new File(_host, "categories/" + SWITCHES + "/switch2").exists());
    }

    @Test
    public void privilegeCheckFails() throws Exception {
        _host = TestHost.copy();
        // The command's file is deleted before the HostContext exists; assertTrue also confirms
        // the copy had it.
        assertTrue(new File(_host, "privbin/hafence").delete());
        _hc = new HostContext("node1");
        TestHost.onEdt(() -> TaskFrame.launchTaskFrame(
            new TaskLaunchRequestEvent(this, new TaskLoader(_hc, TASK)), new UIContext(), 0, null,
            null));
        TestHost.waitFor(() -> messages().length() > 0);
        assertEquals("You may not run the privileged command hafence on the host node1.\n",
                     messages());
        // After the privilege message no TaskFrame is showing.
        assertEquals(null, frame());
    }

    @Test
    public void switchMenuFillsTheFields() throws Exception {
        _hc = TestHost.context();
        // Builds the task context and a "Form" page directly, with no frame, to call addSwitchMenu
        // on its own.
        final TaskContext tc = new TaskContext(new TaskLoader(_hc, TASK), new UIContext());
        final TaskData td = tc.getTaskData();
        final InternalTaskPage page = new InternalTaskPage(tc.getResourceStack(), "Form");
        // The filter passes every item, so no switch is excluded from the chooser.
        TestHost.onEdt(() -> new DefineSwitchTask(tc).addSwitchMenu(page,
                                                                   item -> ItemTestResult.TEST_PASSED));
        final ItemFinder finder = find(page, ItemFinder.class).get(0);
        // Waits until the chooser has filled and the mask is still empty, before anything is
        // selected.
        TestHost.waitFor(() -> finder.getItemCount() == 2 && "".equals(td.getString("_SWITCH_MASK_")));
        TestHost.onEdt(() -> {
            // A password is set before selecting so the last assertion can show that choosing a
            // switch clears it.
            td.setString("_SWITCH_PASSWORD_", "old");
            finder.setSelectedItem("switch1");
        });
        // Selecting switch1 fills the fields asynchronously; its mask "ff" arrives last in this
        // wait.
        TestHost.waitFor(() -> "ff".equals(td.getString("_SWITCH_MASK_")));
        assertEquals("switch1", td.getString("_SWITCH_HOSTNAME_"));
        assertEquals("admin", td.getString("_SWITCH_USERNAME_"));
        assertEquals("", td.getString("_SWITCH_PASSWORD_"));
    }
}
