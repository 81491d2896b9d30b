package com.dravotec.sysadm.ui;

import com.dravotec.sysadm.ui.taskData.TaskData;
import com.dravotec.sysadm.ui.taskData.TaskDataVerifier;
import com.dravotec.sysadm.util.ResourceStack;
import com.dravotec.sysadm.util.ResultEvent;
import com.dravotec.sysadm.util.ResultListener;

import java.util.Hashtable;
import java.util.Vector;

/**
 * What a task works with: its resources, its task data, the host, and the verifiers of its
 * data (by task-data key, run in the order of their keys' first registration).
 */
public class TaskContext {

    /**
     * The verifier key for the page whose createUI is running: its verifiers run with the page's.
     */
    public static final String THIS_PAGE = "TaskContext.THIS_PAGE";

    private final TaskLoader _loader;
    private final UIContext _uic;
    private final TaskData _data = new TaskData();
    private final Vector _keys = new Vector();
    private final Hashtable _verifiers = new Hashtable();
    private Task _task;
    private TaskPage _page;

    public TaskContext(TaskLoader loader, UIContext uic) {
        _loader = loader;
        _uic = uic;
    }

    public TaskData getTaskData() {
        return _data;
    }

    public ResourceStack getResourceStack() {
        return _loader.getResourceStack();
    }

    public HostContext getHostContext() {
        return _loader.getHostContext();
    }

    public Task getTask() {
        return _task;
    }

    void setTask(Task task) {
        _task = task;
    }

    /**
     * @param page the page whose createUI runs next.
     */
    void setCurrentPage(TaskPage page) {
        _page = page;
    }

    public void appendTaskDataVerifier(String key, TaskDataVerifier verifier) {
        if (key.equals(THIS_PAGE)) {
            _page.setVerifier(verifier);
            return;
        }
        if (!_verifiers.containsKey(key)) {
            _keys.addElement(key);
            _verifiers.put(key, new Vector());
        }
        ((Vector) _verifiers.get(key)).addElement(verifier);
    }

    /**
     * Runs the verifiers of the key and posts the reason when one fails.
     */
    public void executeTaskDataVerifier(String key) {
        dataOK(new String[] { key }, _data, new ResultListener() {
            public void succeeded(ResultEvent e) {
            }

            public void failed(ResultEvent e) {
                if (e.getReason() != null) {
                    _uic.postError(e.getReason());
                }
            }
        });
    }

    /**
     * Runs the verifiers of the keys, one after another; fails with the first that fails.
     */
    public void dataOK(String[] keys, Object target, ResultListener listener) {
        Vector v = new Vector();
        for (int i = 0; i < keys.length; i++) {
            if (_verifiers.containsKey(keys[i])) {
                v.addAll((Vector) _verifiers.get(keys[i]));
            }
        }
        verify(v, 0, target, listener);
    }

    /**
     * Runs every data verifier.
     */
    void verifyData(ResultListener listener) {
        String[] keys = new String[_keys.size()];
        _keys.copyInto(keys);
        dataOK(keys, _data, listener);
    }

    /**
     * Runs the verifiers from index i on, one after another.
     */
    static void verify(final Vector verifiers, final int i, final Object target,
                       final ResultListener listener) {
        if (i == verifiers.size()) {
            listener.succeeded(new ResultEvent(target));
            return;
        }
        ((TaskDataVerifier) verifiers.elementAt(i)).dataOK(target, new ResultListener() {
            public void succeeded(ResultEvent e) {
                verify(verifiers, i + 1, target, listener);
            }

            public void failed(ResultEvent e) {
                listener.failed(e);
            }
        });
    }
}
