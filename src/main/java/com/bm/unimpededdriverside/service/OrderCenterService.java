/*
 * Wraps the order workflow endpoints: accepting, rejecting, confirming, delivering, paying and
 * appealing orders, plus the lists, counts, details and reviews behind the order centre. Like the
 * other services it is a lazily created singleton whose methods each bind one URL and pass the
 * parameter map or post entity, with the callback, to BaseService.get or post. Most state changes
 * go through get with a map; only refuseOrder2, carWuLiuZhuiZong, sendPingJia and appear post an
 * entity body, and appear alone uploads files. Several methods share an endpoint and differ only
 * in the map the caller fills or in the declared result type.
 */
package com.bm.unimpededdriverside.service;

import com.bm.unimpededdriverside.entity.CarInfoEntity;
import com.bm.unimpededdriverside.entity.CarOrderDetialEntity;
import com.bm.unimpededdriverside.entity.FinishOrderStageInfoEntity;
import com.bm.unimpededdriverside.entity.HuoYuanOrderDetialEntity;
import com.bm.unimpededdriverside.entity.PingJiaMessageEntity;
import com.bm.unimpededdriverside.entity.WoYiSongDaEntity;
import com.bm.unimpededdriverside.entity.XuanZeShenSuDingDanEntity;
import com.bm.unimpededdriverside.entity.YongHuDingDanCountEntity;
import com.bm.unimpededdriverside.http.ProgressMultiPartEntity;
import com.bm.unimpededdriverside.post.AppeaPostEntity;
import com.bm.unimpededdriverside.post.RegisterPostEntity;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.res.CommonResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class OrderCenterService  extends BaseService {
    /**
     * Stays null until the first getInstance call; shared by every caller afterwards.
     */
    private static OrderCenterService instance = null;

    /**
     * Synchronized so concurrent first calls cannot each create their own instance.
     */
    public static synchronized OrderCenterService getInstance() {
        if (instance == null)
            instance = new OrderCenterService();
        return instance;
    }


    /**
     * 更新车主确认付款状态
     */
    public void getCarQueRenFk(HashMap<String, String> map, ServiceCallback<BaseResult> cb) {
        // Differs from queRenPay only by endpoint; both send the map with get and expect a plain
        // BaseResult.
        String url = "http://www.freight.example/app/sourceOrders/updataCarQueRenFkStage.do";
        get(url, map, cb);

    }

    /**
     * 车主拒单
     */
    public void getRefuseOrder(HashMap<String, String> map, ServiceCallback<BaseResult> cb) {
        String url = "http://www.freight.example/app/sourceOrders/rejectOrdersSj.do";
        get(url, map, cb);

    }

    /**
     * 获取车辆信息
     */
    public void getCarInfo(HashMap<String, String> map, ServiceCallback<CommonResult<CarInfoEntity>> cb) {
        String url = "http://www.freight.example/app/carInfo/getInfo.do";
        get(url, map, cb);

    }

    /**
     * 拒单
     */
    public void refuseOrder2(RegisterPostEntity map, ServiceCallback<BaseResult> cb) {
        // Same endpoint as refuseOrder, but posts a RegisterPostEntity body instead of sending a
        // map with get; callers pick the variant matching the parameter form they already hold.
        String url = "http://www.freight.example/app/sourceOrders/updataRejectStage.do";
        post(url, map, cb);

    }

    /**
     * 车主接单
     */
    public void getReceiceGoods(HashMap<String, String> map, ServiceCallback<BaseResult> cb) {
        String url = "http://www.freight.example/app/sourceOrders/receiveGoods.do";
        get(url, map, cb);

    }

    /**
     * 车主收款
     */
    public void getMony(HashMap<String, String> map, ServiceCallback<BaseResult> cb) {
        // getMony and getCarShenQingShouKuan call the same endpoint with the same signature, so
        // any difference in effect comes only from what the caller puts in map.
        String url = "http://www.freight.example/app/sourceOrders/updataCarSKStage.do";
        get(url, map, cb);

    }

    /**
     * 车主申请收款
     */
    public void getCarShenQingShouKuan(HashMap<String, String> map, ServiceCallback<BaseResult> cb) {
        String url = "http://www.freight.example/app/sourceOrders/updataCarSKStage.do";
        get(url, map, cb);

    }

    /**
     * 获取订单状态信息
     */
    public void getOrderStageInfo(HashMap<String, String> map, ServiceCallback<CommonResult<FinishOrderStageInfoEntity>> cb) {
        String url = "http://www.freight.example/app/sourceOrders/getOrderStageInfo.do";
        get(url, map, cb);

    }

    /**
     * 删除订单
     */
    public void deleteOrder(HashMap<String, String> map, ServiceCallback<BaseResult> cb) {
        String url = "http://www.freight.example/app/sourceOrders/deleteOrder.do";
        get(url, map, cb);

    }

    /**
     * 获取订单拒单理由
     */
    public void getRefuse(HashMap<String, String> map, ServiceCallback<CommonResult<FinishOrderStageInfoEntity>> cb) {
        // Expects the same FinishOrderStageInfoEntity type as getOrderStageInfo, so one result
        // model is filled from two different endpoints.
        String url = "http://www.freight.example/app/sourceOrders/getOrdersRejectInfo.do";
        get(url, map, cb);

    }

    /**
     * 获取车源列表
     */
    public void getCheYuan(HashMap<String, String> map, ServiceCallback<CommonListResult<XuanZeShenSuDingDanEntity>> cb) {
        // getCheYuan and getYiFaBuDaiQiangHuo share this list endpoint and result type;
        // ShouYeService also calls it from getFaDan, getCheYuanSeachList and getJiaoWangHistory.
        String url = "http://www.freight.example/app/sourceOrders/searchList.do";
        get(url, map, cb);

    }

    /**
     * 获取订单货物信息
     */
    public void getOrderHuoWuMessage(HashMap<String, String> map, ServiceCallback<CommonResult<HuoYuanOrderDetialEntity>> cb) {
        // Same endpoint and result type as ShouYeService.getHuoYuanDetial.
        String url = "http://www.freight.example/app/sourceOrders/getGoodsInfo.do";
        get(url, map, cb);
    }

    /**
     * 获取订单车辆信息
     */
    public void getOrderCarMessage(HashMap<String, String> map, ServiceCallback<CommonResult<CarOrderDetialEntity>> cb) {
        // Same endpoint and result type as ShouYeService.getCarDetial.
        String url = "http://www.freight.example/app/sourceOrders/getCarInfo.do";
        get(url, map, cb);
    }

    /**
     * 订单通过
     */
    public void agreeOrder(HashMap<String, String> map, ServiceCallback<BaseResult> cb) {
        String url = "http://www.freight.example/app/sourceOrders/updataPassedStage.do";
        get(url, map, cb);

    }

    /**
     * 保存物流轨迹
     */

    public void carWuLiuZhuiZong(AppeaPostEntity map, ServiceCallback<BaseResult> cb) {
        String url = "http://www.freight.example/app/logisticsTrack/saveLogistics.do";
        post(url, map, cb);
    }

    /**
     * 拒单
     */
    public void refuseOrder(HashMap<String, String> map, ServiceCallback<BaseResult> cb) {
        String url = "http://www.freight.example/app/sourceOrders/updataRejectStage.do";
        get(url, map, cb);

    }

    /**
     * 确认付款
     */
    public void queRenPay(HashMap<String, String> map, ServiceCallback<BaseResult> cb) {
        String url = "http://www.freight.example/app/sourceOrders/updataQueRenFkStage.do";
        get(url, map, cb);

    }

    /**
     * 确认收货
     */
    public void queRenShouHuo(HashMap<String, String> map, ServiceCallback<BaseResult> cb) {
        String url = "http://www.freight.example/app/sourceOrders/updataGoodsQueRenStage.do";
        get(url, map, cb);

    }


    /**
     * 发送评价
     */
    public void sendPingJia(AppeaPostEntity map, ServiceCallback<BaseResult> cb) {
        String url = "http://www.freight.example/app/evaluation/saveEvaluation.do";
        // Posts an AppeaPostEntity, the same type used for appeals and for logistics points, so
        // one entity class carries three different payloads.
        post(url, map, cb);
    }


    /**
     * 获取评价列表
     */
    public void getPingJiaList(HashMap<String, String> map, ServiceCallback<CommonListResult<PingJiaMessageEntity>> cb) {
        // Same endpoint as PersonCenterService.getPersonEvaluation, but the items are read as
        // PingJiaMessageEntity.
        String url = "http://www.freight.example/app/evaluation/searchList.do";
        get(url, map, cb);

    }

    /**
     * 已发单待抢货
     */
    public void getYiFaBuDaiQiangHuo(HashMap<String, String> map, ServiceCallback<CommonListResult<XuanZeShenSuDingDanEntity>> cb) {
        String url = "http://www.freight.example/app/sourceOrders/searchList.do";
        get(url, map, cb);

    }

    /**
     * 待车主确认
     */
    public void getWeiYesOrder(HashMap<String, String> map, ServiceCallback<CommonListResult<XuanZeShenSuDingDanEntity>> cb) {
        String url = "http://www.freight.example/app/sourceOrders/searchCarUnconfirmedList.do";
        get(url, map, cb);

    }

    /**
     * 等待收货
     */
    public void getWaitShouHuo(HashMap<String, String> map, ServiceCallback<CommonListResult<XuanZeShenSuDingDanEntity>> cb) {
        String url = "http://www.freight.example/app/sourceOrders/searchAllTypeList.do";
        get(url, map, cb);
    }

    /**
     * 已抢货已回复
     */
    public void getYiQiangHuoYiHuiFu(HashMap<String, String> map, ServiceCallback<CommonListResult<XuanZeShenSuDingDanEntity>> cb) {
        String url = "http://www.freight.example/app/sourceOrders/searchRushGoodsList.do";
        get(url, map, cb);
    }


    /**
     * 获取订单中心各类订单个数
     */
    public void getOrderCenter(HashMap<String, String> map, ServiceCallback<CommonListResult<YongHuDingDanCountEntity>> cb) {
        // Declared as a list result of YongHuDingDanCountEntity rather than a single CommonResult.
        String url = "http://www.freight.example/app/sourceOrders/jumpOrdersCentre.do";
        get(url, map, cb);

    }

    /**
     * 我已送达
     */
    public void wysd(HashMap<String, String> map, ServiceCallback<CommonResult<WoYiSongDaEntity>> cb) {
        // Unlike the other stage updates here, which expect a plain BaseResult, this one expects a
        // CommonResult carrying a WoYiSongDaEntity.
        String url = "http://www.freight.example/app/sourceOrders/updataDeliveryStage.do";
        get(url, map, cb);

    }

    /**
     * 车主确认
     */
    public void qrsh(HashMap<String, String> map, ServiceCallback<BaseResult> cb) {
        String url = "http://www.freight.example/app/sourceOrders/updataCarQueRenStage.do";
        get(url, map, cb);

    }

    /**
     * 提交申诉
     */
    public void appear(AppeaPostEntity map, List<File> files, ServiceCallback<BaseResult> cb, ProgressMultiPartEntity.ProgressListener listener) {
        String url = "http://www.freight.example/app/appea/saveAppea.do";
        // All appeal files go under the single multipart part allMultiFile, next to the entity
        // fields; the listener is passed on with the upload.
        post(url, map, "allMultiFile", files, cb, listener);
    }
}
