/*
 * Response envelope whose data field is an int, which stays 0 when the JSON omits it.
 */
package com.bm.unimpededdriverside.res;

public class IntegerResult extends BaseResult {
	
	private static final long serialVersionUID = -4149344419479398533L;

    /** 返回数据 */
    public int data;

}
