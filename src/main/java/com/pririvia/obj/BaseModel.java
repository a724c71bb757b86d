/*
 * Wraps each server reply: error fields next to a payload of type T. Only error_msg and
 * request_code have setters, so a caller can tag the reply with its InterfaceFinals value and
 * replace the message; SelectPayWayActivity's onSuccess compares that tag with GETPREPAYID before
 * casting getResult().
 */
package com.pririvia.obj;

import com.pririvia.finals.InterfaceFinals;

import java.io.Serializable;

/**
 * 接口返回的外层结构。success 为 "t"/"true" 成功，"f" 失败；result 为具体数据，
 * 上传接口的数据在 data 里。request_code 不来自服务器，由 BaseAsyncTask 写入。
 */
public class BaseModel<T> implements Serializable {
    private String success;
    private String error;
    private String error_msg;
    private String desc;
    private T result;
    private T data;
    /**
     * Tag of the request that produced this reply; null until setRequest_code is called.
     */
    private InterfaceFinals request_code;

    public String getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getDesc() {
        return desc;
    }

    public T getResult() {
        return result;
    }

    public T getData() {
        return data;
    }

    public InterfaceFinals getRequest_code() {
        return request_code;
    }

    public void setRequest_code(InterfaceFinals request_code) {
        this.request_code = request_code;
    }
}
