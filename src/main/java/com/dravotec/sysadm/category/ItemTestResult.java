/*
 * The two fixed instances mark whether an item passed a test, and are compared by identity.
 */
package com.dravotec.sysadm.category;

public class ItemTestResult {

    public static final ItemTestResult TEST_PASSED = new ItemTestResult();
    public static final ItemTestResult TEST_FAILED = new ItemTestResult();

    private ItemTestResult() {
    }
}
