/*
 * Describes the app server's HTTP endpoints as a Retrofit interface returning RxJava Observables,
 * grouped by devices and rooms, commands, two-in-one units, clocks, gateways, home screen,
 * members, comments, history and scenes. Retrofit builds each request only when the Observable is
 * subscribed, and each new subscription sends the request again. Null @Query and @Field arguments
 * are left out, so submitCommand with only devId and onOff set sends just those two fields. A null
 * @Body argument fails the request before anything is sent. Answers are parsed into the declared
 * bean types, several of which are shared by more than one endpoint.
 */
package com.zalbelix.biz.airkeeper.net;

import com.zalbelix.biz.airkeeper.module.user.recharge.RechargeBean;
import com.zalbelix.biz.airkeeper.net.entity.CommentListBean;
import com.zalbelix.biz.airkeeper.net.entity.CommentResultBean;
import com.zalbelix.biz.airkeeper.net.entity.DataResultBean;
import com.zalbelix.biz.airkeeper.net.entity.DataResultHomeBean;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.entity.InnerMacComtFlagBean;
import com.zalbelix.biz.airkeeper.net.entity.InnerMacScoreBean;
import com.zalbelix.biz.airkeeper.net.entity.MemberListResultBean;
import com.zalbelix.biz.airkeeper.net.entity.MessageCenterResultBean;
import com.zalbelix.biz.airkeeper.net.entity.OpenAdBean;
import com.zalbelix.biz.airkeeper.net.entity.VersionResultBean;
import com.zalbelix.biz.airkeeper.net.entity.QueryHistoryBean;
import com.zalbelix.biz.airkeeper.net.entity.ReplyListBean;
import com.zalbelix.biz.airkeeper.net.entity.ReplyResultBean;
import com.zalbelix.biz.airkeeper.net.entity.RongCloudResultBean;
import com.zalbelix.biz.airkeeper.net.entity.SaveCommentBean;
import com.zalbelix.biz.airkeeper.net.entity.SaveReplyBean;
import com.zalbelix.biz.airkeeper.net.entity.ServiceEngineerResultBean;
import com.zalbelix.biz.airkeeper.net.entity.SleepListResultBean;
import com.zalbelix.biz.airkeeper.net.entity.SleepSceneResultBean;
import com.zalbelix.biz.airkeeper.net.entity.SpaceDetailResultBean;
import com.zalbelix.biz.airkeeper.net.entity.SpaceRelationResultBean;
import com.zalbelix.biz.airkeeper.net.entity.TuyaIdsResultBean;
import com.zalbelix.biz.airkeeper.net.entity.TuyaTokenResultBean;
import com.zalbelix.biz.airkeeper.net.entity.WaterBeanNew;
import com.zalbelix.biz.airkeeper.net.newEntity.AILinkageBean;
import com.zalbelix.biz.airkeeper.net.newEntity.AddRoomResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.AirQualityResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.BindDevRequestBean;
import com.zalbelix.biz.airkeeper.net.newEntity.ChangeAIStatusResult;
import com.zalbelix.biz.airkeeper.net.newEntity.ClockBean;
import com.zalbelix.biz.airkeeper.net.newEntity.CustomScenesBean;
import com.zalbelix.biz.airkeeper.net.newEntity.CustomScenesListBean;
import com.zalbelix.biz.airkeeper.net.newEntity.DeviceAdaptionStatus;
import com.zalbelix.biz.airkeeper.net.newEntity.FindDeviceResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.FloorListResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.FreezeTipResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.GetAllTwoToOneByDeviceCode;
import com.zalbelix.biz.airkeeper.net.newEntity.GetAllTwoToOneByDeviceCodeNew;
import com.zalbelix.biz.airkeeper.net.newEntity.GetClockListResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.GetE28ByDeviceCode;
import com.zalbelix.biz.airkeeper.net.newEntity.GetE28ByDeviceCodeNew;
import com.zalbelix.biz.airkeeper.net.newEntity.HomeDeviceListBean;
import com.zalbelix.biz.airkeeper.net.newEntity.ResultBooleanBena;
import com.zalbelix.biz.airkeeper.net.newEntity.ResultStringBean;
import com.zalbelix.biz.airkeeper.net.newEntity.RoomListResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.SaveClockListRequestBean;
import com.zalbelix.biz.airkeeper.net.newEntity.SortBean;
import com.zalbelix.biz.airkeeper.net.newEntity.UplusTokenResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.WeatherResultBean;
import com.zalbelix.biz.airkeeper.pojo.AILinkageInfo;
import com.zalbelix.biz.airkeeper.pojo.ChanegeScenesInfo;
import com.zalbelix.biz.airkeeper.pojo.CommandPackEntity;
import com.zalbelix.biz.airkeeper.pojo.CustomScenesInfo;
import com.zalbelix.biz.airkeeper.pojo.DeleteScenesInfo;
import com.zalbelix.biz.airkeeper.pojo.DeviceSetting;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.RoomRenameInfo;
import com.zalbelix.biz.airkeeper.pojo.ScenesCarryOutInfo;
import com.zalbelix.biz.airkeeper.pojo.SlpSceneInfo;
import com.zalbelix.biz.airkeeper.pojo.SortSpaceInfo;
import com.zalbelix.biz.airkeeper.pojo.SwitchHistoryBean;
import com.zalbelix.biz.airkeeper.pojo.ZgbSwitchOpRecord;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app server's main API. Every path is "api/" plus the method name: reads (get..., query...)
 * are GET with query parameters, a single bean argument is sent as a JSON body, other writes are
 * form posts. Every answer carries retCode/retInfo (HaierBaseResultBean).
 */
