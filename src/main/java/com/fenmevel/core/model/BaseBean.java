/*
 * Holds one parsed reply; with no setters, its fields are filled only by the parser, and callers
 * check code before reading result.
 */
package com.fenmevel.core.model;

/**
 * Server reply {"code":int,"msg":String,"result":...}; code 200 = ok.
 */
public class BaseBean<T> {
    private int code;
    private String msg;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
