package com.dravotec.sysadm.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravotec.sysadm.TestHost;
import com.dravotec.sysadm.ui.HostContext;
import com.dravotec.sysadm.util.Attribute;
import com.dravotec.sysadm.util.ResultEvent;
import com.dravotec.sysadm.util.ResultListener;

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

    /** Records the outcome of a ResultListener call. */
    static class Outcome implements ResultListener {
        ResultEvent event;
        boolean ok;

        public void succeeded(ResultEvent e) {
            event = e;
            ok = true;
        }

        public void failed(ResultEvent e) {
            event = e;
        }
    }

    @Test
    public void aNewListenerHearsEachItemOnceBetweenStartAndEndExists() throws Exception {
        HostContext hc = TestHost.context();
        Recorder r = new Recorder();
        hc.getCategory(MACHINES).addCategoryListener(r);
        TestHost.waitFor(() -> r.heard.contains("endExists"));
        assertEquals("[startExists, added node1, added node2, endExists]", r.heard.toString());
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
        TestHost.waitFor(() -> r.heard.contains("endExists"));
        r.heard.clear();
        hc.getPrivBroker().runPriv("edit", "");
        TestHost.waitFor(() -> r.heard.contains("end"));
        assertEquals("[start, removed node1, changed node2 7, added node3, end]", r.heard.toString());
    }

    @Test
    public void getItemFailsForAnUnknownSelectorAndContainsItemFindsByValue() throws Exception {
        HostContext hc = TestHost.context();
        Category machines = hc.getCategory(MACHINES);
        Outcome unknown = new Outcome(), byValue = new Outcome(), noValue = new Outcome();
        machines.getItem("nosuch", unknown);
        machines.containsItem(byValue, new Attribute("_NODEID", 2), null);
        machines.containsItem(noValue, new Attribute("_NODEID", 9), null);
        TestHost.waitFor(() -> unknown.event != null && byValue.event != null && noValue.event != null);
        assertTrue(!unknown.ok && byValue.ok && !noValue.ok);
        assertEquals("node2", ((Item) byValue.event.getResult()).getSelector());
    }
}
