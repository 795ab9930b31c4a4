/*
 * Request body for publishing vehicle space. Transport and validity periods are each a begin/end
 * pair of strings. Each end of the route is given at three levels, province, city and area, as
 * both a code and a name, plus a free-text address. Both forms are public, and nothing here keeps
 * a code matched to its name. Per their comments, yes/no options such as isCarload, isInvoice and
 * isCarPooling take "0" or "1". Sizes, weight and freight are numbers held as text, so callers
 * must format and check them.
 */
package com.bm.unimpededdriverside.post;

/**
 * 发布车源
 */
public class CheYuanFaBuEntity extends BasePostEntity {

    /**
     * Serialization id for this class; keep it fixed so copies written earlier can still be read
     * back.
     */
    private static final long serialVersionUID = -1723277022334162421L;

    /**
     * 用户编号
     **/
    public String userId;

    /**
     * 装货开始时间
     **/
    public String beginTransportDate;

    /**
     * 装货结束时间
     **/
    public String endTransportDate;

    /**
     * 装货开始时间
     **/
    public String beginValidDate;

    /**
     * 装货结束时间
     **/
    public String endValidDate;

    /**
     * 装货省（编号）
     **/
    public String beginProvinceCode;

    /**
     * 装货省（名称）
     **/
    public String beginProvinceName;

    /**
     * 装货市（编号）
     **/
    public String beginCityCode;

    /**
     * 装货市（名称）
     **/
    public String beginCityName;

    /**
     * 装货区（编号）
     **/
    public String beginAreaCode;

    /**
     * 装货区（名称）
     **/
    public String beginAreaName;

    /**
     * 装货详细地址
     **/
    public String beginAddress;

    /**
     * 到货省（编号）
     **/
    public String endProvinceCode;

    /**
     * 到货省（名称）
     **/
    public String endProvinceName;

    /**
     * 到货市（编号）
     **/
    public String endCityCode;

    /**
     * 到货市（名称）
     **/
    public String endCityName;

    /**
     * 到货区（编号）
     **/
    public String endAreaCode;

    /**
     * 到货区（名称）
     **/
    public String endAreaName;

    /**
     * 到货详细地址
     **/
    public String endAddress;

    /**
     * 是否见证整车装卸（0 不是 1是）
     **/
    public String isCarload;

    /**
     * 是否提供发票（0 不是 1是）
     **/
    public String isInvoice;

    /**
     * 剩余体积（数字*方）
     **/
    public String surplusVolume;

    /**
     * 剩余重量（数字*吨）
     **/
    public String surplusWeight;

    /**
     * 剩余长（单位米）
     **/
    public String surplusLong;

    /**
     * 剩余宽（单位米）
     **/
    public String surplusWide;

    /**
     * 剩余高（单位米）
     **/
    public String surplusHigh;

    /**
     * 货运费（数字*元）
     **/
    public String freight;

    /**
     * 是否拼车（0 不是 1是）
     **/
    public String isCarPooling;

    /**
     * 收款人姓名
     **/
    public String bankUserName;

    /**
     * 银行开户行CODE
     **/
    public String bankCode;

    /**
     * 银行卡号
     **/
    public String cardNo;

    /**
     * 货主联系电话
     **/
    public String relationPhone;

    /**
     * 运费支付方式
     **/
    public String paymentType;

    /**
     * 留言内容
     **/
    public String remark;

    /**
     * 银行编号
     **/
    public String carBankId;

}
