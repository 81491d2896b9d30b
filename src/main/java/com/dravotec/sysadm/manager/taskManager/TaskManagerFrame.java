package com.dravotec.sysadm.manager.taskManager;

import com.dravotec.sysadm.ui.HostContext;
import com.dravotec.sysadm.ui.UIContext;

/**
 * A plugin that opens a window of its own on a host.
 */
public interface TaskManagerFrame {

    /**
     * Gives the plugin the host it works on; called before taskManagerLaunchFrame.
     */
    void initTaskManagerPlugin(HostContext hc, UIContext uic);

    /**
     * Opens the plugin's window, or raises it when it is open already.
     */
    void taskManagerLaunchFrame();
}
