/*
 * Receives an asynchronous operation's outcome: succeeded on success, failed with a reason
 * otherwise.
 */
package com.dravotec.sysadm.util;

public interface ResultListener {

    void succeeded(ResultEvent e);

    void failed(ResultEvent e);
}
