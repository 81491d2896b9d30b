/*
 * Runs a task in its own window. launchTaskFrame builds the task by reflection, checks the
 * privileges its resources list and then the task's own prerequisites, and opens a frame only when
 * both pass; a failure posts a message instead. The frame shows the task's pages as cards,
 * building each one when it is first shown, and Next moves on only after the current page's
 * verifiers pass. OK runs the shown pages' verifiers and the data verifiers again, then calls the
 * task's ok(), whose success closes the frame or shows a result panel.
 */
package com.dravotec.sysadm.ui;

import com.dravotec.sysadm.ui.event.ItemViewLaunchRequestListener;
import com.dravotec.sysadm.ui.event.TaskLaunchRequestEvent;
import com.dravotec.sysadm.ui.event.TaskLaunchRequestListener;
import com.dravotec.sysadm.util.Log;
import com.dravotec.sysadm.util.ResourceStack;
import com.dravotec.sysadm.util.ResultEvent;
import com.dravotec.sysadm.util.ResultListener;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The frame of a running task: its pages, one at a time, with Back, Next, OK and Cancel.
 */
public class TaskFrame extends JFrame {

    private static final String CLASS_NAME = "TaskFrame";

    private final Task _task;
    private final TaskContext _tc;
    private final UIContext _uic;
    private final ResourceStack _rs;
    private final String _longName;
    private final Vector _pages;
    /**
     * Pages built so far, in the order they were first shown; ok() runs only these pages'
     * verifiers.
     */
    private final Vector _created = new Vector();
    private final CardLayout _cards = new CardLayout();
    private final JPanel _cardPanel = new JPanel(_cards);
    private final JButton _back;
    private final JButton _next;
    private final JButton _ok;
    private final JButton _cancel;
    /**
     * Index in _pages of the page now shown; setWorking reads it to decide which buttons apply.
     */
    private int _index;

    /**
     * Loads the task, checks the privileges its resources name and its own prerequisites, and
     * then shows its pages in a new TaskFrame; when a check fails, posts the reason instead.
     *
     * @param flags always 0 in this program.
     */
    public static void launchTaskFrame(TaskLaunchRequestEvent ev, final UIContext uic, int flags,
                                       TaskLaunchRequestListener taskListener,
                                       ItemViewLaunchRequestListener itemViewListener) {
        final TaskLoader loader = ev.getTaskLoader();
        final String name = loader.getFullTaskName();
        final ResourceStack rs = loader.getResourceStack();
        uic.setHostContext(loader.getHostContext());
        final TaskContext tc = new TaskContext(loader, uic);
        final Task task;
        try {
            // The task class must have a constructor that takes a TaskContext; Task's constructor
            // registers the new task with tc.
            task = (Task) Class.forName(name).getConstructor(TaskContext.class).newInstance(tc);
        } catch (ReflectiveOperationException e) {
            Log.error(CLASS_NAME, "cannot load " + name + ": " + e);
            uic.postError(MessageFormat.format(rs.getString("TaskFrame.loadError"),
                                               new Object[] { loader.getLongTaskName() }));
            return;
        }
        // Opens the frame once privileges and prerequisites pass; on a failure it posts the
        // reason, or a general message naming the task when there is none.
        final ResultListener start = new ResultListener() {
            public void succeeded(ResultEvent e) {
                new TaskFrame(task, tc, uic, loader).setVisible(true);
            }

            public void failed(ResultEvent e) {
                uic.postError(e.getReason() != null ? e.getReason()
                              : MessageFormat.format(rs.getString("TaskFrame.cannotStart"),
                                                     new Object[] { loader.getLongTaskName() }));
            }
        };
        // Privileges are checked first, with an empty array as the default list; the task's own
        // prerequisites are checked only after getPrivs succeeds.
        uic.getPrivs(rs.getStringArray(Task.key(name, "privileges"), new String[0]),
                     new ResultListener() {
                         public void succeeded(ResultEvent e) {
                             task.verifyPrereqsAfterCheckPrivs(start);
                         }

                         public void failed(ResultEvent e) {
                             start.failed(e);
                         }
                     });
    }

