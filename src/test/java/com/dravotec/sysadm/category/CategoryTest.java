/*
 * Checks that a privileged command's file changes reach a category listener as one block of
 * events. A script written into privbin removes node1, changes node2's _NODEID from 2 to 7 and
 * creates node3. It is run through the priv broker after the listener has seen the initial load,
 * and the recorded events must be exactly the start, removal, change, addition and end, in that
 * order.
 */
package com.dravotec.sysadm.category;

import static org.junit.Assert.assertEquals;

import com.dravotec.sysadm.TestHost;
import com.dravotec.sysadm.ui.HostContext;

import java.io.File;
import java.util.Vector;

import org.junit.Test;

public class CategoryTest {

    static final String MACHINES = "com.dravotec.clmgr.category.MachineCategory";

    /** Records what a listener hears, one word an event. */
    static class Recorder implements CategoryListener {
        final Vector<String> heard = new Vector<String>();

        public void itemAdded(Item item) {
            heard.add("added " + item.getSelector());
        }

        public void itemChanged(Item oldItem, Item newItem) {
            // The new item's _NODEID is recorded so the change from 2 to 7 shows in the log.
            heard.add("changed " + newItem.getSelector() + " " + newItem.getString("_NODEID"));
        }

        public void itemRemoved(Item item) {
            heard.add("removed " + item.getSelector());
        }

        public void startBlockChanges() {
            heard.add("start");
        }

        public void endBlockChanges() {
            heard.add("end");
        }

        public void startExists() {
            heard.add("startExists");
        }

        public void endExists() {
            heard.add("endExists");
        }
    }

    @Test
    public void aPrivilegedCommandsChangesReachTheListeners() throws Exception {
        File host = TestHost.copy();
        File dir = new File(host, "categories/" + MACHINES);
        TestHost.script(host, "edit", "cd '" + dir + "' && rm node1 && sed -i s/_NODEID=2/_NODEID=7/ node2"
                        + " && echo _NODEID=3 > node3");
        HostContext hc = new HostContext("node1");
        Recorder r = new Recorder();
        hc.getCategory(MACHINES).addCategoryListener(r);
        // endExists marks the end of the initial load; clearing after it leaves only the events
        // caused by the script.
        TestHost.waitFor(() -> r.heard.contains("endExists"));
        r.heard.clear();
        hc.getPrivBroker().runPriv("edit", "");
        TestHost.waitFor(() -> r.heard.contains("end"));
        // One block around the three changes, in removal, change, addition order.
        assertEquals("[start, removed node1, changed node2 7, added node3, end]", r.heard.toString());
    }
}
