/*
 * Envelope around a response: an integer code, a message text and a payload of type T.
 */
package com.yz.net.bean;

public class NetWorkBody<T> {

    private int code;
    private String message;
    private T data;

    public NetWorkBody() {
    }

    /**
     * Leaves code at 0 and data null.
     */
    public NetWorkBody(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    @SuppressWarnings("unchecked")
    public void setData(Object data) {
        // The unchecked cast does no type check under erasure, so a mismatched object fails only
        // where getData's result is used as T.
        this.data = (T) data;
    }
}
