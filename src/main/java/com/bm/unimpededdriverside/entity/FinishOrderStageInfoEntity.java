/*
 * Serializable snapshot of a finished order: freight, both parties and their phones, goods,
 * service charge, payment, several is-flags, reject cause and stage fields, plus a nested
 * evaluation.
 */
package com.bm.unimpededdriverside.entity;

import java.io.Serializable;

public class FinishOrderStageInfoEntity implements Serializable {

    private static final long serialVersionUID = -3439458247664957428L;

    public String freight;
    public String consignor;
    public String org;
    public String consignerPhone;
    public String harvestPhone;
    public String goodsName;
    public String goodsNameId;
    public String serviceCharge;
    public String userType;
    public String paymentType;
    public String isShouKuan;
    public String isGoodsFk;
    public String isCarFK;
    public String isReject;
    public String cause;
    public String stage;

    public String evaluatestage;
    public String transportstage;
    public String carevaluatestage;
    /**
     * PingJiaMessageEntity must itself be Serializable, or serializing this object fails whenever
     * this field is set.
     */
    public PingJiaMessageEntity usersEvaluation;


}
