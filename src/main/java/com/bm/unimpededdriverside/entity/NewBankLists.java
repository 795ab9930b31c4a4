/*
 * Serializable bank entry with id, bank, money, name and card number, where bankInfo nests another
 * NewBankLists that is serialized along with it.
 */
package com.bm.unimpededdriverside.entity;

import java.io.Serializable;

public class NewBankLists implements Serializable {

    private static final long serialVersionUID = 3174386874573743419L;
    public String id;
    public String bankCode;
    public String money;
    public String name;
    public String cardNo;
    public NewBankLists bankInfo;
}
