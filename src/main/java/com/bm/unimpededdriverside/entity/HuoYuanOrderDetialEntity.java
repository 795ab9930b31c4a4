/*
 * Serializable order detail. It holds parties and phones, goods, freight, weight and unit, and
 * start and end places as names, codes and addresses. It also holds insurance and invoice flags,
 * best and total dimensions and volumes, goods images, validity and transport dates, a goods list
 * and invoice details. The rush-prefixed fields keep a second set of start and end place names
 * beside the order's own.
 */
package com.bm.unimpededdriverside.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HuoYuanOrderDetialEntity implements Serializable {

    private static final long serialVersionUID = -4286187118753128254L;

    public String ordersId;
    public String consignor;
    public String consigner;
    public String consignerPhone;
    public String goodsName;
    public String freight;
    public String weight;
    public String unit;
    public String paymentType;
    public String beginProvinceName;
    public String beginAreaName;
    public String beginCityName;
    public String endProvinceName;
    public String endAreaName;
    public String endCityName;


    public String beginProvinceCode;
    public String endProvinceCode;

    public String createUsersId;

    public String harvestPhone;
    public String isInvoice;
    public String isCargoInsurance;
    public String insuranceMoney;
    public String insuredMoney;
    public String isCustomsControl;
    public String serviceCharge;
    public String isCarSharing;
    public String carCount;
    public String bestLong;
    public String bestWide;
    public String bestHigh;
    public String bestVolume;
    public String totalLong;
    public String totalWide;
    public String totalHigh;
    public String totalVolume;
    public String beginAddress;
    public String endAddress;
    public String remark;
    public String[] goodsImage;
    public String beginTransportDate;
    public String endTransportDate;
    public String carBoxTypeCode;
    public String tbCarBoxTypeCode;
    public String tbCarTypeCode;
    public String tbGoodsTypeCode;
    /**
     * ArrayList is Serializable, so the list is written with the order, provided each
     * QingDanEntity in it is Serializable too.
     */
    public ArrayList<QingDanEntity> goods;
    public String otherCode;
    public InvoiceInfo invoiceInfo;
    public String beginValidDate;
    public String endValidDate;
    public String ordersCode;
    public String createDate;
    public String rushUsersId;
    public String rushBeginProvinceName;
    public String rushBeginAreaName;
    public String rushBeginCityName;
    public String rushEndProvinceName;
    public String rushEndAreaName;
    public String rushEndCityName;
    public String goodsId;
    public String goodsPhone;
    public String allMultiFile;

    /**
     * Non-static inner class, so each instance keeps a reference to its outer order, which is
     * serialized along with it. With no declared serialVersionUID, the runtime derives one from
     * the class shape.
     */
    public class InvoiceInfo implements Serializable {

        public String type;
        public String nature;
        public String company;
        public String number;
        public String phone;
        public String address;
        public String linkMan;
    }
}
