/*
 * Serializable bank card record whose bankCode and cardNo start with fixed values until they are
 * assigned.
 */
package com.bm.unimpededdriverside.entity;

import java.io.Serializable;

public class BankEntity implements Serializable {
    private static final long serialVersionUID = -6724723328130497683L;
    public String id;
    public String userId;
    public String bankCode = "中国银行";
    public String cardNo = "3131312312323123123123123";
}
