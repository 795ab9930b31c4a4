/*
 * Groups the account endpoints (login, registration, verification codes, messages, bank details,
 * passwords and dropdown lists) behind one lazily created shared instance. Each method only fixes
 * an endpoint URL and forwards the caller's parameters and callback to the get or post inherited
 * from BaseService, so request encoding and response handling live there. The callback's generic
 * type declares the result shape each endpoint is expected to yield. Methods that take a
 * RegisterPostEntity or file lists use the post overloads for entity bodies and multipart uploads
 * instead of a parameter map.
 */
package com.bm.unimpededdriverside.service;

import com.bm.unimpededdriverside.entity.BankEntity;
import com.bm.unimpededdriverside.entity.MessageCenterEntity;
import com.bm.unimpededdriverside.entity.SpinnerEntity;
import com.bm.unimpededdriverside.entity.User;
import com.bm.unimpededdriverside.http.ProgressMultiPartEntity;
import com.bm.unimpededdriverside.post.RegisterPostEntity;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.res.CommonResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class LoginService extends BaseService {
    /**
     * Stays null until the first getInstance call; every caller after that shares the one object.
     */
    private static LoginService instance = null;

    /**
     * Synchronized so that two threads racing on the first call cannot both see null and build
     * separate instances.
     */
    public static synchronized LoginService getInstance() {
        if (instance == null)
            instance = new LoginService();
        return instance;
    }

    /**
     * 获取服务条款
     */
    public void getTerms(HashMap<String, String> map, ServiceCallback<CommonResult<String>> cb) {
        String url = "http://www.freight.example/app/serviceTerms/getServiceTermsInfo.do";
        get(url, map, cb);

    }

    /**
     * 获取注册登录短信验证码
     */
    public void getCode(HashMap<String, String> map, ServiceCallback<CommonResult<String>> cb) {
        String url = "http://www.freight.example/app/common/getAuthCode.do";

        get(url, map, cb);

    }

    /**
     * 意见反馈
     */
    public void sendYjfk(RegisterPostEntity map, ServiceCallback<BaseResult> cb) {
        String url = "http://www.freight.example/app/feedBack/insertFeekback.do";

        // Posts the whole entity rather than a map, so the fields sent are whatever the
        // RegisterPostEntity carries.
        post(url, map, cb);

    }

    /**
     * 登录
     */
    public void login(HashMap<String, String> map, ServiceCallback<CommonResult<User>> cb) {
        String url = "http://www.freight.example/app/member/login.do";
        // Sent with post, unlike the check endpoint used by loginDD, which goes through get,
        // though both expect a CommonResult of User.
        post(url, map, cb);

    }

    /**
     * 注册货主
     */
    public void huoZhuRegist(RegisterPostEntity map, ServiceCallback<BaseResult> cb) {
        String url = "http://www.freight.example/app/member/regist.do";
        post(url, map, cb);

    }

    /**
     * 完善注册信息
     */
    public void registerCheZhuMessage(RegisterPostEntity map, List<File> topImages, List<File> cardFiles, List<File> djFiles, List<File> yyFiles, List<File> carFiles, ServiceCallback<BaseResult> cb, ProgressMultiPartEntity.ProgressListener listener) {
        String url = "http://www.freight.example/app/member/perfect.do";
        // Each string names the multipart part for the file list that follows it; djFiles goes
        // under jsMultiFile and yyFiles under runMultiFile, so reordering the arguments changes
        // which server field receives which files. The listener is handed on with the upload.
        post(url, map, "topImage", topImages, "cardMultiFile", cardFiles, "jsMultiFile", djFiles, "runMultiFile", yyFiles, "carMultiFile", carFiles, cb, listener);

    }

    /**
     * 校验推荐人手机号
     */
    public void YZphone(HashMap<String, String> map, ServiceCallback<CommonResult<String>> cb) {
        String url = "http://www.freight.example/app/member/checkRecommended.do";
        get(url, map, cb);
    }

    /**
     * 校验登录用户
     */
    public void loginDD(HashMap<String, String> map, ServiceCallback<CommonResult<User>> cb) {
        String url = "http://www.freight.example/app/member/checkLoginUserId.do";
        get(url, map, cb);
    }

    /**
     * 获取用户消息
     */
    public void getUserMessage(HashMap<String, String> map, ServiceCallback<CommonResult<MessageCenterEntity>> cb) {
        String url = "http://www.freight.example/app/infoCenter/getInfo.do";
        get(url, map, cb);

    }

    /**
     * 获取消息中心列表
     */
    public void getUserMessageList(HashMap<String, String> map, ServiceCallback<CommonListResult<MessageCenterEntity>> cb) {
        String url = "http://www.freight.example/app/infoCenter/searchList.do";
        get(url, map, cb);

    }

    /**
     * 银行列表
     */
    public void getBankMessage(HashMap<String, String> map, ServiceCallback<CommonListResult<BankEntity>> cb) {
        // Same endpoint as PersonCenterService.getUserBankList, but the items are typed as
        // BankEntity instead of NewBankLists.
        String url = "http://www.freight.example/app/member/getUserBankInfo.do";
        get(url, map, cb);

    }

    public void saveBankMessage(HashMap<String, String> map, ServiceCallback<BaseResult> cb) {
        // Same endpoint as PersonCenterService.addBank; both post the map unchanged.
        String url = "http://www.freight.example/app/member/saveUserBankInfo.do";
        post(url, map, cb);

    }


    /**
     * 忘记密码
     */
    public void findPassWord(HashMap<String, String> map,
                             ServiceCallback<BaseResult> cb) {
        String url = "http://www.freight.example/app/member/findPassword.do";
        post(url, map, cb);
    }

    /**
     * 设置交易密码
     */
    public void setJYPassWord(HashMap<String, String> map,
                              ServiceCallback<BaseResult> cb) {
        String url = "http://www.freight.example/app/member/setTradingPassword.do";
        post(url, map, cb);
    }

    /*
     * 获取下拉列表
     */
    public void getSpinnerList(HashMap<String, String> map, ServiceCallback<CommonListResult<SpinnerEntity>> cb) {
        String url = "http://www.freight.example/app/common/getDownList.do";
        get(url, map, cb);

    }


}
