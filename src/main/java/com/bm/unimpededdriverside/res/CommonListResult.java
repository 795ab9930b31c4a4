/*
 * Response envelope whose data field is a list of T items.
 */
package com.bm.unimpededdriverside.res;

import java.util.ArrayList;

public class CommonListResult<T> extends BaseResult {

	private static final long serialVersionUID = -283042288791896637L;

    /** 返回数据 */
    public ArrayList<T> data;
	
}
