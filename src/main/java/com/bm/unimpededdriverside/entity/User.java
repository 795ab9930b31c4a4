package com.bm.unimpededdriverside.entity;

import java.io.Serializable;

public class User implements Serializable {
	private static final long serialVersionUID = -7819498102619483872L;

	public String userId;// 用户id
	public String userName;// 用户账号
	public String loginName;// 登录名
	public String userType;// 用户类型
	public String name; // 真实姓名
	public String cardId;// 身份证号码
	public String address;// 现住址
	public String mobileNumber;// 手机号
	public String fixedTelephone;// 固定电话
	public String emergencyTelephone;// 紧急联系方式手机
	public String stage;// 执行阶段
	public String type; // 类型
	public String createDate;// 创建时间
	public String perfect;// 身份完整度
	public String balance;// 余额
	public BankInfo bankInfo;
	public boolean isLogins; // 是否有登陆信息
	public String image; // 用户头像路径
	public String isTransport; // 是否正在运输 1 否 2是
	public String tradingPassword; // 交易密码
	public String topMultiUrl;
	public String referees; // 推荐人姓名
	public String pushMessage; // 推送code
	public String sex;
	public String company;
	public String[] cardImage;
	public String[] jiashiImage;
	/**
	 * isLogin starts false, while isLogins is a separate flag with no initializer.
	 */
	public boolean isLogin = false;

	/**
	 * BankInfo is a non-static inner class. Each instance holds its enclosing User, needs one to
	 * be created, and serializes it along with itself.
	 */
	public class BankInfo implements Serializable {

		private static final long serialVersionUID = 5181254427921506370L;

		public String id;// 银行卡号,
		public String bankCode;// 开户行编号,
		public String cardNo;// bank_cardtype=1卡号，bank_cardtype=2支付宝号
		public String name;// bank_cardtype=1户名，bank_cardtype=2支付宝姓名

	}

}
