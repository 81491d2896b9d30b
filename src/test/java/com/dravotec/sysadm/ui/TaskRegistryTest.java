package com.dravotec.sysadm.ui;

import static org.junit.Assert.assertEquals;

import com.dravotec.sysadm.TestHost;
import com.dravotec.sysadm.category.Item;
import com.dravotec.sysadm.util.Attribute;
import com.dravotec.sysadm.util.ResultEvent;
import com.dravotec.sysadm.util.ResultListener;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/** The registry's three lists, as the Tasks menu and the tree's popup ask for them. */
public class TaskRegistryTest {

    static final String FENCE = "com.dravotec.clmgr.category.HAFenceCategory";

    final Vector<String> _lists = new Vector<String>();

    ResultListener recorder() {
        return new ResultListener() {
            public void succeeded(ResultEvent e) {
                _lists.add(Arrays.toString((TaskLoader[]) e.getResult()));
            }

            public void failed(ResultEvent e) {
                _lists.add("failed");
            }
        };
    }

    @Test
    public void listsBySectionCategoryAndOperands() throws Exception {
        TaskRegistry tr = TestHost.context().getTaskRegistry();
        Item sw = new Item(FENCE, "switch1", new Hashtable<String, Attribute>());
        TestHost.onEdt(() -> {
            tr.getTaskList("FenceTasks", recorder());
            tr.getTaskList("NoSuchSection", recorder());
            tr.getTaskList(new String[] { FENCE, FENCE }, recorder());
            tr.getTaskList(new Item[] { sw }, recorder());
        });
        TestHost.waitFor(() -> _lists.size() == 4);
        String define = "[com.dravotec.clmgr.task.DefineSwitchTask]";
        // Define Switch takes no operands, so no switch item offers it in the popup.
        assertEquals(Arrays.asList(define, "[]", define, "[]"), _lists);
    }
}
