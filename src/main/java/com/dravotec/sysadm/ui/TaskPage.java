package com.dravotec.sysadm.ui;

import com.dravotec.sysadm.ui.taskData.TaskDataVerifier;
import com.dravotec.sysadm.util.ResourceStack;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A page of a task: rows of a label and a component. The label of a component added with a
 * key is the resource key + ".label", and it shows only while its component shows.
 */
public class TaskPage extends JPanel {

    private final ResourceStack _pageResources;
    private final Vector _pageVerifiers = new Vector();

    /**
     * @param rs the resources of the page's labels.
     * @param name the page's name.
     */
    public TaskPage(ResourceStack rs, String name) {
        super(new GridBagLayout());
        _pageResources = rs;
        setBorder(new EmptyBorder(10, 10, 10, 10));
    }

    /**
     * Builds the page's components; runs once, when the page is first shown. Subclasses call
     * super.createUI() first.
     */
    public void createUI() {
    }

    public void addTaskComponent(Component c, String key) {
        addRow(new JLabel(_pageResources.getString(key + ".label")), c);
    }

    /**
     * Adds the component across the whole row.
     */
    public void addTaskComponent(Component c) {
        add(c, constraints(GridBagConstraints.REMAINDER));
    }

    /**
     * Adds a component that the user may leave empty; its label says so.
     */
    protected void addOptionalTaskComponent(Component c, String key) {
        addRow(new JLabel(MessageFormat.format(_pageResources.getString("TaskPage.optional"),
                                               _pageResources.getString(key + ".label"))), c);
    }

    /**
     * Adds a verifier that runs when the user leaves the page forward or presses OK.
     */
    public void setVerifier(TaskDataVerifier verifier) {
        _pageVerifiers.addElement(verifier);
    }

    Vector getVerifiers() {
        return _pageVerifiers;
    }

    private void addRow(final JLabel label, Component c) {
        add(label, constraints(1));
        add(c, constraints(GridBagConstraints.REMAINDER));
        label.setVisible(c.isVisible());
        c.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                label.setVisible(true);
            }

            public void componentHidden(ComponentEvent e) {
                label.setVisible(false);
            }
        });
    }

    /**
     * Places the next component after the last one, in a new row after a row's last component
     * (width REMAINDER), so plain add() calls of subclasses fit in too.
     */
    private static GridBagConstraints constraints(int width) {
        GridBagConstraints g = new GridBagConstraints();
        g.gridwidth = width;
        g.anchor = GridBagConstraints.WEST;
        g.insets = new Insets(2, 2, 2, 6);
        return g;
    }
}
