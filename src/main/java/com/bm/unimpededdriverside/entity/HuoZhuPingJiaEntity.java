/*
 * Serializable review with user name, date, two score strings and text, all starting from fixed
 * default values that a new object shows until they are overwritten.
 */
package com.bm.unimpededdriverside.entity;

import java.io.Serializable;

public class HuoZhuPingJiaEntity implements Serializable {
    private static final long serialVersionUID = 6016480075648818375L;

    public String userName = "司机老王";
    public String date = "2014.6.11";
    public String taidu = "5";
    public String chengXin = "5";
    public String content = "货物及时送到了，而且完好无损司机态度也不错，以后就锁定他了！";


}
