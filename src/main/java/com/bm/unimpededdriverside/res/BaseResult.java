/*
 * Shared envelope that every server response is parsed into: status 1 means success, and msg
 * explains a failure.
 */
package com.bm.unimpededdriverside.res;

import java.io.Serializable;

public class BaseResult implements Serializable {

    public static final int STATUS_SUCCESS = 1;

	private static final long serialVersionUID = -2592849950094769081L;

    public int status;

    /** 请求结果说明 */
    public String msg;

}
