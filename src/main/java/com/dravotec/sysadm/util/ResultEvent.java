package com.dravotec.sysadm.util;

/**
 * What an asynchronous operation reports to its ResultListener: a result and, on failure, a
 * reason for the user.
 */
public class ResultEvent {

    private final Object _result;
    private String _reason;

    public ResultEvent(Object source) {
        this(source, null);
    }

    public ResultEvent(Object source, Object result) {
        _result = result;
    }

    public Object getResult() {
        return _result;
    }

    public String getReason() {
        return _reason;
    }

    public void setReason(String reason) {
        _reason = reason;
    }
}
