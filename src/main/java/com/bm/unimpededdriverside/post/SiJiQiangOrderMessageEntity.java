/*
 * Request body for a driver grabbing an order. It holds who grabs, which order, the payee's bank
 * details, and the cargo owner's id and name.
 */
package com.bm.unimpededdriverside.post;

/**
 * 司机抢单信息
 */
public class SiJiQiangOrderMessageEntity extends BasePostEntity {

    /**
     * Serialization id; keep it fixed to stay compatible.
     */
    private static final long serialVersionUID = 5009635626869741128L;


    /**
     * 用户编号
     **/
    public String userId;

    /**
     * 车源编号
     **/
    public String ordersId;

    /**
     * 银行编号
     **/
    public String bankCode;

    /**
     * 银行卡号
     **/
    public String cardNo;

    /**
     * 收款人名字
     **/
    public String bankUserName;

    /**
     * 货主的编号
     **/
    public String createUsersId;

    /**
     * 货主的编号(名字)
     **/
    public String userName;

}
