/*
 * Serializable item with name, amount and count strings, each starting from a fixed default value.
 */
package com.bm.unimpededdriverside.entity;

import java.io.Serializable;

public class HuoWuQingDanEntity implements Serializable {
    private static final long serialVersionUID = -3503322159115281914L;

    public String name = "危险品";
    public String much = "200";
    public String number = "20";
}
