package com.dravotec.sysadm.ui;

import com.dravotec.sysadm.category.Item;
import com.dravotec.sysadm.util.ResourceStack;
import com.dravotec.sysadm.util.ResultEvent;
import com.dravotec.sysadm.util.ResultListener;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Which tasks the program offers in each Tasks-menu section and for each category of items.
 * The registry is the bundle com.dravotec.sysadm.ui.TaskRegistryP (its header describes the
 * format). Every getTaskList form answers on the Swing event thread with a TaskLoader[].
 */
public class TaskRegistry {

    private final HostContext _hc;
    private final ResourceStack _rs = new ResourceStack();

    public TaskRegistry(HostContext hc) {
        _hc = hc;
        _rs.pushBundle("com.dravotec.sysadm.ui.TaskRegistryP");
    }

    /**
     * The tasks of a Tasks-menu section, in menu order; none for a section the registry lacks.
     */
    public void getTaskList(String section, ResultListener listener) {
        Vector v = new Vector();
        add(v, "TaskRegistry.section." + section, true);
        answer(v, listener);
    }

    /**
     * The tasks registered for any of the categories.
     */
    public void getTaskList(String[] categories, ResultListener listener) {
        Vector v = new Vector();
        for (int i = 0; i < categories.length; i++) {
            add(v, "TaskRegistry.category." + categories[i], false);
        }
        answer(v, listener);
    }

    /**
     * The tasks registered for the items' categories that take all the items as operands.
     */
    public void getTaskList(Item[] items, ResultListener listener) {
        Vector v = new Vector();
        for (int i = 0; i < items.length; i++) {
            add(v, "TaskRegistry.category." + items[i].getType(), false);
        }
        for (int j = v.size() - 1; j >= 0; j--) {
            for (int i = 0; i < items.length; i++) {
                TaskLoader tl = (TaskLoader) v.elementAt(j);
                if (!items[i].getType().equals(tl.getOperandCategory())) {
                    v.removeElementAt(j);
                    break;
                }
            }
        }
        answer(v, listener);
    }

    /**
     * Appends the tasks the key lists; a task already in v is left out unless twice is true.
     */
    private void add(Vector v, String key, boolean twice) {
        String[] names = _rs.getStringArray(key, new String[0]);
        for (int i = 0; i < names.length; i++) {
            boolean listed = false;
            for (int j = 0; j < v.size(); j++) {
                listed |= ((TaskLoader) v.elementAt(j)).getFullTaskName().equals(names[i]);
            }
            if (twice || !listed) {
                v.addElement(new TaskLoader(_hc, names[i]));
            }
        }
    }

    private void answer(Vector v, final ResultListener listener) {
        final TaskLoader[] tls = new TaskLoader[v.size()];
        v.copyInto(tls);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                listener.succeeded(new ResultEvent(TaskRegistry.this, tls));
            }
        });
    }
}
