/*
 * Serializable name-and-count pair, both strings, preset to fixed default values.
 */
package com.bm.unimpededdriverside.entity;

import java.io.Serializable;

public class QingDanEntity  implements Serializable {
	private static final long serialVersionUID = -8499003591774360805L;
	
	public String name = "木箱";
	public String count = "5";
}