    private TaskFrame(Task task, TaskContext tc, UIContext uic, TaskLoader loader) {
        _task = task;
        _tc = tc;
        _uic = uic;
        _rs = loader.getResourceStack();
        _longName = loader.getLongTaskName();
        // The title resource takes the long task name as {0} and the host name as {1}.
        setTitle(MessageFormat.format(_rs.getString("TaskFrame.title"), new Object[] {
            _longName, tc.getHostContext().getHostName() }));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Makes this frame uic's dialog parent; ok() sets it back to null when success closes the
        // frame.
        uic.setDialogParent(this);

        // registerPages must append at least one page, because showPage(0) below reads the first;
        // _pages is the task's own Vector, not a copy.
        task.registerPages();
        _pages = task.getPages();
        for (int i = 0; i < _pages.size(); i++) {
            // Each page sits at the top of a BorderLayout panel, so it keeps its preferred height
            // instead of filling the card; the card name is the index that showPage shows.
            JPanel top = new JPanel(new BorderLayout());
            top.add((TaskPage) _pages.elementAt(i), BorderLayout.NORTH);
            _cardPanel.add(top, String.valueOf(i));
        }

        _back = button("TaskFrame.back", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Back moves to the previous page without running any verifier.
                showPage(_index - 1);
            }
        });
        _next = button("TaskFrame.next", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Next runs only the current page's verifiers, and the page changes only when all
                // of them pass; on a failure Outcome re-enables the buttons.
                setWorking(true);
                TaskContext.verify(((TaskPage) _pages.elementAt(_index)).getVerifiers(), 0,
                                   _tc.getTaskData(), new Outcome() {
                                       public void succeeded(ResultEvent ev) {
                                           setWorking(false);
                                           showPage(_index + 1);
                                       }
                                   });
            }
        });
        _ok = button("TaskFrame.ok", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ok();
            }
        });
        _cancel = button("TaskFrame.cancel", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancel closes the frame without running the task.
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(_back);
        buttons.add(_next);
        buttons.add(_ok);
        buttons.add(_cancel);

        getContentPane().add(_cardPanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        showPage(0);
    }

    /**
     * Runs the verifiers of the pages shown so far and then the data verifiers; when all pass,
     * runs the task's ok() and reports its outcome.
     */
    private void ok() {
        setWorking(true);
        // Collects the verifiers of every page built so far; a page that was never shown, such as
        // a skipped optional one, is not checked.
        Vector v = new Vector();
        for (int i = 0; i < _created.size(); i++) {
            v.addAll(((TaskPage) _created.elementAt(i)).getVerifiers());
        }
        TaskContext.verify(v, 0, _tc.getTaskData(), new Outcome() {
            public void succeeded(ResultEvent e) {
                // Data verifiers run after the page verifiers, in the order their keys were first
                // registered.
                _tc.verifyData(new Outcome() {
                    public void succeeded(ResultEvent e) {
                        // The outcome listener is set before _task.ok() so that results reported
                        // through runPriv or fail reach this frame.
                        _task.setOutcomeListener(new Outcome() {
                            public void succeeded(ResultEvent e) {
                                setWorking(false);
                                ResultViewPanel result = _task.createResultViewPanel();
                                // A null result panel closes the frame; otherwise the panel
                                // replaces the whole content pane, buttons included.
                                if (result == null) {
                                    dispose();
                                    _uic.setDialogParent(null);
                                } else {
                                    setContentPane(result);
                                    pack();
                                }
                                _uic.postInfo(MessageFormat.format(
                                    _rs.getString("TaskFrame.succeeded"),
                                    new Object[] { _longName }));
                            }
                        });
                        _task.ok();
                    }
                });
            }
        });
    }

    /**
     * Shows page i, building it first when it is shown for the first time.
     */
    private void showPage(int i) {
        // _index is set first because setWorking below reads it.
        _index = i;
        TaskPage page = (TaskPage) _pages.elementAt(i);
        if (!_created.contains(page)) {
            // The current page is set before createUI so that verifiers it registers under
            // TaskContext.THIS_PAGE attach to this page.
            _tc.setCurrentPage(page);
            page.createUI();
            _created.addElement(page);
            // Packs so that the frame grows to fit the newly built page.
            pack();
        }
        _cards.show(_cardPanel, String.valueOf(i));
        setWorking(false);
    }

    /**
     * Disables the buttons while a check or the task runs; else enables those that apply.
     */
    private void setWorking(boolean working) {
        if (working) {
            _uic.busy();
        } else {
            _uic.notBusy();
        }
        // OK applies only when every page after the current one was added with maybeAppendPage;
        // with pages A, B and an optional C, OK is off on A and on at B and at C.
        boolean okNow = true;
        for (int i = _index + 1; i < _pages.size(); i++) {
            okNow &= _task.isMaybePage((TaskPage) _pages.elementAt(i));
        }
        _back.setEnabled(!working && _index > 0);
        _next.setEnabled(!working && _index < _pages.size() - 1);
        _ok.setEnabled(!working && okNow);
        _cancel.setEnabled(!working);
    }

    /**
     * Creates a button labeled with the string of the resource key.
     */
    private JButton button(String key, ActionListener l) {
        JButton b = new JButton(_rs.getString(key));
        b.addActionListener(l);
        return b;
    }

    /**
     * Posts the reason of a failure (or a general one) and lets the user go on.
     */
    private abstract class Outcome implements ResultListener {
        /**
         * Shared failure handling: re-enables the buttons and posts the reason, or
         * TaskFrame.invalid when there is none, so the user can correct the input and try again.
         */
        public void failed(ResultEvent e) {
            setWorking(false);
            _uic.postError(e.getReason() != null ? e.getReason()
                           : _rs.getString("TaskFrame.invalid"));
        }
    }
}
