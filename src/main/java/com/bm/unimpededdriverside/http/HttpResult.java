/*
 * Carries one request's outcome: a code, the result text, the request url and the server message,
 * all as public fields.
 */
package com.bm.unimpededdriverside.http;

import java.io.Serializable;

/**
 *
 * @description HtttpResult对象代表通信结果
 */
public class HttpResult implements Serializable {

    /**
     * 用于序列化通信
     */
    private static final long serialVersionUID = 3289545910542470664L;

    /**
     * 默认通信错误
     */
    public int resCode = -1;

    /**
     * 通信结果
     */
    public String result;

    /**
     * 存储用户通信请求（辅助使用，可用可不用）
     */
    public String url;

    /**
     * 存储服务器返回结果
     */
    public String msg;

    /**
     * 仅设置请求码
     *
     * @param resCode 请求码
     */
    public HttpResult(int resCode) {
        // Only the code is set here; result, url and msg stay null until a caller assigns them.
        this.resCode = resCode;
    }
}
