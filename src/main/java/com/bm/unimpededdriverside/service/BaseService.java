/*
 * Holds every endpoint URL of the app and the static request helpers that per-feature services
 * inherit. get first checks connectivity, then hands params to HttpHelper.asyncGet. The post
 * overloads hand form fields and optional file groups to HttpHelper.asyncFormPost. Every response
 * handler follows the same path: parse the body with Gson, then call exactly one of callback.error
 * or callback.done. Plain-map posts are wrapped into a BasePostEntity and end up on the file-map
 * overload.
 */
package com.bm.unimpededdriverside.service;

import android.util.SparseArray;

import com.bm.unimpededdriverside.R;
import com.bm.unimpededdriverside.app.App;
import com.bm.unimpededdriverside.helper.Tools;
import com.bm.unimpededdriverside.http.HttpHelper;
import com.bm.unimpededdriverside.http.HttpStringResult;
import com.bm.unimpededdriverside.http.ProgressMultiPartEntity;
import com.bm.unimpededdriverside.post.BasePostEntity;
import com.bm.unimpededdriverside.res.BaseResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 网络请求基础类
 */
public class BaseService {

	/**
	 * Root of every endpoint URL; all request URLs derive from it through API_URL_PRE.
	 */
	public static final String API_HOST = "http://www.freight-market.example/";// 正式
	/**
	 * Each constant below is this prefix plus a path. Several pairs share one path, for example
	 * API_SAVE_BANK and API_SAVE_USERBABKINFO, API_GET_ORDER_LIST and API_JIAOWANG_HISTORY,
	 * API_GET_MONY and API_CAR_SHOUKUAN, and API_REGISTER_HUOZHU and API_CHEZHU_ZHUCE. Editing one
	 * constant leaves its twin unchanged.
	 */
	public static final String API_URL_PRE = API_HOST + "app/";

	/**
	 * 登录
	 */
	public static final String API_LOGIN = API_URL_PRE + "member/login.do";
	public static final String API_LOGIN_OUT = API_URL_PRE + "member/logout.do";
	public static final String API_LOGIN_DD = API_URL_PRE
			+ "member/checkLoginUserId.do";
	public static final String API_YZ_PHONE = API_URL_PRE
			+ "member/checkRecommended.do";
	public static final String API_GET_CODE = API_URL_PRE
			+ "common/getAuthCode.do";
	public static final String API_REGISTER_HUOZHU = API_URL_PRE
			+ "member/regist.do";
	public static final String API_GET_BANK = API_URL_PRE
			+ "member/getUserBankInfo.do";
	public static final String API_GET_XIALA_LIEBIAO = API_URL_PRE
			+ "common/getDownList.do";
	public static final String API_SAVE_BANK = API_URL_PRE
			+ "member/saveUserBankInfo.do";
	public static final String API_WYSD = API_URL_PRE
			+ "sourceOrders/updataDeliveryStage.do";
	public static final String API_APPEA = API_URL_PRE
			+ "appea/saveAppea.do";

	// 获取车辆信息
	public static final String API_GET_CARINFO = API_URL_PRE
			+ "carInfo/getInfo.do";

	// 获取车主成交记录的详情
	public static final String API_GET_CAR_DINGDAN_DETIAL = API_URL_PRE
			+ "sourceOrders/getCarInfo.do";
	public static final String API_GET_HUOYUAN_DETIAL = API_URL_PRE
			+ "sourceOrders/getGoodsInfo.do";
	// 框架主页获取资金数据
	public static final String API_GET_CENTER = API_URL_PRE
			+ "center/jumpCenter.do";
	// 车主添加车源
	public static final String API_SEND_CHE_YUAN = API_URL_PRE
			+ "sourceOrders/saveCar.do";
	// 意见反馈
	public static final String API_SEND_YJFK = API_URL_PRE
			+ "feedBack/insertFeekback.do";
	public static final String API_GET_VERSON = API_URL_PRE
			+ "andriod/getAndroidVersion.do";
	// 扣款项目列表
	public static final String API_GET_LIST = API_URL_PRE
			+ "member/getWithdrawAuditList.do";
	// 扣款项目详情
	public static final String API_GET_WITHDRAWAUDITINFO = API_URL_PRE
			+ "member/getWithdrawAuditInfo.do";

