package com.dravotec.sysadm.ui;

import com.dravotec.sysadm.category.ItemId;
import com.dravotec.sysadm.util.ResourceStack;
import com.dravotec.sysadm.util.ResultEvent;
import com.dravotec.sysadm.util.ResultListener;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Names a task of the program (its full class name) on a host, with the task's resources: the
 * bundle TaskContextP with the task's own bundle, its full name + "P", on top.
 */
public class TaskLoader {

    private final HostContext _hc;
    private final String _fullTaskName;
    private ResourceStack _rs;

    public TaskLoader(HostContext hc, String fullTaskName) {
        _hc = hc;
        _fullTaskName = fullTaskName;
    }

    public String getFullTaskName() {
        return _fullTaskName;
    }

    HostContext getHostContext() {
        return _hc;
    }

    public ResourceStack getResourceStack() {
        if (_rs == null) {
            _rs = new ResourceStack();
            _rs.pushBundle("com.dravotec.sysadm.ui.TaskContextP");
            _rs.pushBundle(_fullTaskName + "P");
        }
        return _rs;
    }

    public String getLongTaskName() {
        return getResourceStack().getString(Task.key(_fullTaskName, "longName"));
    }

    /**
     * @return the category whose items the task takes as operands, or null.
     */
    String getOperandCategory() {
        return getResourceStack().getString(Task.key(_fullTaskName, "operandCategory"), null);
    }

    public boolean acceptsOperands() {
        return getOperandCategory() != null;
    }

    /**
     * Succeeds with the Vector of the ItemIds that the task takes as operands; fails when it
     * takes none of them.
     */
    public void acceptsAsOperands(Vector items, final ResultListener listener) {
        final Vector accepted = new Vector();
        for (int i = 0; i < items.size(); i++) {
            ItemId id = (ItemId) items.elementAt(i);
            if (id.type.equals(getOperandCategory())) {
                accepted.addElement(id);
            }
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (accepted.isEmpty()) {
                    listener.failed(new ResultEvent(TaskLoader.this));
                } else {
                    listener.succeeded(new ResultEvent(TaskLoader.this, accepted));
                }
            }
        });
    }

    public String toString() {
        return _fullTaskName;
    }
}
