package com.dravotec.sysadm.util;

/**
 * What an asynchronous operation reports to its ResultListener: its source, a result and, on
 * failure, a reason for the user.
 */
public class ResultEvent {

    private final Object _source;
    private Object _result;
    private String _reason;

    public ResultEvent(Object source) {
        this(source, null);
    }

    public ResultEvent(Object source, Object result) {
        _source = source;
        _result = result;
    }

    public Object getSource() {
        return _source;
    }

    public Object getResult() {
        return _result;
    }

    public void setResult(Object result) {
        _result = result;
    }

    public String getReason() {
        return _reason;
    }

    public void setReason(String reason) {
        _reason = reason;
    }
}
