/*
 * Serializable record for one review: reviewer name, time, four rating strings and remark text,
 * all defaulting to empty strings, with textNum starting at 3.
 */
package com.bm.unimpededdriverside.entity;

import java.io.Serializable;

public class PingJiaMessageEntity implements Serializable {
    private static final long serialVersionUID = -44887990378720182L;
    public String reviewName = "";// 评价用户名称
    public String createDate = "";// 评价时间
    public String attitude = "";// 服务态度
    public String speed = "";// 配送迅捷
    public String intach = "";// 物品完好
    public String sincerity = "";// 服务诚心
    public String remark = "";// 评价内容
    public int textNum = 3;// 评价文字数
}
