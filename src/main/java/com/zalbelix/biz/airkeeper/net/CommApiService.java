package com.zalbelix.biz.airkeeper.net;

import com.zalbelix.biz.airkeeper.net.entity.CommonUrlResultBean;
import com.zalbelix.biz.airkeeper.net.entity.DataResultBean;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.entity.LoginResultBean;
import com.zalbelix.biz.airkeeper.pojo.UserInfo;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Account API (RetrofitManager.getCommService()): sign-in, registration, SMS and image codes,
 * password, phone number and profile. Paths are "user/" plus the method name.
 */
public interface CommApiService {

    /**
     * password is the MD5 of what the user typed; clientType "2" is the Android app.
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<LoginResultBean> login(@Field("username") String username, @Field("password") String password,
                                      @Field("clientType") String clientType);

    @FormUrlEncoded
    @POST("user/register")
    Observable<LoginResultBean> register(@Field("mobile") String mobile, @Field("password") String password,
                                         @Field("smsCode") String smsCode, @Field("clientType") String clientType);

    /**
     * isLogin is true when a signed-in user asks (change password, change phone) and false from
     * the registration screen. imageCode and signal are the answer and the key of the image code.
     */
    @FormUrlEncoded
    @POST("user/sendSmsCode")
    Observable<HaierBaseResultBean> sendSmsCode(@Field("mobile") String mobile, @Field("isLogin") boolean isLogin,
                                                @Field("imageCode") String imageCode, @Field("signal") String signal);

    @GET("user/getImageCode")
    Observable<DataResultBean> getImageCode(@Query("signal") String signal);

    @FormUrlEncoded
    @POST("user/updatePass")
    Observable<LoginResultBean> updatePass(@Field("mobile") String mobile, @Field("password") String password,
                                           @Field("smsCode") String smsCode);

    @FormUrlEncoded
    @POST("user/checkOldPhone")
    Observable<HaierBaseResultBean> checkOldPhone(@Field("mobile") String mobile, @Field("smsCode") String smsCode);

    @FormUrlEncoded
    @POST("user/checkNewPhone")
    Observable<LoginResultBean> checkNewPhone(@Field("mobile") String mobile, @Field("smsCode") String smsCode);

    @GET("user/getUrl")
    Observable<CommonUrlResultBean> getUrl();

    @POST("user/updateUserInfo")
    Observable<HaierBaseResultBean> updateUserInfo(@Body UserInfo userInfo);

    @Multipart
    @POST("user/updateUserPortrait")
    Observable<LoginResultBean> updateUserPortrait(@Part MultipartBody.Part file);
}
