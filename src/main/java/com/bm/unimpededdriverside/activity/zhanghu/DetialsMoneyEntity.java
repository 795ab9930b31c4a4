/*
 * Serializable holder for one money-detail row with a date, a title and a number, all kept as
 * strings.
 */
package com.bm.unimpededdriverside.activity.zhanghu;

import java.io.Serializable;

public class DetialsMoneyEntity implements Serializable {

	private static final long serialVersionUID = -8734105873636737053L;
	public String date;
	public String title;
	public String number;
}