public interface ApiService {

    // ---------------------------------------------------------------- devices and rooms

    @GET("api/getHomeDeviceList")
    Observable<HomeDeviceListBean> getHomeDeviceList();

    /**
     * Retrofit requires the base URL to end with a slash, and each relative path here is appended
     * after it.
     */
    @GET("api/getRoomList")
    Observable<RoomListResultBean> getRoomList();

    /**
     * Sent as the form fields roomName and spaceId. A null spaceId drops that field instead of
     * sending an empty one.
     */
    @FormUrlEncoded
    @POST("api/addRoom")
    Observable<AddRoomResultBean> addRoom(@Field("roomName") String roomName, @Field("spaceId") String spaceId);

    /**
     * The answer type ResultBooleanBena, spelled as declared, is shared with savePositionFlag and
     * changeDeviceStatus.
     */
    @FormUrlEncoded
    @POST("api/deleteRoom")
    Observable<ResultBooleanBena> deleteRoom(@Field("roomId") String roomId);

    /**
     * The whole list is serialized as one request body, so every entry travels in a single call.
     */
    @POST("api/renameRoom")
    Observable<HaierBaseResultBean> renameRoom(@Body List<RoomRenameInfo> renameInfos);

    /**
     * A null searchKey omits the parameter, giving a bare GET api/getSpaceList.
     */
    @GET("api/getSpaceList")
    Observable<SpaceRelationResultBean> getSpaceList(@Query("searchKey") String searchKey);

    /**
     * For example, getSpaceDetail("12") requests api/getSpaceDetail?spaceId=12.
     */
    @GET("api/getSpaceDetail")
    Observable<SpaceDetailResultBean> getSpaceDetail(@Query("spaceId") String spaceId);

    /**
     * SortSpaceInfo is sent as the body, and the answer is parsed as the bare HaierBaseResultBean.
     */
    @POST("api/updateSpace")
    Observable<HaierBaseResultBean> updateSpace(@Body SortSpaceInfo info);

    /**
     * Returns DataResultBean rather than the base result, as clearGrassRegister, openGateWay,
     * deleteMember and updateMember also do.
     */
    @FormUrlEncoded
    @POST("api/exitSpace")
    Observable<DataResultBean> exitSpace(@Field("spaceId") String spaceId);

