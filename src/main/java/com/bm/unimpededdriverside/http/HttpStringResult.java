/*
 * Holds a response code, result text and message. With no constructor and no setter for resCode,
 * it keeps its -1 default until assigned directly.
 */
package com.bm.unimpededdriverside.http;

import java.io.Serializable;

/**
 *
 * @description HtttpResult对象代表通信结果
 */
public class HttpStringResult implements Serializable {

    /**
     * 用于序列化通信
     */
    private static final long serialVersionUID = -3499016800119861019L;

    /**
     * 默认通信错误
     */
    public int resCode = -1;

    /**
     * 通信结果
     */
    public String result;

    /**
     * 存储服务器返回结果
     */
    public String msg;

    /**
     * 设置错误信息
     */
    public void setErrorMsg(String xml) {
        // Stores the reference as given, null included.
        msg = xml;
    }

    /**
     * 设置结果
     */
    public void setResult(String xml) {
        // Overwrites any earlier result.
        result = xml;
    }
}
