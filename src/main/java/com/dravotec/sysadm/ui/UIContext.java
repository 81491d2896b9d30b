/*
 * Holds one window's resource stack from the UIContextP bundle, its host context, its dialog
 * parent and title, and a busy counter. Calls to busy() and notBusy() move the counter, and the
 * window of the dialog parent shows the wait cursor while the count is above zero. Error and info
 * messages open as non-modal option-pane dialogs, while postDialog puts a caller's component in a
 * dialog of its own. setHostContext must come before getPrivs, and with no dialog parent set, the
 * cursor never changes.
 */
package com.dravotec.sysadm.ui;

import com.dravotec.sysadm.util.ResourceStack;
import com.dravotec.sysadm.util.ResultEvent;
import com.dravotec.sysadm.util.ResultListener;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The user-interface services of one window: its resources, its busy state, the dialogs it
 * posts and its way to the host.
 */
public class UIContext {

    private final ResourceStack _rs = new ResourceStack();
    private HostContext _hc;
    private Component _dialogParent;
    private String _dialogTitle;
    /**
     * Count of busy() calls not yet matched by notBusy(); for example, busy, busy, notBusy leaves
     * 1, so the wait cursor stays.
     */
    private int _busyCount;

    public UIContext() {
        _rs.pushBundle("com.dravotec.sysadm.ui.UIContextP");
        // Default title of posted messages; setDialogTitle replaces it.
        _dialogTitle = _rs.getString("UIContext.dialogTitle");
    }

    public ResourceStack getResourceStack() {
        return _rs;
    }

    public void setHostContext(HostContext hc) {
        _hc = hc;
    }

    public void setDialogParent(Component parent) {
        _dialogParent = parent;
    }

    public void setDialogTitle(String title) {
        _dialogTitle = title;
    }

    /**
     * Checks that the host lets this program run the commands.
     */
    public void getPrivs(String[] privs, ResultListener listener) {
        // _hc stays null until setHostContext is called.
        _hc.getPrivBroker().checkPrivs(privs, listener);
    }

    public void busy() {
        _busyCount++;
        setCursor();
    }

    /**
     * The listener hears succeeded once the busy cursor is showing.
     */
    public void busy(ResultListener listener) {
        busy();
        // Succeeded is queued with invokeLater rather than called at once, so events already
        // pending on the Swing thread, such as the cursor change, run first.
        later(listener);
    }

    public void notBusy() {
        // The guard keeps an extra notBusy from driving the count below zero.
        if (_busyCount > 0) {
            _busyCount--;
        }
        setCursor();
    }

    public void notBusy(ResultListener listener) {
        notBusy();
        later(listener);
    }

    public void postError(String msg) {
        post(msg, JOptionPane.ERROR_MESSAGE);
    }

    public void postInfo(String msg) {
        post(msg, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Shows the component in a dialog of its own; the listener hears succeeded with the
     * JDialog as result.
     */
    public void postDialog(Component c, String title, ResultListener listener) {
        JDialog d = new JDialog(window(), title);
        d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        d.getContentPane().add(c);
        d.pack();
        d.setLocationRelativeTo(_dialogParent);
        d.setVisible(true);
        // The dialog is modeless, so setVisible returns at once and the listener gets the open
        // dialog.
        listener.succeeded(new ResultEvent(this, d));
    }

    private void post(String msg, int type) {
        JDialog d = new JOptionPane(msg, type).createDialog(_dialogParent, _dialogTitle);
        // createDialog makes a modal dialog; turning modality off lets setVisible return while the
        // message shows.
        d.setModal(false);
        d.setVisible(true);
    }

    private Window window() {
        return _dialogParent == null ? null : SwingUtilities.getWindowAncestor(_dialogParent);
    }

    private void setCursor() {
        // A Window parent gets the cursor itself, because the ancestor lookup starts above the
        // component it is given.
        Window w = _dialogParent instanceof Window ? (Window) _dialogParent : window();
        if (w != null) {
            w.setCursor(Cursor.getPredefinedCursor(_busyCount > 0 ? Cursor.WAIT_CURSOR
                                                   : Cursor.DEFAULT_CURSOR));
        }
    }

    private void later(final ResultListener listener) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                listener.succeeded(new ResultEvent(UIContext.this));
            }
        });
    }
}