	// 收益报表
	public static final String API_GET_USERINCOMESTATEMENTLIST = API_URL_PRE
			+ "member/getUserIncomeStatementList.do";
	public static final String API_SAVE_USERINCOMESTATEMENTLIST = API_URL_PRE
			+ "member/saveUserWithdrawAuditInfo.do";
	// 增加银行卡
	public static final String API_SAVE_USERBABKINFO = API_URL_PRE
			+ "member/saveUserBankInfo.do";
	// 获取银行卡列表
	public static final String API_GET_USERBABKINFO = API_URL_PRE
			+ "member/getUserBankInfo.do";
	// 修改银行卡
	public static final String API_GET_BABKINFO = API_URL_PRE
			+ "member/getBankInfo.do";
	// 删除银行卡
	public static final String API_DELETE_USERBABKINFO = API_URL_PRE
			+ "member/deleteUserBank.do";
	// 获取是否有进行中订单
	public static final String API_GET_ORDER_LIST = API_URL_PRE
			+ "sourceOrders/searchList.do";
	// 获取车主历史订单
	public static final String API_JIAOWANG_HISTORY = API_URL_PRE
			+ "sourceOrders/searchList.do";
	// 主页信息数据的显示
	public static final String API_GET_USER_MESSAGE = API_URL_PRE
			+ "infoCenter/getInfo.do";
	// 主页信息列表数据
	public static final String API_GET_USER_MESSAGE_LIST = API_URL_PRE
			+ "infoCenter/searchList.do";
	// 主页判断是否有信息
	public static final String API_IS_MESSAGE = API_URL_PRE
			+ "sourceOrders/checkUserUnreadMessage.do";
	// 主页中的铲选按钮的点击事件
	public static final String API_IS_SEND = API_URL_PRE
			+ "sourceOrders/jumpSaveCar.do";
	// 司机抢单提交银行卡信息
	public static final String API_SJ_GET_ORDER_MESSAGE = API_URL_PRE
			+ "sourceOrders/saveRushBank.do";
	// 设置交易密码
	public static final String API_SET_JIAOYIPASSWORD = API_URL_PRE
			+ "member/setTradingPassword.do";
	// 密码修改
	public static final String API_MIMA_UPDATE = API_URL_PRE
			+ "member/updataPassword.do";
	// 修改交易密码
	public static final String API_UPDTAE_JIAOYIPASSWORD = API_URL_PRE
			+ "member/updataTradingPassword.do";
	// 找回密码
	public static final String API_MIMA_ZHAOHUI = API_URL_PRE
			+ "member/findPassword.do";
	// 首页屏幕跳转
	public static final String API_GET_JUMP_CAR = API_URL_PRE
			+ "sourceOrders/jumpCar.do";
	// 确认收货接口
	public static final String API_RECEIVE_GOODS = API_URL_PRE
			+ "sourceOrders/receiveGoods.do";
	// 待收货的接口
	public static final String API_WAITE_SHOUHUO = API_URL_PRE
			+ "sourceOrders/searchAllTypeList.do";
	// 司机抢单
	public static final String API_SJ_GET_ORDER = API_URL_PRE
			+ "sourceOrders/rushGoodsOrder.do";
	// 货主和车主确认付款后修改接口状态
	public static final String API_QUEREN_FUKUAN = API_URL_PRE
			+ "sourceOrders/updataQueRenFkStage.do";
	// 确认修改订单状态接口
	public static final String API_GET_ORDER_CENTER = API_URL_PRE
			+ "sourceOrders/jumpOrdersCentre.do";
	// 确认收款接口
	public static final String API_GET_MONY = API_URL_PRE
			+ "sourceOrders/updataCarSKStage.do";
	// 评价的跳转页面数据
	public static final String API_GET_PINGJIA = API_URL_PRE
			+ "evaluation/searchList.do";
	// 车主抢单货源详情
	public static final String API_GET_FINISH_HUOYUAN_DETIAL = API_URL_PRE
			+ "sourceOrders/getOrderStageInfo.do";
	// 确认收获状态修改
	public static final String API_QUEREN_SHOUHUO = API_URL_PRE
			+ "sourceOrders/updataGoodsQueRenStage.do";
	// 抢单时司机获取的车辆数据
	public static final String API_GET_ORDER_CAR_MESSAGE = API_URL_PRE
			+ "car/getInfo.do";
	// 抢单司机获取车辆不传属于哪个司机的id
	public static final String API_GET_NO_ORDER_LIST = API_URL_PRE
			+ "sourceOrders/searchCarUnconfirmedList.do";
	// 抢单司机获取的货物数据
	public static final String API_GET_ORDER_HUOWU_MESSAGE = API_URL_PRE
			+ "goods/getInfo.do";
	// 提交操作员工评价
	public static final String API_SEND_PINGJIA = API_URL_PRE
			+ "evaluation/saveEvaluation.do";
	// 取消发布
	public static final String API_CANCEL_FABU = API_URL_PRE
			+ "sourceOrders/updataPublishStage.do";
	// 抢单拒绝
	public static final String API_REFUSE_ORDER = API_URL_PRE
			+ "sourceOrders/updataRejectStage.do";
	// 获取人员评价
	public static final String API_GET_PERSONEVALUATION = API_URL_PRE
			+ "evaluation/searchList.do";
	// 获取个人信息
	public static final String API_GET_PERSONMESSAGE = API_URL_PRE
			+ "member/getUserInfo.do";
	// 订单确认页面中车辆重新审核撞题
	public static final String API_QRSH = API_URL_PRE
			+ "sourceOrders/updataCarQueRenStage.do";
	// 司机抢单的用户协议
	public static final String API_TERMS = API_URL_PRE
			+ "serviceTerms/getServiceTermsInfo.do";
	// 司机抢单车辆合格
	public static final String API_AGREE_ORDER = API_URL_PRE
			+ "sourceOrders/updataPassedStage.do";
	// 删除已结束的订单
	public static final String API_DELETE_ORDER = API_URL_PRE
			+ "sourceOrders/deleteOrder.do";
	// 司机抢单货主拒绝，司机选择重新抢单
	public static final String API_CAR_REFUSE_ORDER = API_URL_PRE
			+ "sourceOrders/rejectOrdersSj.do";
	// 车轮询获取抢单的经纬度
	public static final String API_CAR_GENZONG = API_URL_PRE
			+ "logisticsTrack/saveLogistics.do";
	// 司机确认付款
	public static final String API_CAR_QUEREN_FUKUAN = API_URL_PRE
			+ "sourceOrders/updataCarQueRenFkStage.do";
	// 车主收款
	public static final String API_CAR_SHOUKUAN = API_URL_PRE
			+ "sourceOrders/updataCarSKStage.do";
	// 车主添加车辆的拒绝原因
	public static final String API_YI_JUJUE_DETAIL = API_URL_PRE
			+ "sourceOrders/getOrdersRejectInfo.do";
	// 货主抢单独家获取司机的权限
	public static final String API_GET_YI_QIANG_HUO_YI_HUI_FU = API_URL_PRE
			+ "sourceOrders/searchRushGoodsList.do";
	//车主发布也需要 货主注册
	public static final String API_CHEZHU_ZHUCE=API_URL_PRE+"member/regist.do";
	//车主注册同样的数据需要传到完善资料里边
	public static final String API_CHEZHU_WANSHANZILIAO=API_URL_PRE+"member/perfect.do";
	/**
	 * Used by getGson() for every response parsed in this class, so Date fields in response
	 * classes are read with this pattern.
	 */
	public static final String DefaultDateFormat = "yyyy/MM/dd HH:mm:ss";

