/*
 * Holds app-wide constants: a handler message code, a few image URLs, action type keys, a version
 * flag and arrays of Chinese label strings. Everything is static, so callers read the values
 * directly without creating an instance.
 */
package com.bm.unimpededdriverside.util;

public class Constant {

	//---------------handlerCode------------------------------
	public static final int HANDLER_UPLOAD = 201;

	//---------------图片url------------------------------
	public static String[] imgurlArray = {
			"http://d.hiphotos.baidu.com/image/w%3D310/sign=dd37e3babb014a90813e40bc99773971/622762d0f703918f63cc61c2533d269759eec49d.jpg",
			"http://c.hiphotos.baidu.com/image/w%3D310/sign=a3210a12c45c1038247ec8c38210931c/e4dde71190ef76c6ed9ef1239f16fdfaaf51676d.jpg",
			"http://g.hiphotos.baidu.com/image/w%3D310/sign=f7d7f96a9a22720e7bcee4fb4bcb0a3a/b17eca8065380cd76f03fee5a344ad345982819d.jpg", };

	//---------------action类型常量------------------------------

	/**
	 * 是否非新版本
	 */
	public static boolean isNotNewVersion = false;

	/**
	 * These action keys and the arrays are not final, so any code can reassign them at runtime.
	 * Only HANDLER_UPLOAD is a true compile-time constant.
	 */
	public static String Action_Emoji = "emoji";
	public static String Action_Image = "image";
	public static String Action_Video = "video";
	public static String Action_Audio = "audio";

	//支付方式
	public static String[] zffs = {
			"通过平台全额预付","不通过平台全额货到付款","不通过平台油卡按比例预付，余额货到付款","不通过平台预付一定比例，余额货到付款"
	};

	//特殊要求名称
	public static String[] tsyqName = {
			"不限","防倾斜","防撞","不可堆叠","易碎品","不可倒置","防水"
	};

	//银行卡名称
	public static String[] yhkName = {
			"中国工商银行","中国农业银行","中国银行","中国建设银行","中国交通银行","中国招商银行","中国兴业银行","中国民生银行","中国光大银行","汇丰银行"
	};

	//基本单位
	public static String[] dw = {
			"吨","公斤"
	};
}
