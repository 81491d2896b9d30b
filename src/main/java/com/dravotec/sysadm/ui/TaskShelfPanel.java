package com.dravotec.sysadm.ui;

import com.dravotec.sysadm.ui.event.ItemViewLaunchRequestListener;
import com.dravotec.sysadm.ui.event.TaskLaunchRequestEvent;
import com.dravotec.sysadm.ui.event.TaskLaunchRequestListener;

import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Shows tasks as buttons with the task's icon and long name; a click asks the listener to
 * launch the task.
 */
public class TaskShelfPanel extends JPanel {

    private final TaskLaunchRequestListener _launchListener;

    /**
     * @param itemViewListener hears the item views that the tasks ask for.
     */
    public TaskShelfPanel(UIContext uic, TaskLaunchRequestListener taskListener,
                          ItemViewLaunchRequestListener itemViewListener) {
        super(new GridLayout(0, 1));
        _launchListener = taskListener;
    }

    public void setTaskList(TaskLoader[] tasks) {
        removeAll();
        for (int i = 0; i < tasks.length; i++) {
            final TaskLoader tl = tasks[i];
            JButton b = new JButton(tl.getLongTaskName(),
                                    tl.getResourceStack().getIcon("Task.taskShelfIcon"));
            b.setHorizontalAlignment(SwingConstants.LEFT);
            b.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    _launchListener.taskLaunchRequested(
                        new TaskLaunchRequestEvent(TaskShelfPanel.this, tl));
                }
            });
            add(b);
        }
        revalidate();
        repaint();
        // The window takes the size of the new list, so that every task shows.
        Window w = SwingUtilities.getWindowAncestor(this);
        if (w != null) {
            w.pack();
        }
    }
}
