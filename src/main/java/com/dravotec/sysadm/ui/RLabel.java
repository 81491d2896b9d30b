package com.dravotec.sysadm.ui;

import com.dravotec.sysadm.util.ResourceStack;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * A label whose font the resources name: key + ".font", in the form of Font.decode.
 */
public class RLabel extends JLabel {

    public RLabel(ResourceStack rs, String key) {
        setFont(Font.decode(rs.getString(key + ".font")));
    }
}
