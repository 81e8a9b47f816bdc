/*
 * Declares the Retrofit calls to the SDK's media service: browsing groups and sections, search,
 * albums, collections and likes, and playback control of a device. Every method returns
 * Call<String>, so the response body stays raw text for the caller to parse, and no request is
 * sent until the Call is executed or enqueued. Reads pass values as query or path parameters,
 * mostly device_id; writes send a RequestBody the caller builds, and only playMusic fixes a JSON
 * Content-Type header. Next, prev, resume and stop are POSTs with only a device_id query. Some
 * paths have two methods, such as like, unlike and groups.
 */
package com.iflytek.home.sdk.api

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 媒体相关API
 */
interface MediaApi {

    /**
     * 加载分类
     */
    @GET("/sdk/v1/media/groups")
    fun loadCategories(@Query("device_id") deviceId: String): Call<String>

    /**
     * 加载分类
     */
    @GET("/sdk/v1/media/groups")
    fun loadCategories(): Call<String>

    /**
     * 搜索
     */
    @GET("/sdk/v1/media/search")
    fun search(
        @Query("device_id") deviceId: String?,
        @Query("keyword") keyword: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Call<String>

    /**
     * 查询专辑
     */
    @GET("/sdk/v1/media/album/{album_id}")
    fun getAlbum(
        @Path("album_id") albumId: String,
        @Query("device_id") deviceId: String,
        @Query("source_type") sourceType: String?,
        @Query("business") business: String?,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Call<String>

    /**
     * 播放专辑接口
     */
    @POST("/sdk/v1/media_control/play_album")
    fun playAlbum(@Body body: RequestBody): Call<String>

    /**
     * 播放收藏
     */
    @POST("/sdk/v1/media_control/play_collections")
    fun playCollections(@Body body: RequestBody): Call<String>

    /**
     * 播放分类
     */
    @POST("/sdk/v1/media_control/play_group")
    fun playGroupMusic(@Body body: RequestBody): Call<String>

    /**
     * 播放单曲
     */
    @Headers("Content-Type: application/json")
    @POST("/sdk/v1/media_control/play")
    fun playMusic(@Body body: RequestBody): Call<String>

    /**
     * 点赞单曲
     */
    @POST("/sdk/v1/media/like")
    fun musicCollected(@Body body: RequestBody): Call<String>

    /**
     * 获取收藏来源(歌单)
     */
    @GET("/sdk/v1/media/sources")
    fun getCollectionSource(): Call<String>

    /**
     * 取消点赞来源
     */
    @POST("/sdk/v1/media/unlike_source")
    fun unlikeSource(@Body body: RequestBody): Call<String>

    /**
     * 查询收藏
     */
    @GET("/sdk/v1/media/collections")
    fun getCollections(
        @Query("device_id") deviceId: String?,
        @Query("source_type") sourceType: String
    ): Call<String>

    /**
     * 查询收藏
     */
    @GET("/sdk/v1/media/collections")
    fun getSongCollections(
        @Query("device_id") deviceId: String,
        @Query("tag_id") tagId: Int
    ): Call<String>

    /**
     * 异步同步酷狗收藏
     */
    @GET("/sdk/v1/media/async_kugou_collections")
    fun asyncCollection(): Call<String>

    /**
     * 取消点赞
     */
    @POST("/sdk/v1/media/unlike")
    fun deleteCollected(@Body body: RequestBody): Call<String>

    /**
     * 取消点赞
     */
    @POST("/sdk/v1/media/unlike")
    fun unlikeSongs(@Body body: RequestBody): Call<String>

    /**
     * 添加到用户的点赞列表
     */
    @POST("/sdk/v1/media/like")
    fun addToLike(@Body body: RequestBody): Call<String>

    /**
     * 获取收藏标签
     */
    @GET("/sdk/v1/media/collection/tags")
    fun getCollectionTags(): Call<String>

    /**
     * 查询专题列表
     */
    @GET("/sdk/v1/media/groups/{id}/items")
    fun getSongs(
        @Path("id") id: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Call<String>

    /**
     * 查询播放列表
     */
    @GET("/sdk/v1/media/playlist")
    fun getPlayList(@Query("device_id") deviceId: String): Call<String>

    /**
     * 切换播放列表
     */
    @POST("/sdk/v1/media_control/play_now")
    fun playPlayList(@Body body: RequestBody): Call<String>

// 媒体相关的控制类

    /**
     * 切换到下一首
     */
    @POST("/sdk/v1/media_control/next")
    fun playNextMusic(@Query("device_id") deviceId: String): Call<String>

    /**
     * 切换到上一首
     */
    @POST("/sdk/v1/media_control/prev")
    fun playPrevMusic(@Query("device_id") deviceId: String): Call<String>

    /**
     * 播放状态
     */
    @GET("/sdk/v1/media_control/state")
    fun getPlayState(@Query("device_id") deviceId: String): Call<String>

    /**
     * 继续播放
     */
    @POST("/sdk/v1/media_control/resume")
    fun resumeMusic(@Query("device_id") deviceId: String): Call<String>

    /**
     * 停止播放
     */
    @POST("/sdk/v1/media_control/stop")
    fun stopMusic(@Query("device_id") deviceId: String): Call<String>

    /**
     * No query or path parameters are declared, so everything the server needs for the volume
     * change must be in the caller-built body.
     */
    @POST("/sdk/v1/media_control/set_volume")
    fun adjustVolume(@Body body: RequestBody): Call<String>

    /**
     * Fetches one section for a device; sectionId is put into the path and, by Retrofit's default,
     * URL-encoded, so a slash in it cannot add a path segment.
     */
    @GET("/sdk/v1/media/sections/{section_id}")
    fun getGroupsSection(
        @Path("section_id") sectionId: String,
        @Query("device_id") deviceId: String
    ): Call<String>

    /**
     * Starts the liusheng transform on the server side; its parameters travel only in the
     * caller-built body, and clearLiuShengVoice below posts to the matching _clear endpoint.
     */
    @POST("/sdk/v1//media_control/liusheng_transform")
    fun changeLiuShengVoice(@Body body: RequestBody): Call<String>

    /**
     * Paired with changeLiuShengVoice; like it, this sends only the caller-built body, with no
     * device_id query.
     */
    @POST("/sdk/v1/media_control/liusheng_transform_clear")
    fun clearLiuShengVoice(@Body body: RequestBody): Call<String>
}