    @POST("api/updateSort")
    Observable<HaierBaseResultBean> updateSort(@Body SortBean sortBean);

    /**
     * Same answer type as getAmBindDev: this one queries by deviceCode and the other by deviceId,
     * both together with deviceType.
     */
    @GET("api/getBindDev")
    Observable<FindDeviceResultBean> getBindDev(@Query("deviceCode") String deviceCode, @Query("deviceType") String deviceType);

    @GET("api/getAmBindDev")
    Observable<FindDeviceResultBean> getAmBindDev(@Query("deviceId") String deviceId, @Query("deviceType") String deviceType);

    /**
     * Every entry of BindDevRequestBean goes in one body.
     */
    @POST("api/bindDevs")
    Observable<HaierBaseResultBean> bindDevs(@Body BindDevRequestBean bindDevRequestBean);

    /**
     * The form key is deviceNo, not deviceId or deviceCode as in the neighbouring calls.
     */
    @FormUrlEncoded
    @POST("api/unbindDev")
    Observable<HaierBaseResultBean> unbindDev(@Field("deviceNo") String deviceNo);

    @POST("api/updateDevInfo")
    Observable<HaierBaseResultBean> updateDevInfo(@Body RoomDevice device);

    @FormUrlEncoded
    @POST("api/setSubDevName")
    Observable<HaierBaseResultBean> setSubDevName(@Field("devId") String devId, @Field("devSubId") String devSubId,
                                                  @Field("name") String name);

    /**
     * show travels as a string form value; whatever the caller passes is sent unchanged.
     */
    @FormUrlEncoded
    @POST("api/updateShow")
    Observable<HaierBaseResultBean> updateShow(@Field("deviceId") String deviceId, @Field("show") String show);

    @FormUrlEncoded
    @POST("api/clearGrassRegister")
    Observable<DataResultBean> clearGrassRegister(@Field("deviceCode") String deviceCode);

    /**
     * For example, getRoomIndex("5") requests api/getRoomIndex?roomId=5, and the answer is parsed
     * as AirQualityResultBean.
     */
    @GET("api/getRoomIndex")
    Observable<AirQualityResultBean> getRoomIndex(@Query("roomId") String roomId);

    /**
     * Both this and getDeviceAiMode read per-device values by a deviceId query; getDeviceAiMode's
     * answer is the generic ResultStringBean.
     */
    @GET("api/getDeviceAdaption")
    Observable<DeviceAdaptionStatus> getDeviceAdaption(@Query("deviceId") String deviceId);

    @GET("api/getDeviceAiMode")
    Observable<ResultStringBean> getDeviceAiMode(@Query("deviceId") String deviceId);

    @POST("api/updateTwoInOneEquipmentType")
    Observable<HaierBaseResultBean> updateTwoInOneEquipmentType(@Body DeviceSetting setting);

    // ---------------------------------------------------------------- device commands

    @FormUrlEncoded
    @POST("api/submitCommand")
    Observable<HaierBaseResultBean> submitCommand(@Field("devId") String devId, @Field("runMode") String runMode,
                                                  @Field("windSpeed") String windSpeed, @Field("tempSetting") String tempSetting,
                                                  @Field("humiditySetting") String humiditySetting, @Field("onOff") String onOff,
                                                  @Field("sterilize") String sterilize);

    /**
     * content is form-encoded, so characters such as spaces or & are escaped instead of splitting
     * the field.
     */
    @FormUrlEncoded
    @POST("api/sendDeviceCommandLog")
    Observable<HaierBaseResultBean> sendDeviceCommandLog(@Field("content") String content);

    /**
     * The command pack goes as a body, whereas submitCommand sends its settings as separate form
     * fields.
     */
    @POST("api/sendDevComd")
    Observable<HaierBaseResultBean> sendDevComd(@Body CommandPackEntity commandPackEntity);

    /**
     * windSpeed is a string form value here, as it is in submitCommand.
     */
    @FormUrlEncoded
    @POST("api/disinfectWindCommand")
    Observable<HaierBaseResultBean> disinfectWindCommand(@Field("sterilizeId") String sterilizeId, @Field("windSpeed") String windSpeed);

