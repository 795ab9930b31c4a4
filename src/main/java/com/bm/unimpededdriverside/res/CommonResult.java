/*
 * Response envelope whose data field is a single object of type T.
 */
package com.bm.unimpededdriverside.res;

public class CommonResult<T> extends BaseResult {

	private static final long serialVersionUID = -283042288791896637L;

    /** 返回数据 */
    public T data;

}
