/*
 * Gathers registration, vehicle, bank, review and refusal fields in one public-field form. A
 * caller fills only what its request needs and leaves the rest null. Several uploads appear twice:
 * once as a String and once as an ArrayList<String> with a 1 suffix.
 */
package com.bm.unimpededdriverside.post;

import java.util.ArrayList;

/**
 * 提交信息
 */
public class RegisterPostEntity extends BasePostEntity {

    /**
     * Same value as AppeaPostEntity's id. Serialization checks it per class, so the match causes
     * no clash.
     */
    private static final long serialVersionUID = 672055285343978363L;

    public String type;
    /**
     * 用户名
     */
    public String userName;
    /**
     * 登录名
     */
    public String loginName;
    /**
     * worker设置userId，carOwner不要
     */
    public String userId;
    /**
     * Kept apart from userId; nothing here relates the two.
     */
    public String rushUsersId;
    /**
     * 公司名称
     */
    public String company;
    /**
     * 登记日期
     */
    public String registrationDate;
    /**
     * 车辆编号20168
     */
    public String flag;
    /**
     * 货车电梯
     */
    public String weight;
    /**
     * 载货类型，编码
     */
    public String goodsTypeCode;
    /**
     * 车辆类型，编码
     */
    public String carTypeCode;
    public String ordersId;
    /**
     * 车长，编码
     */
    public String carLongCode;
    /**
     * 轴数，编码
     */
    public String axleCode;
    /**
     * 车厢最长
     */
    public String carBoxLong;
    /**
     * 车厢最宽
     */
    public String carBoxWide;
    /**
     * 车厢最高
     */
    public String carBoxHigh;
    /**
     * 车厢类型 1洗底箱 2高栏 3中栏 4低板 5封闭 6挂车 7敞篷
     */
    public String carBoxTypeCode;
    /**
     * 接单类型 1大票 2小票
     */
    public String ordersType;
    /**
     * 所属省
     */
    public String provinceCode;
    /**
     * 所属市
     */
    public String cityCode;
    /**
     * 所属区
     */
    public String areaCode;
    /**
     * 营运证信息
     */
    public String jsMultiFile;
    /**
     * List form of jsMultiFile. Nothing here copies between the two, so a caller fills whichever
     * form its request reads.
     */
    public ArrayList<String> jsMultiFile1;
    /**
     * 营运证信息
     */
    public String runMultiFile;
    /**
     * List form of runMultiFile, independent of it.
     */
    public ArrayList<String> runMultiFile1;
    public String topImage;
    /**
     * List form of topImage, independent of it.
     */
    public ArrayList<String> topImage1;
    /**
     * 车辆多图
     */
    public String carMultiFile;
    /**
     * List form of carMultiFile, independent of it.
     */
    public ArrayList<String> carMultiFile1;
    public String cardId;
    /**
     * 银行编码
     */
    public String bankCode;
    /**
     * 银行卡号
     */
    public String cardNo;
    /**
     * 承担返单 0不是 1是
     */
    public String isInvoice;
    /**
     * 回单多图
     */
    public String cardMultiFile;
    /**
     * List form of cardMultiFile, independent of it.
     */
    public ArrayList<String> cardMultiFile1;
    /**
     * 带人，0：不带人1：带人
     */
    public String carMember;
    /**
     * 是否报价（冲突）
     */
    public String isCustomsControl;
    /**
     * 是否保险
     */
    public String isCargoInsurance;
    /**
     * 个人邀请码
     */
    public String referees;
    /**
     * 评论内容
     */
    public String content;
    /**
     * 评分单位
     */
    public String unit;
    /**
     * 真实姓名
     */
    public String name;
    /**
     * 性别
     */
    public String sex;
    /**
     * 住址
     */
    public String address;
    /**
     * 手机号
     */
    public String mobileNumber;
    /**
     * Plain text set by the caller next to mobileNumber; no check happens here.
     */
    public String authCode;
    /**
     * 拒绝理由
     */
    public String cause;
    public String goodsId;

    /**
     * 是否承担风险
     */
    public String takeRisks;

    /**
     * 登录密码（明文）
     */
    public String password;

}
