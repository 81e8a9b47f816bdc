/*
 * Declares four smart-box calls, each returning an Observable, so nothing is sent until it is
 * subscribed. The three POST calls send one BindRequestInfo as a JSON body through the Gson
 * converter that RetrofitManager installs.
 */
package com.zalbelix.biz.airkeeper.net;

import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.BindRequestInfo;
import com.zalbelix.biz.airkeeper.net.newEntity.ResultStringBean;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Smart speaker and smart box API (RetrofitManager.getSmartService()). Paths are "smart/" plus the
 * method name.
 */
public interface SmartApiService {

    @GET("smart/getAndRefreshIFlySdkToken")
    Observable<ResultStringBean> getAndRefreshIFlySdkToken();

    @POST("smart/bindSmartBox")
    Observable<HaierBaseResultBean> bindSmartBox(@Body BindRequestInfo requestInfo);

    /**
     * Bind, unbind and check take the same body type, so one BindRequestInfo built by the caller
     * can serve all three.
     */
    @POST("smart/unBindSmartBox")
    Observable<HaierBaseResultBean> unBindSmartBox(@Body BindRequestInfo requestInfo);

    @POST("smart/checkBind")
    Observable<HaierBaseResultBean> checkBind(@Body BindRequestInfo requestInfo);
}
