/*
 * Backs the home screen: listing and searching published orders, reading goods and vehicle
 * details, checking unread messages, cancelling a publication and grabbing an order. Each method
 * of the lazily created singleton binds one URL and forwards the map, or for tianXieMessage a
 * SiJiQiangOrderMessageEntity, with the callback to BaseService. getFaDan, getJiaoWangHistory and
 * getCheYuanSeachList all call the same list endpoint, so only the keys the caller puts in map
 * tell them apart, and the history variant reads items as JiaoWangHistoryEntity instead.
 */
package com.bm.unimpededdriverside.service;

import com.bm.unimpededdriverside.entity.CarOrderDetialEntity;
import com.bm.unimpededdriverside.entity.HuoYuanOrderDetialEntity;
import com.bm.unimpededdriverside.entity.JiaoWangHistoryEntity;
import com.bm.unimpededdriverside.entity.XuanZeShenSuDingDanEntity;
import com.bm.unimpededdriverside.post.SiJiQiangOrderMessageEntity;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.res.CommonResult;

import java.util.HashMap;

public class ShouYeService extends BaseService {
    /**
     * Stays null until the first getInstance call; shared by every caller afterwards.
     */
    private static ShouYeService instance = null;

    /**
     * Synchronized so concurrent first calls cannot each create their own instance.
     */
    public static synchronized ShouYeService getInstance() {
        if (instance == null)
            instance = new ShouYeService();
        return instance;
    }

    /**
     * 发单
     */
    public void getFaDan(HashMap<String, String> map, ServiceCallback<CommonListResult<XuanZeShenSuDingDanEntity>> cb) {

        String url = "http://www.freight.example/app/sourceOrders/searchList.do";

        get(url, map, cb);
    }

    /**
     * 获取车辆详情
     */
    public void getCarDetial(HashMap<String, String> map, ServiceCallback<CommonResult<CarOrderDetialEntity>> cb) {
        String url = "http://www.freight.example/app/sourceOrders/getCarInfo.do";
        get(url, map, cb);

    }

    /**
     * 是否有未读消息
     */
    public void isMessage(HashMap<String, String> map, ServiceCallback<CommonResult<String>> cb) {
        // The answer comes back as a String inside CommonResult, so callers interpret that String
        // value themselves rather than a typed field.
        String url = "http://www.freight.example/app/sourceOrders/checkUserUnreadMessage.do";
        get(url, map, cb);

    }

    /**
     * 检测用户是否进行过交王
     */
    public void isSend(HashMap<String, String> map, ServiceCallback<CommonResult<String>> cb) {
        String url = "http://www.freight.example/app/sourceOrders/jumpSaveCar.do";
        get(url, map, cb);

    }


    /**
     * 取消发布车辆
     */
    public void cancelFaBu(HashMap<String, String> map, ServiceCallback<BaseResult> cb) {
        String url = "http://www.freight.example/app/sourceOrders/updataPublishStage.do";
        get(url, map, cb);

    }

    /**
     * 获取货物详情
     */
    public void getHuoYuanDetial(HashMap<String, String> map, ServiceCallback<CommonResult<HuoYuanOrderDetialEntity>> cb) {
        String url = "http://www.freight.example/app/sourceOrders/getGoodsInfo.do";
        get(url, map, cb);

    }

    /**
     * 获取交王历史列表
     */
    public void getJiaoWangHistory(HashMap<String, String> map, ServiceCallback<CommonListResult<JiaoWangHistoryEntity>> cb) {
        String url = "http://www.freight.example/app/sourceOrders/searchList.do";
        get(url, map, cb);

    }

    /**
     * 获取车源搜索列表
     */

    public void getCheYuanSeachList(HashMap<String, String> map, ServiceCallback<CommonListResult<XuanZeShenSuDingDanEntity>> cb) {
        String url = "http://www.freight.example/app/sourceOrders/searchList.do";
        get(url, map, cb);

    }

    /**
     * 点击详情的抢单
     */
    public void getOrderSj(HashMap<String, String> map, ServiceCallback<BaseResult> cb) {
        // Sends the grab with get and a map, while tianXieMessage posts a
        // SiJiQiangOrderMessageEntity to a separate endpoint.
        String url = "http://www.freight.example/app/sourceOrders/rushGoodsOrder.do";
        get(url, map, cb);

    }

    /**
     * 填写抢单信息
     */
    public void tianXieMessage(SiJiQiangOrderMessageEntity map, ServiceCallback<BaseResult> cb) {
        String url = "http://www.freight.example/app/sourceOrders/saveRushBank.do";
        post(url, map, cb);

    }
}
