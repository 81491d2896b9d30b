package com.dravotec.sysadm.ui;

import com.dravotec.sysadm.category.Category;
import com.dravotec.sysadm.category.Item;
import com.dravotec.sysadm.category.ItemTestResult;
import com.dravotec.sysadm.category.ItemTester;
import com.dravotec.sysadm.util.ProcessEvent;
import com.dravotec.sysadm.util.ProcessListener;
import com.dravotec.sysadm.util.ResourceStack;
import com.dravotec.sysadm.util.ResultEvent;
import com.dravotec.sysadm.util.ResultListener;

import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A task: a form or wizard of pages that TaskFrame shows; OK runs the task's ok(). A task's
 * bundle names it under keys that start with the last part of its class name:
 * &lt;name&gt;.longName, .shortName, .keywords, .privileges (a string array of the privileged
 * commands it runs) and .operandCategory (the category of the items it takes as operands).
 */
public abstract class Task {

    private final TaskContext _context;
    private final Vector _pages = new Vector();
    private final Vector _maybePages = new Vector();
    private ResultListener _outcome;

    protected Task(TaskContext tc) {
        _context = tc;
        tc.setTask(this);
    }

    /**
     * Appends the task's pages with appendPage and maybeAppendPage.
     */
    public abstract void registerPages();

    /**
     * Does the task's work once every verifier has passed; the outcome comes from runPriv.
     */
    public abstract void ok();

    /**
     * @return a panel to show the result in, or null to close the frame on success.
     */
    public abstract ResultViewPanel createResultViewPanel();

    /**
     * Checks what the task needs before its pages show, after its privileges were checked.
     */
    public void verifyPrereqsAfterCheckPrivs(ResultListener listener) {
        listener.succeeded(new ResultEvent(this));
    }

    protected void appendPage(TaskPage page) {
        _pages.addElement(page);
    }

    /**
     * Appends a page that the user may leave out: OK is offered on the page before it.
     */
    protected void maybeAppendPage(TaskPage page) {
        appendPage(page);
        _maybePages.addElement(page);
    }

    /**
     * Runs the host's privileged command with the arguments (split on white space). The task
     * succeeds when the command exits 0 and the category then holds count items that pass the
     * tester; otherwise it fails with the command's error text.
     *
     * @return the command's standard input.
     */
    protected OutputStream runPriv(final String command, String args, final Category category,
                                   final ItemTester tester, final int count) {
        final StringBuffer errorText = new StringBuffer();
        Process proc = _context.getHostContext().getPrivBroker().runPriv(command, args,
                                                                          new ProcessListener() {
            public void processOutputData(ProcessEvent e) {
            }

            public void processErrorData(ProcessEvent e) {
                errorText.append(new String(e.getBytes()));
            }

            public void processExited(ProcessEvent e) {
                if (e.getExitCode() != 0) {
                    fail(command, errorText);
                    return;
                }
                category.update();
                category.getItemHash(new ResultListener() {
                    public void succeeded(ResultEvent he) {
                        int n = 0;
                        Enumeration items = ((Hashtable) he.getResult()).elements();
                        while (items.hasMoreElements()) {
                            if (tester.testItem((Item) items.nextElement())
                                == ItemTestResult.TEST_PASSED) {
                                n++;
                            }
                        }
                        if (n == count) {
                            _outcome.succeeded(new ResultEvent(Task.this));
                        } else {
                            fail(command, errorText);
                        }
                    }

                    public void failed(ResultEvent he) {
                        fail(command, errorText);
                    }
                });
            }
        });
        return proc.getOutputStream();
    }

    private void fail(String command, StringBuffer errorText) {
        ResultEvent e = new ResultEvent(this);
        String reason = errorText.toString().trim();
        e.setReason(reason.length() > 0 ? reason
                    : MessageFormat.format(_context.getResourceStack().getString("Task.failed"),
                                           new Object[] { command }));
        _outcome.failed(e);
    }

    public static String getKeywords(String fullTaskName, ResourceStack rs) {
        return rs.getString(key(fullTaskName, "keywords"));
    }

    public static String getShortTaskName(String fullTaskName, ResourceStack rs) {
        return rs.getString(key(fullTaskName, "shortName"));
    }

    /**
     * @return the key of the task's resource: the last part of its name, a dot, the suffix.
     */
    static String key(String fullTaskName, String suffix) {
        return fullTaskName.substring(fullTaskName.lastIndexOf('.') + 1) + "." + suffix;
    }

    Vector getPages() {
        return _pages;
    }

    boolean isMaybePage(TaskPage page) {
        return _maybePages.contains(page);
    }

    /**
     * @param outcome hears whether the work that ok() started succeeded.
     */
    void setOutcomeListener(ResultListener outcome) {
        _outcome = outcome;
    }
}