    @POST("api/switchOperationRecord")
    Observable<HaierBaseResultBean> switchOperationRecord(@Body ZgbSwitchOpRecord zgbSwitchOpRecord);

    /**
     * deviceId is the only field, so a null deviceId leaves the form with no fields.
     */
    @FormUrlEncoded
    @POST("api/stopSceneByDevice")
    Observable<HaierBaseResultBean> stopSceneByDevice(@Field("deviceId") String deviceId);

    // ---------------------------------------------------------------- two-in-one units (floor heating, hot water)

    @GET("api/getAllTwoInOneDataByDeviceCode")
    Observable<GetAllTwoToOneByDeviceCode> getAllTwoInOneDataByDeviceCode(@Query("deviceCode") String deviceCode);

    /**
     * The ...New variants take the same deviceCode query but parse into their own ...New answer
     * types, so the caller chooses the model by choosing the method.
     */
    @GET("api/getAllTwoInOneDataByDeviceCodeNew")
    Observable<GetAllTwoToOneByDeviceCodeNew> getAllTwoInOneDataByDeviceCodeNew(@Query("deviceCode") String deviceCode);

    /**
     * Shares GetAllTwoToOneByDeviceCode with getAllTwoInOneDataByDeviceCode, so both answers must
     * fit that model.
     */
    @GET("api/getE28FloorHeatingByDeviceCode")
    Observable<GetAllTwoToOneByDeviceCode> getE28FloorHeatingByDeviceCode(@Query("deviceCode") String deviceCode);

    @GET("api/getE28FloorHeatingByDeviceCodeNew")
    Observable<GetAllTwoToOneByDeviceCodeNew> getE28FloorHeatingByDeviceCodeNew(@Query("deviceCode") String deviceCode);

    @GET("api/getE28ByDeviceCode")
    Observable<GetE28ByDeviceCode> getE28ByDeviceCode(@Query("deviceCode") String deviceCode);

    @GET("api/getE28ByDeviceCodeNew")
    Observable<GetE28ByDeviceCodeNew> getE28ByDeviceCodeNew(@Query("deviceCode") String deviceCode);

    /**
     * Only a ...New method exists for this path, and it parses into WaterBeanNew.
     */
    @GET("api/getE21DataNew")
    Observable<WaterBeanNew> getE21DataNew(@Query("deviceCode") String deviceCode);

    // ---------------------------------------------------------------- clocks (timed jobs)

    @GET("api/getSingleDeviceJob4AcTowInOne")
    Observable<GetClockListResultBean> getSingleDeviceJob4AcTowInOne(@Query("spaceId") String spaceId, @Query("devId") int devId,
                                                                     @Query("userId") String userId);

    /**
     * Overloaded with the next method. Java picks by argument type, so a ClockBean posts to
     * api/saveAcTwoInOneJob and a SaveClockListRequestBean posts to api/saveAcTwoInOneJobList.
     */
    @POST("api/saveAcTwoInOneJob")
    Observable<HaierBaseResultBean> saveAcTwoInOneJob(@Body ClockBean clock);

    @POST("api/saveAcTwoInOneJobList")
    Observable<HaierBaseResultBean> saveAcTwoInOneJob(@Body SaveClockListRequestBean requestBean);

    /**
     * updateAcTwoInOneJob and changeAcTwoInOneJobStatus send the same ClockBean type to different
     * paths.
     */
    @POST("api/updateAcTwoInOneJob")
    Observable<HaierBaseResultBean> updateAcTwoInOneJob(@Body ClockBean clock);

    @POST("api/changeAcTwoInOneJobStatus")
    Observable<HaierBaseResultBean> changeAcTwoInOneJobStatus(@Body ClockBean clock);

    /**
     * id is an int, sent as decimal text, e.g. 7 becomes id=7.
     */
    @FormUrlEncoded
    @POST("api/deleteAcTwoInOneJob")
    Observable<HaierBaseResultBean> deleteAcTwoInOneJob(@Field("id") int id);

