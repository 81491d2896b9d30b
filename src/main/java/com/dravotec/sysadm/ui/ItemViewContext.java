package com.dravotec.sysadm.ui;

import com.dravotec.sysadm.util.ResourceStack;

/**
 * What an item view's renderers work with: the host, and the resources of the category shown.
 */
public class ItemViewContext {

    private final HostContext _hc;
    private final ResourceStack _rs;

    public ItemViewContext(HostContext hc, ResourceStack rs) {
        _hc = hc;
        _rs = rs;
    }

    public HostContext getHostContext() {
        return _hc;
    }

    public ResourceStack getResourceStack() {
        return _rs;
    }
}
