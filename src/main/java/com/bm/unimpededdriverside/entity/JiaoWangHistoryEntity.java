/*
 * Serializable history row with route, car and goods names, flags, login names, order id, freight,
 * dates, stage and order type.
 */
package com.bm.unimpededdriverside.entity;

import java.io.Serializable;

public class JiaoWangHistoryEntity implements Serializable {

    private static final long serialVersionUID = 448710570441331727L;

    public String beginProvinceCode;
    public String endProvinceCode;
    public String carTypeCode;
    public String carName;
    public String goodsName;
    
    
    public String nature;
    public String goodsTypeCode;
    public String isCarPooling;
    public String isCarload;
    
    public String carLoginName;
    public String goodsLoginName;
    public String ordersId;
    public String freight;
    public String surplusLong;
    public String createDate;
    public String lastUpdateDate;
    public String stage;
    public String ordersType;
    
    
    
    

    /**
     * The four defaults apply only to objects built with new. Java deserialization does not run
     * this constructor, so restored objects keep the values from the stream.
     */
    public JiaoWangHistoryEntity() {
        beginProvinceCode = "上海";
        endProvinceCode = "徐州";
        nature = "水果";
        lastUpdateDate = "2014.6.16";
    }

}