    @FormUrlEncoded
    @POST("api/deleteAllAcTwoInOneJobByUser")
    Observable<HaierBaseResultBean> deleteAllAcTwoInOneJobByUser(@Field("userId") String userId);

    /**
     * businessType is the only filter; a null value requests the list without it.
     */
    @GET("api/getFloorList")
    Observable<FloorListResultBean> getFloorList(@Query("businessType") String businessType);

    // ---------------------------------------------------------------- gateways and binding

    @GET("api/getTuyaToken")
    Observable<TuyaTokenResultBean> getTuyaToken(@Query("type") String type);

    /**
     * Same answer type as getTuyaToken, with uuid added as a second query parameter.
     */
    @GET("api/getTuyaTokenBle")
    Observable<TuyaTokenResultBean> getTuyaTokenBle(@Query("type") String type, @Query("uuid") String uuid);

    @FormUrlEncoded
    @POST("api/openGateWay")
    Observable<DataResultBean> openGateWay(@Field("gatewayId") String gatewayId);

    /**
     * beginTime is passed as a string and sent unchanged; a null value leaves it out.
     */
    @GET("api/getGatewayChild")
    Observable<TuyaIdsResultBean> getGatewayChild(@Query("gatewayId") String gatewayId, @Query("beginTime") String beginTime);

