/*
 * Response envelope whose data field is a string, which stays null when the JSON omits it.
 */
package com.bm.unimpededdriverside.res;

public class StringResult extends BaseResult {
	
	private static final long serialVersionUID = -2412070400707683438L;

	/** 返回数据 */
	public String data;

}
