/*
 * Judges whether one item passes, answering with an ItemTestResult.
 */
package com.dravotec.sysadm.category;

public interface ItemTester {

    ItemTestResult testItem(Item item);
}
