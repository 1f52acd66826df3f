package com.dalvilix.www.newdust.utils;

/**
 * The update service's answer: code 1 carries a new version in data.
 */
public class ResultBean {
    private String code;
    private Object data;

    public String getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
