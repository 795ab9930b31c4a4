/*
 * Serializable message with id, title, content, date, sender and stage. The text fields start as
 * empty strings, while sender and stage start from fixed values.
 */
package com.bm.unimpededdriverside.entity;

import java.io.Serializable;

public class MessageCenterEntity implements Serializable {

    private static final long serialVersionUID = -8408583294048382873L;

    public String id;
    public String title = "";
    public String content = "";
    public String createDate = "";
    public String createUser = "一路畅通管理员";
    public String stage = "0";
}
