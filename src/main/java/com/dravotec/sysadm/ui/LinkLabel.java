package com.dravotec.sysadm.ui;

import com.dravotec.sysadm.util.ResourceStack;

import javax.swing.JLabel;

/**
 * A label whose text is the resource key + ".label".
 */
public class LinkLabel extends JLabel {

    public LinkLabel(ResourceStack rs, String key) {
        super(rs.getString(key + ".label"));
    }
}
