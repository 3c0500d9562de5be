/*
 * Declares the SDK's HTTP calls for Retrofit; each returns a cold Observable that sends its
 * request only when subscribed. Most calls take a full @Url built by UrlUtils, so they follow the
 * test or online switch at call time. getBiddingAd and reportBiddingResult instead use relative
 * paths, which resolve against the base URL that ADApiServiceManager fixed once.
 */
package com.meltezo.adsdkgroup.loader;

import com.meltezo.adsdkgroup.loader.SdkLoaderAd.ParamKeys;
import com.meltezo.adsdkgroup.loader.convert.BaseResponse;
import com.meltezo.adsdkgroup.model.task.RewardMessage;
import com.meltezo.adsdkgroup.model.task.TaskWallMsg;
import com.meltezo.adsdkgroup.model.task.VideoRewardConfig;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The SDK's requests. Parameter maps go as a JSON body, the access key as a header.
 */
public interface SdkAdApiService {

    @GET
    Observable<BaseResponse> adTrack(@Url String url, @Header(ParamKeys.User_Agent) String userAgent);

    /**
     * Retrofit leaves out a header whose value is null, so with no access key the request goes
     * without one; in AdSdkTest the server then answers 401.
     */
    @POST
    Observable<BaseResponse<RewardMessage>> reward(@Url String url, @Body Map<String, Object> params,
                                                   @Header(ParamKeys.accessKey) String accessKey);

    @POST
    Observable<BaseResponse> addReadTaskReward(@Url String url, @Header(ParamKeys.accessKey) String accessKey,
                                               @Body Map<String, Object> params);

    @POST
    Observable<BaseResponse> getAd(@Url String url, @Body Map<String, Object> params,
                                   @Header(ParamKeys.accessKey) String accessKey);

    @POST
    Observable<BaseResponse> config(@Url String url, @Body Map<String, Object> params,
                                    @Header(ParamKeys.accessKey) String accessKey);

    @POST
    Observable<BaseResponse<TaskWallMsg>> getConfigByName(@Url String url, @Body Map<String, Object> params,
                                                          @Header(ParamKeys.accessKey) String accessKey);

    /**
     * A GET with no body, so only the access key header goes along.
     */
    @GET
    Observable<BaseResponse> getPointConfig(@Url String url, @Header(ParamKeys.accessKey) String accessKey);

    @POST
    Observable<BaseResponse<VideoRewardConfig>> videoRewardConfig(@Url String url, @Body Map<String, Object> params,
                                                                  @Header(ParamKeys.accessKey) String accessKey);

    /**
     * @param data the hit as one JSON string
     */
    @POST
    Observable<BaseResponse> adHit(@Url String url, @Header(ParamKeys.appId) String appId,
                                   @Header(ParamKeys.accessKey) String accessKey, @Body String data);

    /**
     * The answer is read straight into VmIp, with no BaseResponse around it.
     */
    @GET
    Observable<VmIp> ip(@Url String url);

    /**
     * Relative path: it resolves against the base URL ADApiServiceManager built once, so switching
     * environments later does not move it.
     */
    @POST("ap-gateway/ap/bidding/getAd")
    Observable<BaseResponse> getBiddingAd(@Body Map<String, Object> params, @HeaderMap Map<String, String> baseParams);

    /**
     * A RequestBody goes out as given, bypassing the Gson converter, and the JSON answer comes
     * back as a map.
     */
    @POST
    Observable<HashMap<String, Object>> request(@Url String url, @Body RequestBody body);

    /**
     * @param url the notice address the bidding answer gave
     */
    @GET
    Observable<Object> gdtBidApi(@Url String url);

    /**
     * Like getBiddingAd, this path is relative to the fixed base URL.
     */
    @POST("ap-gateway/ap/bidding/report")
    Observable<BaseResponse> reportBiddingResult(@Body Map<String, Object> params,
                                                 @HeaderMap Map<String, String> baseParams);
}