    @GET("api/getUplusToken")
    Observable<UplusTokenResultBean> getUplusToken(@Query("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("api/sendWifiInfo")
    Observable<HaierBaseResultBean> sendWifiInfo(@Field("deviceCode") String deviceCode, @Field("typeId") String typeId,
                                                 @Field("deviceKey") String deviceKey);

    // ---------------------------------------------------------------- home screen, weather, messages

    @GET("api/getAd")
    Observable<OpenAdBean> getAd();

    @GET("api/checkVersion")
    Observable<VersionResultBean> checkVersion();

    @GET("api/getTempValue")
    Observable<DataResultHomeBean> getTempValue();

    /**
     * The same WeatherResultBean comes back whether the device is named by deviceCode here or by
     * deviceId in getWeatherById.
     */
    @GET("api/getWeatherByCode")
    Observable<WeatherResultBean> getWeatherByCode(@Query("deviceCode") String deviceCode);

    @GET("api/getWeatherById")
    Observable<WeatherResultBean> getWeatherById(@Query("deviceId") String deviceId);

    /**
     * deviceId and region go as two form fields, and either one is dropped when null.
     */
    @FormUrlEncoded
    @POST("api/subscribeDev")
    Observable<HaierBaseResultBean> subscribeDev(@Field("deviceId") String deviceId, @Field("region") String region);

    @GET("api/getAntiFreezeTipToday")
    Observable<FreezeTipResultBean> getAntiFreezeTipToday();

    @GET("api/getAntiFreezeTipTomorrow")
    Observable<FreezeTipResultBean> getAntiFreezeTipTomorrow();

    /**
     * POST with no parameters: Retrofit sends an empty body, as it does for the two updates after
     * this one.
     */
    @POST("api/updateAntiFreezeTipTodayUserAlreadyKnow")
    Observable<HaierBaseResultBean> updateAntiFreezeTipTodayUserAlreadyKnow();

    @POST("api/updateAntiFreezeTipTomorrowUserAlreadyKnow")
    Observable<HaierBaseResultBean> updateAntiFreezeTipTomorrowUserAlreadyKnow();

    @POST("api/updateAntiFreezeTipTomorrowNoMessageDeadline")
    Observable<HaierBaseResultBean> updateAntiFreezeTipTomorrowNoMessageDeadline();

    /**
     * The phone's position, sent by SendPositionService for the location scenes.
     */
    @FormUrlEncoded
    @POST("api/sendPosition")
    Observable<HaierBaseResultBean> sendPosition(@Field("latitude") String latitude, @Field("longitude") String longitude);

    @FormUrlEncoded
    @POST("api/bindJpushId")
    Observable<HaierBaseResultBean> bindJpushId(@Field("jPushId") String jPushId);

    @GET("api/getRCToken")
    Observable<RongCloudResultBean> getRCToken();

    @GET("api/getServiceEngineer")
    Observable<ServiceEngineerResultBean> getServiceEngineer();

    /**
     * int paging values become query text: getMessages(1, 20) requests
     * api/getMessages?pageNum=1&pageSize=20.
     */
    @GET("api/getMessages")
    Observable<MessageCenterResultBean> getMessages(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/updateMessageRead")
    Observable<HaierBaseResultBean> updateMessageRead(@Field("messageId") String messageId);

    @FormUrlEncoded
    @POST("api/updateInvitationMessages")
    Observable<HaierBaseResultBean> updateInvitationMessages(@Field("messageId") String messageId,
                                                             @Field("messageStatus") String messageStatus);

    @GET("api/getCCIDList")
    Observable<RechargeBean> getCCIDList();

    // ---------------------------------------------------------------- members

    @GET("api/getMemberList")
    Observable<MemberListResultBean> getMemberList(@Query("spaceId") String spaceId);

    /**
     * inviteCheck, inviteSendSms and codeCheck all send mobile and spaceId. The later two add
     * nickname, and codeCheck also adds code.
     */
    @FormUrlEncoded
    @POST("api/inviteCheck")
    Observable<HaierBaseResultBean> inviteCheck(@Field("mobile") String mobile, @Field("spaceId") String spaceId);

    @FormUrlEncoded
    @POST("api/inviteSendSms")
    Observable<HaierBaseResultBean> inviteSendSms(@Field("mobile") String mobile, @Field("spaceId") String spaceId,
                                                  @Field("nickname") String nickname);

    @FormUrlEncoded
    @POST("api/codeCheck")
    Observable<HaierBaseResultBean> codeCheck(@Field("mobile") String mobile, @Field("spaceId") String spaceId,
                                              @Field("code") String code, @Field("nickname") String nickname);

    /**
     * Both id and mobile are sent, and either one is left out of the form when null.
     */
    @FormUrlEncoded
    @POST("api/deleteMember")
    Observable<DataResultBean> deleteMember(@Field("id") String id, @Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("api/updateMember")
    Observable<DataResultBean> updateMember(@Field("id") String id, @Field("name") String name);

    // ---------------------------------------------------------------- comments and scores

    @GET("api/getCommentList")
    Observable<CommentListBean> getCommentList(@Query("innerId") String innerId, @Query("pageNum") String pageNum,
                                               @Query("pageSize") String pageSize, @Query("replyNum") String replyNum);

    @GET("api/getCommentById")
    Observable<CommentResultBean> getCommentById(@Query("commentId") String commentId);

    @FormUrlEncoded
    @POST("api/saveComment")
    Observable<SaveCommentBean> saveComment(@Field("content") String content, @Field("businessType") String businessType,
                                            @Field("innerId") String innerId);

    @FormUrlEncoded
    @POST("api/removeComment")
    Observable<HaierBaseResultBean> removeComment(@Field("commentId") String commentId);

    /**
     * likeComment answers with CommentResultBean, the same model getCommentById returns.
     */
    @FormUrlEncoded
    @POST("api/likeComment")
    Observable<CommentResultBean> likeComment(@Field("commentId") String commentId);

    /**
     * Paging values are strings here, unlike the ints of getMessages, and they are copied into the
     * query as given.
     */
    @GET("api/getReplyList")
    Observable<ReplyListBean> getReplyList(@Query("commentId") String commentId, @Query("pageNum") String pageNum,
                                           @Query("pageSize") String pageSize);

    /**
     * A null parentId is omitted from the form, leaving content and commentId.
     */
    @FormUrlEncoded
    @POST("api/saveReply")
    Observable<SaveReplyBean> saveReply(@Field("content") String content, @Field("commentId") String commentId,
                                        @Field("parentId") String parentId);

    /**
     * removeComment and removeReply each send one id field and get the base result back.
     */
    @FormUrlEncoded
    @POST("api/removeReply")
    Observable<HaierBaseResultBean> removeReply(@Field("replyId") String replyId);

    @FormUrlEncoded
    @POST("api/likeReply")
    Observable<ReplyResultBean> likeReply(@Field("replyId") String replyId);

    @GET("api/getInnerMacCommentStatus")
    Observable<InnerMacComtFlagBean> getInnerMacCommentStatus(@Query("innerId") String innerId);

    /**
     * The keys differ: the comment status is queried by innerId, the score by deviceId.
     */
    @GET("api/getInnerMacScore")
    Observable<InnerMacScoreBean> getInnerMacScore(@Query("deviceId") String deviceId);

    /**
     * Each of sum, use, installation and service is sent as the string given, and a null one is
     * dropped from the form.
     */
    @FormUrlEncoded
    @POST("api/submitStar")
    Observable<HaierBaseResultBean> submitStar(@Field("innerId") String innerId, @Field("sum") String sum, @Field("use") String use,
                                               @Field("installation") String installation, @Field("service") String service);

    // ---------------------------------------------------------------- history

    @GET("api/queryHistory")
    Observable<QueryHistoryBean> queryHistory(@Query("innerCode") String innerCode, @Query("pageNum") String pageNum,
                                              @Query("pageCount") String pageCount);

    /**
     * Takes the same three query parameters as queryHistory, but the answer is the
     * SwitchHistoryResultBean declared at the end of this interface.
     */
    @GET("api/querySwitchHistory")
    Observable<SwitchHistoryResultBean> querySwitchHistory(@Query("innerCode") String innerCode, @Query("pageNum") String pageNum,
                                                           @Query("pageCount") String pageCount);

    // ---------------------------------------------------------------- scenes

    @GET("api/getScenesList")
    Observable<HomeDeviceListBean> getScenesList(@Query("homeId") int homeId);

    /**
     * Shares HomeDeviceListBean with getHomeDeviceList, getScenesList and getAIModeList. homeId is
     * a String here but an int in getScenesList.
     */
    @GET("api/getDeviceListAlgorithm")
    Observable<HomeDeviceListBean> getDeviceListAlgorithm(@Query("homeId") String homeId);

    /**
     * modeType is an int query, e.g. 2 gives modeType=2.
     */
    @GET("api/getAIModeList")
    Observable<HomeDeviceListBean> getAIModeList(@Query("modeType") int modeType);

    @GET("api/getCustomList")
    Observable<CustomScenesListBean> getCustomList();

    @GET("api/getCustomScenes")
    Observable<CustomScenesBean> getCustomScenes(@Query("id") String id);

    /**
     * Add and update post the same CustomScenesInfo type to different paths.
     */
    @POST("api/addCustomScenes")
    Observable<HaierBaseResultBean> addCustomScenes(@Body CustomScenesInfo scenesInfo);

    @POST("api/updateCustomScenes")
    Observable<HaierBaseResultBean> updateCustomScenes(@Body CustomScenesInfo scenesInfo);

    @POST("api/deleteCustomScenes")
    Observable<HaierBaseResultBean> deleteCustomScenes(@Body DeleteScenesInfo scenesInfo);

    /**
     * scenesPool is a long sent as decimal text, and enableFlag is a string passed unchanged.
     */
    @FormUrlEncoded
    @POST("api/operateScenes")
    Observable<HaierBaseResultBean> operateScenes(@Field("scenesPool") long scenesPool, @Field("enableFlag") String enableFlag);

    @FormUrlEncoded
    @POST("api/exeHandMode")
    Observable<HaierBaseResultBean> exeHandMode(@Field("scenesPool") long scenesPool);

    @POST("api/carryoutScenes")
    Observable<HaierBaseResultBean> carryoutScenes(@Body ScenesCarryOutInfo scenesCarryOutInfo);

    /**
     * Same ScenesCarryOutInfo body as carryoutScenes, posted to a different path.
     */
    @POST("api/weatherSwitch")
    Observable<HaierBaseResultBean> weatherSwitch(@Body ScenesCarryOutInfo scenesCarryOutInfo);

    /**
     * The body type is ChanegeScenesInfo, spelled as declared.
     */
    @POST("api/regularDeviceUpdate")
    Observable<HaierBaseResultBean> regularDeviceUpdate(@Body ChanegeScenesInfo scenesInfo);

    /**
     * Both values are ints, so they are never null and are always sent.
     */
    @FormUrlEncoded
    @POST("api/saveHomeTips")
    Observable<HaierBaseResultBean> saveHomeTips(@Field("isShow") int isShow, @Field("status") int status);

    /**
     * isSaveLocation is an int and is always sent; deviceNo and flag are dropped when null.
     */
    @FormUrlEncoded
    @POST("api/savePositionFlag")
    Observable<ResultBooleanBena> savePositionFlag(@Field("deviceNo") String deviceNo, @Field("flag") String flag,
                                                   @Field("isSaveLocation") int isSaveLocation);

    @FormUrlEncoded
    @POST("api/changeAIStatus")
    Observable<ChangeAIStatusResult> changeAIStatus(@Field("deviceNo") String deviceNo, @Field("modeId") String modeId,
                                                    @Field("flag") String flag);

    /**
     * deviceType and isOn are ints and are always sent; only centralDrId can be left out, when it
     * is null.
     */
    @FormUrlEncoded
    @POST("api/changeDeviceStatus")
    Observable<ResultBooleanBena> changeDeviceStatus(@Field("deviceType") int deviceType, @Field("centralDrId") String centralDrId,
                                                     @Field("isOn") int isOn);

    @FormUrlEncoded
    @POST("api/sendNotice")
    Observable<HaierBaseResultBean> sendNotice(@Field("phone") String phone);

    /**
     * Both parameters are strings, so a null sceneType or homeId is dropped from the query.
     */
    @GET("api/sceneQuery")
    Observable<SleepSceneResultBean> sceneQuery(@Query("sceneType") String sceneType, @Query("homeId") String homeId);

    @POST("api/sceneSave")
    Observable<HaierBaseResultBean> sceneSave(@Body SlpSceneInfo slpSceneInfo);

    /**
     * Same SlpSceneInfo body as sceneSave, but parsed into DataResultBean.
     */
    @POST("api/sceneOldmanSave")
    Observable<DataResultBean> sceneOldmanSave(@Body SlpSceneInfo slpSceneInfo);

    /**
     * sceneType goes as a form field here, whereas sceneQuery sends it as a query parameter.
     */
    @FormUrlEncoded
    @POST("api/sceneStop")
    Observable<HaierBaseResultBean> sceneStop(@Field("sceneType") String sceneType, @Field("sceneId") String sceneId);

    @GET("api/getSleepList")
    Observable<SleepListResultBean> getSleepList(@Query("roomId") String roomId);

    @GET("api/getAILinkage")
    Observable<AILinkageBean> getAILinkage();

    /**
     * getAILinkage reads into AILinkageBean, while this posts an AILinkageInfo body, so reading
     * and writing use different models.
     */
    @POST("api/createLinkage")
    Observable<HaierBaseResultBean> createLinkage(@Body AILinkageInfo aiLinkageInfo);

    /**
     * Answer of querySwitchHistory: a page of switch-history days.
     */
    class SwitchHistoryResultBean extends HaierBaseResultBean {

        /**
         * As a member of an interface, SwitchHistoryResultBean is implicitly public and static, so
         * it is used as ApiService.SwitchHistoryResultBean without any ApiService instance. data
         * stays null unless set, so getData() may return null.
         */
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {

            /**
             * pageData is null unless set, and total is 0 by default.
             */
            private List<SwitchHistoryBean> pageData;
            private int total;

            public List<SwitchHistoryBean> getPageData() {
                return pageData;
            }

            public void setPageData(List<SwitchHistoryBean> pageData) {
                this.pageData = pageData;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }
        }
    }
}
