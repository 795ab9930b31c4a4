/*
 * Serializable holder for a car's profile: load, image arrays, owner details, location, car and
 * box types, box size, carried goods types and several is/take flags, all kept as strings.
 */
package com.bm.unimpededdriverside.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CarInfoEntity implements Serializable {
    private static final long serialVersionUID = -6632650675751425300L;
    public String areaCode;
    public String weight;
    public String unit;
    /**
     * Image fields are plain String arrays and stay null until they are assigned.
     */
    public String cardImage[];
    public String jiashiImage[];
    public String xingshiImage[];
    public String carImage[];
    /**
     * Starts as an empty string rather than null, unlike the other strings here.
     */
    public String carName = "";
    public String carPhone;
    public String carMember;
    public String sex;
    public String registrationDate;
    public String userAvatarImage;
    public String company;

    public String provinceCode;
    public String cityCode;
    public String address;

    public String tbCarTypeCode;
    public String tbCarTypeName;

    public String tbCarBoxTypeCode;
    public String tbCarBoxTypeName;

    public ArrayList<CarGoodsType> carGoodsType;
    public String carLongCode;
    public String carBoxLong;
    public String carBoxWide;
    public String carBoxHigh;

    public String andemAxleCode;
    public String takeRisks;
    public String isCustomsControl;
    public String isCargoInsurance;
    public String isInvoice;

    /**
     * Non-static inner class, so each instance keeps a link to its CarInfoEntity and serializing
     * one also writes that outer object.
     */
    public class CarGoodsType implements Serializable {
        public String tbGoodsTypeCode;
        public String tbGoodsTypeName;
    }
}
