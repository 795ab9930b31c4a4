/*
 * Vehicle-source publishing requests built on BaseService. A lazily created shared instance
 * exposes one POST that submits the entity and two GETs, for dropdown options and jump-car data.
 * Each is bound to its endpoint constant and typed callback.
 */
package com.bm.unimpededdriverside.service;

import com.bm.unimpededdriverside.entity.SpinnerEntity;
import com.bm.unimpededdriverside.post.CheYuanFaBuEntity;
import com.bm.unimpededdriverside.res.BaseResult;
import com.bm.unimpededdriverside.res.CommonListResult;
import com.bm.unimpededdriverside.res.CommonResult;

import java.util.HashMap;

public class CheYuanFaBuService extends BaseService {

    private static CheYuanFaBuService instance;

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static CheYuanFaBuService getInstance() {
        if (instance == null) {
            instance = new CheYuanFaBuService();
        }
        return instance;
    }

    /**
     * Posts the entity's toMap() fields with no files; the reply is parsed into the callback's
     * type.
     */
    public void CheZhuSend(CheYuanFaBuEntity post, ServiceCallback<BaseResult> callBack) {
        post(API_SEND_CHE_YUAN, post, callBack);
    }

    public void getSpinnerList(HashMap<String, String> hashMap, ServiceCallback<CommonListResult<SpinnerEntity>> callBack) {
        get(API_GET_XIALA_LIEBIAO, hashMap, callBack);
    }

    public void getJumpCar(HashMap<String, String> hashMap, ServiceCallback<CommonResult<CheYuanFaBuEntity>> callBack) {
        get(API_GET_JUMP_CAR, hashMap, callBack);
    }

}
