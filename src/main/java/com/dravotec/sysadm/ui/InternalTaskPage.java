package com.dravotec.sysadm.ui;

import com.dravotec.sysadm.util.ResourceStack;

/**
 * A TaskPage without the page margin: a part of another page, or a page that lays out panels
 * of its own.
 */
public class InternalTaskPage extends TaskPage {

    public InternalTaskPage(ResourceStack rs, String name) {
        super(rs, name);
        setBorder(null);
    }
}
