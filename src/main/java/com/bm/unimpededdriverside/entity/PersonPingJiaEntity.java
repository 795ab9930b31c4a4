/*
 * Serializable review with route, date, three score strings, a textNum count and content, all
 * preset.
 */
package com.bm.unimpededdriverside.entity;

import java.io.Serializable;

public class PersonPingJiaEntity implements Serializable {
    private static final long serialVersionUID = 6016480075648818375L;
    public int textNum = 3;
    public String userName = "司机老王";
    public String qsAddress = "上海";
    public String zdAddress = "天津";
    public String date = "2014.6.11";
    public String taidu = "5";
    public String chengXin = "3";
    public String wanhaolv = "4";
    /**
     * The three identical literals are joined at compile time into one constant string.
     */
    public String content = "货物及时送到了，而且完好无损司机态度也不错，以后就锁定他了！" +
            "货物及时送到了，而且完好无损司机态度也不错，以后就锁定他了！" +
            "货物及时送到了，而且完好无损司机态度也不错，以后就锁定他了！";
}
