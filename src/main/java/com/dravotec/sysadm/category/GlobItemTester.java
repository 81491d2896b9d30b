package com.dravotec.sysadm.category;

/**
 * An ItemTester that tests items against a glob pattern.
 */
public interface GlobItemTester extends ItemTester {

    void setGlob(String glob);
}
