package com.bm.unimpededdriverside.entity;

import java.io.Serializable;

public class XuanZeShenSuDingDanEntity implements Serializable {
	private static final long serialVersionUID = 6016480075648818375L;
	
	/**
	 * goodsTypeCode and carTypeCode use the same code table, 1 to 3.
	 */
	public String goodsTypeCode;// 货物类型代码，1=重货 2=轻货 3=集装箱
	public String carTypeCode;// 车类型代码，1=重货 2=轻货 3=集装箱
	public String carNameId;// 车长id
	public String goodsNameId;// 货名ID
	public String goodsId;// 货名id
	public String goodsName;// 货名
	public String weight;// 体积
	public String unit;// 单位，1=方 2=箱 3=件 4=吨
	public String isCarPooling;// 是否拼车 0=零担,1=整车
	public String isCarload;// 是否全装 0=部分,1=全部
	public String nature;// 物品性质 0=普通,1=特殊
	public String ordersType;// 订单类型,1=委托单2=订单
	/**
	 * One stage code is the letter A, so this field has to stay a string.
	 */
	public String stage;// 状态 1发布 2有人响应（等待货主确认车主是否上传到货凭证信息） 3货主驳回 4车主确认货物金额信息5车主同意送达6车主确认收货7等待车主上传签单照片 8送达 9退单 A弃单,
	/**
	 * qdr, bqdate and isPingjia start with preset values. Every field below starts as "", while
	 * those above start as null.
	 */
	public String qdr="张三" ;// 企单人
	public String bqdate="2014.6.11" ;// 装车时间
	public String isPingjia="0" ;
	public String carName="";// 车长名字
	public String usersId="";// 车主id
	public String reviewId="";// 评论id
	public String attitude="";// 服务态度
	public String speed="";// 配送迅速
	public String intach="";// 物品完好
	public String sincerity="";// 服务真诚
	public String remark="";// 评论内容
	public String beginProvinceCode="";// 始发地省code
	public String beginProvinceName="";// 始发地省名字
	public String beginCityCode="";// 始发地市code
	public String beginCityName="";// 始发地市名字
	public String endProvinceCode="";// 目的地省code
	public String endProvinceName="";// 目的地省名字
	public String endCityCode="";// 目的地市code
	public String endCityName="";// 目的地市名字
	public String stageName="";// 状态名字
	public String createDate="";// 创建日期
	public String lastUpdateDate="";// 最后修改时间
	public String ordersId="";// 令单id
	public String ordersCode="";// 令单号
	public String surplusVolume="";// 剩余体积
	public String surplusWeight="";// 剩余重量
	public String freight="";// 运费
}
