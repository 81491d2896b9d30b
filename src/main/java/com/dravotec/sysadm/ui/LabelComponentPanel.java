package com.dravotec.sysadm.ui;

import com.dravotec.sysadm.util.ResourceStack;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Rows of a label and a component.
 */
public class LabelComponentPanel extends JPanel {

    private final ResourceStack _rs;

    public LabelComponentPanel(ResourceStack rs) {
        super(new GridBagLayout());
        _rs = rs;
    }

    /**
     * Adds a row: the label that the resource key + ".label" holds, and the component.
     */
    public void addComponent(Component c, String key) {
        GridBagConstraints g = new GridBagConstraints();
        g.anchor = GridBagConstraints.NORTHWEST;
        g.insets = new Insets(2, 4, 2, 4);
        add(new JLabel(_rs.getString(key + ".label")), g);
        g.gridwidth = GridBagConstraints.REMAINDER;
        g.weightx = 1;
        g.fill = GridBagConstraints.HORIZONTAL;
        add(c, g);
    }
}
