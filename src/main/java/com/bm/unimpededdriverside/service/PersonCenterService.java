/*
 * Serves the personal centre: profile, bank cards, income statements and withdrawals, reviews,
 * logout, password changes and the app version check. It follows the same pattern as the other
 * services, a lazily created singleton whose methods fix a URL and hand the map or entity plus
 * callback to the inherited get or post. Writes that change account data (addBank, addGetMoney,
 * setPwd, setJYPwd) go through post, while lookups and deleteBank use get.
 */
package com.bm.unimpededdriverside.service;

import com.bm.unimpededdriverside.entity.NewBankLists;
import com.bm.unimpededdriverside.entity.PersonCenterEntity;
import com.bm.unimpededdriverside.entity.PersonPingJiaEntity;
import com.bm.unimpededdriverside.entity.StatementList;
import com.bm.unimpededdriverside.entity.User;
import com.bm.unimpededdriverside.entity.VersionCode;
import com.bm.unimpededdriverside.post.AppeaPostEntity;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.res.CommonResult;

import java.util.HashMap;

public class PersonCenterService extends BaseService {
    /**
     * Stays null until the first getInstance call; shared by every caller afterwards.
     */
    private static PersonCenterService instance = null;

    /**
     * Synchronized so concurrent first calls cannot each create their own instance.
     */
    public static synchronized PersonCenterService getInstance() {
        if (instance == null)
            instance = new PersonCenterService();
        return instance;
    }


    /**
     * 获取个人信息
     */
    public void getPersonMessage(HashMap<String, String> map, ServiceCallback<CommonResult<User>> cb) {
        String url = "http://www.freight.example/app/member/getUserInfo.do";
        get(url, map, cb);
    }


    /**
     * 个人中心银行列表
     */
    public void getUserBankList(HashMap<String, String> map, ServiceCallback<CommonListResult<NewBankLists>> cb) {
        // Same endpoint as LoginService.getBankMessage; here the items are typed as NewBankLists.
        String url = "http://www.freight.example/app/member/getUserBankInfo.do";
        get(url, map, cb);

    }

    /**
     * 添加银行卡
     */
    public void addBank(HashMap<String, String> map, ServiceCallback<BaseResult> cb) {
        String url = "http://www.freight.example/app/member/saveUserBankInfo.do";
        post(url, map, cb);

    }

    /**
     * 删除银行卡
     */
    public void deleteBank(HashMap<String, String> map, ServiceCallback<BaseResult> cb) {
        String url = "http://www.freight.example/app/member/deleteUserBank.do";
        get(url, map, cb);

    }


    /**
     * 获取对账流水列表
     */
    public void getStatementList(HashMap<String, String> map, ServiceCallback<CommonListResult<StatementList>> cb) {
        // getStatementList and getSQList hit different endpoints yet both read their items as
        // StatementList, so the one entity type is filled from both responses.
        String url = "http://www.freight.example/app/member/getUserIncomeStatementList.do";
        get(url, map, cb);

    }

    /**
     * 获取提现列表
     */
    public void getSQList(HashMap<String, String> map, ServiceCallback<CommonListResult<StatementList>> cb) {
        String url = "http://www.freight.example/app/member/getWithdrawAuditList.do";
        get(url, map, cb);

    }
    /**
     * 提现申请
     */
    public void addGetMoney(AppeaPostEntity map, ServiceCallback<CommonResult<String>> cb) {
        // Unlike the other writes here it posts an AppeaPostEntity and expects a CommonResult
        // holding a String, not a bare BaseResult.
        String url = "http://www.freight.example/app/member/saveUserWithdrawAuditInfo.do";
        post(url, map, cb);

    }

    /**
     * 提现详情
     */
    public void getMoneyDetial(HashMap<String, String> map, ServiceCallback<CommonResult<NewBankLists>> cb) {
        // Returns a single NewBankLists, the same type used for the items of getUserBankList.
        String url = "http://www.freight.example/app/member/getWithdrawAuditInfo.do";
        get(url, map, cb);

    }

    /**
     * 获取个人评价列表
     */
    public void getPersonEvaluation(HashMap<String, String> map, ServiceCallback<CommonListResult<PersonPingJiaEntity>> cb) {
        // Shares its endpoint with OrderCenterService.getPingJiaList but reads the items as
        // PersonPingJiaEntity.
        String url = "http://www.freight.example/app/evaluation/searchList.do";
        get(url, map, cb);

    }
    /**
     * 获取个人中心列表
     */
    public void getPerson(HashMap<String, String> map, ServiceCallback<CommonListResult<PersonCenterEntity>> cb) {
        String url = "http://www.freight.example/app/center/jumpCenter.do";
        get(url, map, cb);
    }

    /**
     * 退出
     */
    public void loginOut(HashMap<String, String> map, ServiceCallback<BaseResult> cb) {
        String url = "http://www.freight.example/app/member/logout.do";
        get(url, map, cb);
    }

    /**
     * 修改密码
     */
    public void setPwd(HashMap<String, String> map, ServiceCallback<BaseResult> cb) {
        String url = "http://www.freight.example/app/member/updataPassword.do";
        post(url, map, cb);

    }

    /**
     * 修改交易密码
     */
    public void setJYPwd(HashMap<String, String> map, ServiceCallback<BaseResult> cb) {
        String url = "http://www.freight.example/app/member/updataTradingPassword.do";
        post(url, map, cb);

    }

    /**
     * 获取最新版本
     */
    public void getLastPackageInfo(HashMap<String, String> map, ServiceCallback<CommonResult<VersionCode>> cb) {
        // The result arrives as a VersionCode; comparing it with the installed version is left to
        // the caller.
        String url = "http://www.freight.example/app/andriod/getAndroidVersion.do";
        get(url, map, cb);

    }
}
