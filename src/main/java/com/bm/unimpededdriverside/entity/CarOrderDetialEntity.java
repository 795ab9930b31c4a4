/*
 * Serializable order detail for a car listing. It holds start and end place as names and codes,
 * addresses, transport dates, payment, freight, remaining box size and weight, order identifiers
 * and a nested AppCarInfo with the car's specs.
 */
package com.bm.unimpededdriverside.entity;

import java.io.Serializable;

public class CarOrderDetialEntity implements Serializable {
    /**
     * A fixed id keeps serialized copies readable for as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 3898760405536942577L;
    public String beginProvinceName;
    public String beginAreaName;
    public String beginCityName;
    public String endProvinceName;
    public String endAreaName;
    public String endCityName;

    public String beginProvinceCode;
    public String beginAddress;
    public String endProvinceCode;
    public String endAddress;
    public String beginTransportDate;
    public String endTransportDate;
    public String paymentType;
    public String freight;
    public String isCarPooling;
    public String carLongCode;
    public String isInvoice;
    public String isCarload;
    public String remark;
    public String createDate;
    public String surplusLong;
    public String surplusWide;
    public String surplusHigh;
    public String surplusWeight;
    public String ordersCode;
    public String ordersId;
    public AppCarInfo appCarInfo;

    /**
     * Non-static inner class, so each AppCarInfo holds a reference to its outer order and is
     * written together with it when serialized. It declares its own serialVersionUID.
     */
    public class AppCarInfo implements Serializable {
        private static final long serialVersionUID = -7401946941676031558L;
        public String[] carImage;
        public String weight;
        public String unit;
        public String tbCarTypeCode;
        public String tbCarTypeName;
        public String tbCarBoxTypeCode;
        public String tbCarBoxTypeName;
        public String carBoxLong;
        public String carBoxWide;
        public String carBoxHigh;
        public String andemAxleCode;
        public String isCustomsControl;
        public String isCargoInsurance;
        public String takeRisks;
    }
}
