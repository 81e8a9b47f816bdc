package com.zalbelix.biz.airkeeper.net;

import com.zalbelix.biz.airkeeper.net.entity.TuyaIdsResultBean;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Gateway pairing API (RetrofitManager.getBindApiService()): the binding screens poll it for the
 * devices that joined with a pairing token since beginTime. Paths are "bind/" plus the method name.
 */
public interface BindApiService {

    @GET("bind/getDataByToken")
    Observable<TuyaIdsResultBean> getDataByToken(@Query("token") String token, @Query("beginTime") String beginTime);

    @GET("bind/getGatewayChild")
    Observable<TuyaIdsResultBean> getGatewayChild(@Query("gatewayId") String gatewayId, @Query("beginTime") String beginTime);
}