	/**
	 * When Tools.isConnection reports no connection, this delivers the localized check-network
	 * message through callback.error and returns false. The caller must then stop, as get does,
	 * because the error has already been reported. The post overloads do not call this check.
	 */
	public static boolean isNetworkConnected(final ServiceCallback<?> callback) {
		if (!Tools.isConnection(App.getInstance())) {
			callback.error(App.getInstance().getString(R.string.please_check_network));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Builds a fresh Gson on every call; dateFormat controls how Date fields are parsed and
	 * written.
	 */
	public static Gson getGson(String dateFormat) {
		return new GsonBuilder().setDateFormat(dateFormat).create();
	}

	public static Gson getGson() {
		return new GsonBuilder().setDateFormat(DefaultDateFormat).create();
	}

	/**
	 * Asynchronous GET that parses the response into callback.type, the result class the callback
	 * carries, so done receives that subclass rather than a bare BaseResult.
	 */
	public static void get(String url, HashMap<String, String> params, final ServiceCallback callback,
			final SparseArray<String> msgMap) {
		// Offline: the callback already has its error, so no request is made.
		if (!isNetworkConnected(callback)) {
			return;
		}
		HttpHelper.asyncGet(url, params, new HttpHelper.HttpStringHandler() {

			@Override
			public void handleResponse(HttpStringResult result) {
				BaseResult r = null;
				// Any parse exception is printed and swallowed, which leaves r null so the request
				// falls into the generic failure branch below.
				try {
					r = getGson().fromJson(result.result, callback.type);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Routing: a null r, or a failure without msg, gives the generic
				// connect-server-failed text. A failure with msg passes that msg on, and only
				// status 1 reaches done. Example: {"status":0,"msg":"X"} calls error("X");
				// {"status":0} and {} both give the generic text, because a missing status reads
				// as 0; {"status":1} calls done(0, r).
				if (r == null || (r.status != 1 && r.msg == null)) {
					callback.error(App.getInstance().getString(R.string.connect_server_failed));
					return;
				}
				if (r.status != 1) {
					callback.error(r.msg);
				} else {
					// The what argument passed to done is always 0 in this class.
					callback.done(0, r);
				}
			}

		});
	}

	/**
	 * Unlike the post overloads, this one calls postBase.toMap() directly, so postBase must not be
	 * null.
	 */
	public static void get(String url, BasePostEntity postBase, final ServiceCallback callback) {
		get(url, postBase.toMap(), callback, null);
	}

	public static void get(String url, HashMap<String, String> params, final ServiceCallback callback) {
		get(url, params, callback, null);
	}

	/**
	 * Form POST with files keyed by field name. A null postBase passes null params, and the reply
	 * is parsed into callback.type, as in get.
	 */
	public static void post(String url, BasePostEntity postBase, HashMap<String, File> fileMap,
			final ServiceCallback callback) {
		HttpHelper.asyncFormPost(url, (postBase == null) ? null : postBase.toMap(), fileMap,
				new HttpHelper.HttpStringHandler() {

					@Override
					public void handleResponse(HttpStringResult result) {
						BaseResult r = null;
						try {
							r = getGson().fromJson(result.result, callback.type);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (r == null || (r.status != 1 && r.msg == null)) {
							callback.error(App.getInstance().getString(R.string.connect_server_failed));
						} else {
							if (r.status != 1) {
								callback.error(r.msg);
							} else {
								callback.done(0, r);
							}
						}
					}
				});
	}

	/**
	 * Uploads a list of files under one form field name. The reply is parsed as a plain
	 * BaseResult, so done receives only status and msg, whatever callback.type is.
	 */
	public static void post(String url, BasePostEntity postBase, String fileParamName, List<File> fileList,
			final ServiceCallback callback) {
		HttpHelper.asyncFormPost(url, (postBase == null) ? null : postBase.toMap(), fileParamName, fileList,
				new HttpHelper.HttpStringHandler() {

					@Override
					public void handleResponse(HttpStringResult result) {
						BaseResult r = null;
						try {
							r = getGson().fromJson(result.result, BaseResult.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (r == null || (r.status != 1 && r.msg == null)) {
							callback.error(App.getInstance().getString(R.string.connect_server_failed));
						} else {
							if (r.status != 1) {
								callback.error(r.msg);
							} else {
								callback.done(0, r);
							}
						}
					}
				});
	}

	/**
	 * Same as the file-map post, but it passes listener through to asyncFormPost and reads the
	 * reply as a plain BaseResult rather than callback.type.
	 */
	public static void post(String url, BasePostEntity postBase, HashMap<String, File> fileMap,
			final ServiceCallback callback, ProgressMultiPartEntity.ProgressListener listener) {
		HttpHelper.asyncFormPost(url, (postBase == null) ? null : postBase.toMap(), fileMap,
				new HttpHelper.HttpStringHandler() {

					@Override
					public void handleResponse(HttpStringResult result) {
						BaseResult r = null;
						try {
							r = getGson().fromJson(result.result, BaseResult.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (r == null || (r.status != 1 && r.msg == null)) {
							callback.error(App.getInstance().getString(R.string.connect_server_failed));
						} else {
							if (r.status != 1) {
								callback.error(r.msg);
							} else {
								callback.done(0, r);
							}
						}
					}
				}, listener);
	}

	/**
	 * List-of-files upload with listener passed through; the reply is read as a plain BaseResult.
	 */
	public static void post(String url, BasePostEntity postBase, String fileParamName, List<File> fileList,
			final ServiceCallback callback, ProgressMultiPartEntity.ProgressListener listener) {
		HttpHelper.asyncFormPost(url, (postBase == null) ? null : postBase.toMap(), fileParamName, fileList,
				new HttpHelper.HttpStringHandler() {

					@Override
					public void handleResponse(HttpStringResult result) {
						BaseResult r = null;
						try {
							r = getGson().fromJson(result.result, BaseResult.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (r == null || (r.status != 1 && r.msg == null)) {
							callback.error(App.getInstance().getString(R.string.connect_server_failed));
						} else {
							if (r.status != 1) {
								callback.error(r.msg);
							} else {
								callback.done(0, r);
							}
						}
					}
				}, listener);
	}

	/**
	 * Sends five file lists in one request, each under its own form field name. The name and list
	 * pairs go to asyncFormPost in the same order, and the reply is read as a plain BaseResult.
	 */
	public static void post(String url, BasePostEntity postBase, String fileParamName1, List<File> fileList1,
			String fileParamName2, List<File> fileList2, String fileParamName3, List<File> fileList3,
			String fileParamName4, List<File> fileList4, String fileParamName5, List<File> fileList5,
			final ServiceCallback callback, ProgressMultiPartEntity.ProgressListener listener) {
		HttpHelper.asyncFormPost(url, (postBase == null) ? null : postBase.toMap(), fileParamName1, fileList1,
				fileParamName2, fileList2, fileParamName3, fileList3, fileParamName4, fileList4, fileParamName5,
				fileList5, new HttpHelper.HttpStringHandler() {

					@Override
					public void handleResponse(HttpStringResult result) {
						BaseResult r = null;
						try {
							r = getGson().fromJson(result.result, BaseResult.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (r == null || (r.status != 1 && r.msg == null)) {
							callback.error(App.getInstance().getString(R.string.connect_server_failed));
						} else {
							if (r.status != 1) {
								callback.error(r.msg);
							} else {
								callback.done(0, r);
							}
						}
					}
				}, listener);
	}

	/**
	 * Fields-only POST through the file-map overload with a null file map, so the reply is parsed
	 * into callback.type.
	 */
	public static void post(String url, BasePostEntity postBase, final ServiceCallback callback) {
		post(url, postBase, (HashMap<String, File>) null, callback);
	}

	/** Passwords and card data go in the body, never in the URL. */
	public static void post(String url, final HashMap<String, String> params, final ServiceCallback callback) {
		// Wraps the caller's map in an anonymous BasePostEntity whose toMap returns that same map
		// instance, so plain maps can use the entity-based path.
		post(url, new BasePostEntity() {
			@Override
			public HashMap<String, String> toMap() {
				return params;
			}
		}, callback);
	}

}
