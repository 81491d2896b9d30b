package com.dravotec.sysadm.plugin;

import com.dravotec.sysadm.ui.HostContext;

/**
 * LogViewer for the System Activity logs.
 */
public class SaLogViewer extends LogViewer
  {
  public SaLogViewer(String product)
    {
    // "SaLogViewer" selects the SaLogViewerP bundles. "readSaLog" is the privilege checked and the
    // command run.
    super(product, "SaLogViewer", "readSaLog");
    }

 /****************************************************************************
  * Static function to launch a Viewer of System Activity Logs.
  * Raises the existing viewer for this product if there is one,
  * otherwise creates a new window.
  */

  public static void launchLogViewer (String product, HostContext hc)
    {
    // The prefix differs from LogViewer's, so both viewers can be open for the same product at
    // once.
    String context_info = "SaLogViewer" + product;
    if (LogViewer.launchedLogViewer(context_info, hc))
      return;
    SaLogViewer logViewer = new SaLogViewer(product);
    logViewer.initTaskManagerPlugin(hc, null);
    logViewer.taskManagerLaunchFrame();
    }

  /********************************************************************
  * same as LogViewer.taskManagerLaunchFrame but with the SaLogViewer key
  */
  public void taskManagerLaunchFrame()
    {
    // This key must match the one launchLogViewer checks.
    String context_info = "SaLogViewer" + _product;
    this.taskManagerLaunchFrame(context_info);
    }
  }
