package com.dravotec.sysadm.ui;

/**
 * A component that holds listeners or shared resources and lets them go when its window closes.
 */
public interface ExtraCleanup {

    void extraCleanup();
}
