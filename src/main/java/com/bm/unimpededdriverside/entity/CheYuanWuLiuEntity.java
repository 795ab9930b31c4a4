/*
 * Serializable status line with a status text, date and time, each starting from a fixed default
 * value.
 */
package com.bm.unimpededdriverside.entity;

import java.io.Serializable;

public class CheYuanWuLiuEntity implements Serializable {
    private static final long serialVersionUID = 6016480075648818375L;

    public String zhuangtai = "到达北京";
    public String date = "2014.6.11";
    public String time = "8:00";
}
