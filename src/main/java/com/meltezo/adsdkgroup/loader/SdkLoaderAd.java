/*
 * Builds and sends the ad SDK's network requests: reward claims, ad and config fetches, hit
 * reports, tracking pings and an IP lookup. Every request goes through getService(), which asks
 * ADApiServiceManager for an SdkAdApiService. Most methods first assemble a parameter map from the
 * AdSdk singleton's app id, access key and UserProperty. The Observable-returning methods hand the
 * stream back to the caller, who must subscribe to receive the result; adTrack instead subscribes
 * by itself and discards the response. getVideoRewardConfig, getConfigByName and
 * addDownLoadWakeUpReward unwrap the response into a typed model through DataFunction, while the
 * other calls return the raw BaseResponse.
 */
package com.meltezo.adsdkgroup.loader;

import com.meltezo.adsdkgroup.AdSdk;
import com.meltezo.adsdkgroup.net.UrlUtils;
import com.meltezo.adsdkgroup.hit.HitData;
import com.meltezo.adsdkgroup.hit.UserProperty;
import com.meltezo.adsdkgroup.loader.convert.BaseResponse;
import com.meltezo.adsdkgroup.loader.convert.DataFunction;
import com.meltezo.adsdkgroup.loader.convert.EmptyObserver;
import com.meltezo.adsdkgroup.model.task.RewardMessage;
import com.meltezo.adsdkgroup.model.task.TaskWallMsg;
import com.meltezo.adsdkgroup.model.task.VideoRewardConfig;
import com.meltezo.adsdkgroup.utils.CollectionUtils;
import com.meltezo.adsdkgroup.utils.SchedulerUtils;
import com.meltezo.adsdkgroup.utils.MiTokenStore;
import com.meltezo.adsdkgroup.utils.StringUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The private constructor leaves getInstance() as the only way to get an instance, while lat() and
 * lng() are static and need none.
 */
public class SdkLoaderAd {

    /**
     * Sentinel string that lat() and lng() return when a coordinate is too close to zero to be
     * used.
     */
    public static final String UNKNOWN = "-999";

    /**
     * hitAd() appends this path to the test or online host to form the hit-report URL; it has no
     * leading slash because both hosts end in one.
     */
    private static final String AD_DATA_PROCESS = "ap-data/ap/data/process";

    /**
     * hitAd() picks this host when AdSdk reports a test environment and the online host below
     * otherwise.
     */
    private static final String TEST_LAYOUT_HOST = "http://test-host.example/";
    private static final String ONLINE_LAYOUT_HOST = "https://ad-host.example/";

    private SdkLoaderAd() {
    }

    /**
     * LoaderAdHolder is initialized on the first call here, so the instance is created lazily, and
     * the JVM's class-initialization lock ensures only one is built even when first calls race.
     */
    public static SdkLoaderAd getInstance() {
        return LoaderAdHolder.INSTANCE;
    }

    /**
     * 纬度，过小时返回 UNKNOWN
     */
    public static String lat() {
        // A latitude within 0.001 of 0 maps to UNKNOWN. Negative values are valid, so -33.9 is
        // sent as "-33.9" and 39.9 as "39.9".
        double lat = AdSdk.getInstance().getUserProperty().getLat();
        return Math.abs(lat) < 0.001 ? UNKNOWN : String.valueOf(lat);
    }

    /**
     * 经度，过小时返回 UNKNOWN
     */
    public static String lng() {
        // Same rule as lat(): a longitude near 0 becomes UNKNOWN, and -70.6 and 116.4 stay as they are.
        double lng = AdSdk.getInstance().getUserProperty().getLon();
        return Math.abs(lng) < 0.001 ? UNKNOWN : String.valueOf(lng);
    }

    /**
     * 上报ad
     *
     * @param url 上报URL
     */

    public void adTrack(String url) {

        // Fire and forget: the request runs on the background scheduler and its result goes to an
        // EmptyObserver, since the method returns nothing. The user agent from UserProperty is
        // sent along with the URL.
        getService().adTrack(url, AdSdk.getInstance().getUserProperty().getUa())
                .subscribeOn(SchedulerUtils.backgroundScheduler())
                .subscribe(new EmptyObserver<BaseResponse>());
    }

    public void adTracks(List<String> trackUrls) {

        // An empty list sends nothing. Each URL becomes its own request, so a URL listed twice is
        // pinged twice.
        if (CollectionUtils.isNotEmpty(trackUrls)) {
            for (String trackUrl : trackUrls) {
                adTrack(trackUrl);
            }
        }
    }

    public Observable<RewardMessage> addDownLoadWakeUpReward(long adId, String pkgName) {
        // The app id comes from UserProperty here, while the read, video and changeState calls
        // take it from AdSdk.getAppId().
        UserProperty userProperty = AdSdk.getInstance().getUserProperty();

        // rewardGold, adType and posId are all sent as 0, so only adId and pkgName change from
        // call to call.
        Params params = Params.instance()
                .put(ParamKeys.appId, userProperty.getAppid())
                .put(ParamKeys.adId, adId)
                .put(ParamKeys.rewardGold, 0)
                .put(ParamKeys.businessType, 2)
                .put(ParamKeys.businessSubtype, 1)
                .put(ParamKeys.rewardType, 2)
                .put(ParamKeys.downloadPkgName, pkgName)
                .put(ParamKeys.accessKey, AdSdk.getInstance().getAccessKey())
                .put(ParamKeys.adType, 0)
                .put(ParamKeys.posId, 0);

        // The access key is sent both inside the parameters and as a separate argument.
        // DataFunction turns the response into a RewardMessage before the scheduler transformer is
        // applied.
        return getService().reward(UrlUtils.businessUrl("ap-business/reward"), params.params(),
                AdSdk.getInstance().getAccessKey())
                .flatMap(new DataFunction<RewardMessage>())
                .compose(SchedulerUtils.applySchedulers());
    }

    /**
     * Differs from addVideoReward only in the adType, businessType and rewardType codes it sends;
     * both post to the same reward endpoint.
     */
    public Observable<BaseResponse> addReadTaskReward(int adId, int gold, int posid) {

        Params params = Params.instance()
                .put(ParamKeys.adId, adId)
                .put(ParamKeys.accessKey, AdSdk.getInstance().getAccessKey())
                .put(ParamKeys.adType, 40)
                .put(ParamKeys.adId, adId)
                .put(ParamKeys.rewardGold, gold)
                .put(ParamKeys.businessType, 1)
                .put(ParamKeys.posId, posid)
                .put(ParamKeys.rewardType, 3)
                .put(ParamKeys.appId, AdSdk.getInstance().getAppId());
        // miToken is added only when the shared MiTokenStore holds a non-empty value, so calls
        // made before a token is stored go without it. Its key is a literal string rather than a
        // ParamKeys constant.
        if (StringUtils.isNotEmpty(MiTokenStore.miToken)) {
            params.put("miToken", MiTokenStore.miToken);
        }

        return getService().addReadTaskReward(UrlUtils.businessUrl("ap-business/reward"), AdSdk.getInstance().getAccessKey(), params.params())
                .compose(SchedulerUtils.applySchedulers());
    }

    /**
     * Video reward claim: businessType 3 matches the value getVideoRewardConfig sends when it
     * fetches the video reward settings.
     */
    public Observable<BaseResponse> addVideoReward(int adId, int gold, int posId) {

        Params params = Params.instance()
                .put(ParamKeys.adId, adId)
                .put(ParamKeys.accessKey, AdSdk.getInstance().getAccessKey())
                .put(ParamKeys.adType, 1029)
                .put(ParamKeys.adId, adId)
                .put(ParamKeys.rewardGold, gold)
                .put(ParamKeys.businessType, 3)
                .put(ParamKeys.posId, posId)
                .put(ParamKeys.rewardType, 4)
                .put(ParamKeys.appId, AdSdk.getInstance().getAppId());
        // Same optional miToken rule as in addReadTaskReward.
        if (StringUtils.isNotEmpty(MiTokenStore.miToken)) {
            params.put("miToken", MiTokenStore.miToken);
        }

        // Goes through the read-task service call too, so the raw BaseResponse comes back without
        // DataFunction unwrapping.
        return getService().addReadTaskReward(UrlUtils.businessUrl("ap-business/reward"), AdSdk.getInstance().getAccessKey(), params.params())
                .compose(SchedulerUtils.applySchedulers());
    }

    /**
     * Sends the read-task parameters minus rewardGold, with businessType 4, to the changeState
     * endpoint instead of reward.
     */
    public Observable<BaseResponse> changeState(int adId, int posid) {

        Params params = Params.instance()
                .put(ParamKeys.adId, adId)
                .put(ParamKeys.accessKey, AdSdk.getInstance().getAccessKey())
                .put(ParamKeys.adType, 40)
                .put(ParamKeys.adId, adId)
                .put(ParamKeys.businessType, 4)
                .put(ParamKeys.posId, posid)
                .put(ParamKeys.rewardType, 3)
                .put(ParamKeys.appId, AdSdk.getInstance().getAppId());
        // Same optional miToken rule as in the reward methods.
        if (StringUtils.isNotEmpty(MiTokenStore.miToken)) {
            params.put("miToken", MiTokenStore.miToken);
        }

        return getService().addReadTaskReward(UrlUtils.businessUrl("ap-business/changeState"), AdSdk.getInstance().getAccessKey(), params.params())
                .compose(SchedulerUtils.applySchedulers());
    }

    public Observable<BaseResponse> getAd(int posID) {

        // Builds a plain HashMap instead of using Params.
        Map<String, Object> params = new HashMap<>();
        params.put(ParamKeys.appId, AdSdk.getInstance().getAppId());
        params.put(ParamKeys.posId, posID);
        // jsDomainName is always sent, with an empty string as its value.
        params.put("jsDomainName", "");
        // Takes the package name from the host app's Context, unlike getConfig, which sends the
        // vest package from UserProperty.
        params.put(ParamKeys.appPkgName, AdSdk.getInstance().getContext().getPackageName());
        // gatewayUrl gets paths with a leading slash, while the businessUrl paths above have none.
        return getService().getAd(UrlUtils.gatewayUrl("/ap-gateway/ap/v1.1/getAd"), params,
                AdSdk.getInstance().getAccessKey())
                .compose(SchedulerUtils.applySchedulers());
    }

    public Observable<BaseResponse> getConfig() {
        UserProperty userProperty = AdSdk.getInstance().getUserProperty();

        // The package name sent is UserProperty's vest package.
        Params params = Params.instance()
                .put(ParamKeys.appId, userProperty.getAppid())
                .put(ParamKeys.accessKey, AdSdk.getInstance().getAccessKey())
                .put(ParamKeys.appId, AdSdk.getInstance().getAppId())
                .put(ParamKeys.appPkgName, userProperty.getVestPackge());

        return getService().config(UrlUtils.gatewayUrl("/ap-gateway/ap/v1.2/getConfig"), params.params(),
                AdSdk.getInstance().getAccessKey())
                .compose(SchedulerUtils.applySchedulers());
    }

    /**
     * Sends the same parameters as getConfig plus a fixed configName, and unwraps the payload into
     * a TaskWallMsg.
     */
    public Observable<TaskWallMsg> getConfigByName() {
        UserProperty userProperty = AdSdk.getInstance().getUserProperty();

        Params params = Params.instance()
                .put(ParamKeys.appId, userProperty.getAppid())
                .put(ParamKeys.accessKey, AdSdk.getInstance().getAccessKey())
                .put(ParamKeys.appId, AdSdk.getInstance().getAppId())
                .put(ParamKeys.appPkgName, userProperty.getVestPackge())
                .put("configName", "fakeData");

        // A different gateway path from getConfig, and DataFunction is applied, so a typed model
        // is returned rather than a BaseResponse.
        return getService().getConfigByName(UrlUtils.gatewayUrl("/ap-gateway/ap/getConfigByName"), params.params(),
                AdSdk.getInstance().getAccessKey())
                .flatMap(new DataFunction<TaskWallMsg>())
                .compose(SchedulerUtils.applySchedulers());
    }

    /**
     * 获取打点配置
     */
    public Observable<BaseResponse> getPointConfig() {
        // Needs only the access key, so no parameter map is built.
        return getService().getPointConfig(UrlUtils.gatewayUrl("/ap-gateway/ap/getPointConfig"), AdSdk.getInstance().getAccessKey())
                .compose(SchedulerUtils.applySchedulers());
    }

    <T> T getService(final Class<T> clazz) {
        // Package-private generic lookup; the private getService() below narrows it to
        // SdkAdApiService, which every request in this class uses.
        return ADApiServiceManager.instance().getApiService(clazz);
    }

    /**
     * 激励视频配置
     */
    public Observable<VideoRewardConfig> getVideoRewardConfig() {
        UserProperty userProperty = AdSdk.getInstance().getUserProperty();
        // posId is fixed at 0 and businessType at 3, so the request does not depend on any
        // particular ad position.
        Params params = Params.instance()
                .put(ParamKeys.appId, userProperty.getAppid())
                .put(ParamKeys.accessKey, AdSdk.getInstance().getAccessKey())
                .put(ParamKeys.posId, 0)
                .put(ParamKeys.appPkgName, userProperty.getVestPackge())
                .put(ParamKeys.businessType, 3);

        // Posts to the business gateway path, and DataFunction unwraps the response into a
        // VideoRewardConfig.
        return getService().videoRewardConfig(UrlUtils.businessUrl("ap-business/gateway"), params.params(),
                AdSdk.getInstance().getAccessKey())
                .flatMap(new DataFunction<VideoRewardConfig>())
                .compose(SchedulerUtils.applySchedulers());
    }

    /**
     * 上报命中Ad
     *
     * @param data 上报参数
     */
    public Observable<BaseResponse> hitAd(HitData data) {
        // A new Gson is built on each call and turns the whole HitData into one JSON string, which
        // is sent as a single argument rather than as separate fields.
        String json = new Gson().toJson(data);

        // The host is chosen from isTestEnvironment() at call time, so a change of environment
        // applies from the next hit onward.
        return getService()
                .adHit(
                        (AdSdk.getInstance().isTestEnvironment() ? TEST_LAYOUT_HOST : ONLINE_LAYOUT_HOST) + AD_DATA_PROCESS,
                        AdSdk.getInstance().getAppId(),
                        AdSdk.getInstance().getAccessKey(),
                        json
                )
                .compose(SchedulerUtils.applySchedulers());
    }

    /**
     * 获取ip接口
     */

    public Observable<VmIp> ip() {
        // The IP lookup URL is fixed and does not follow the test/online switch that hitAd uses.
        String ipUrl = "http://ip-host.example/ip";

        // Only subscribeOn is applied, not applySchedulers, so the result is delivered on whatever
        // thread the request finishes on; callers choose their own observing scheduler.
        return getService().ip(ipUrl).subscribeOn(SchedulerUtils.backgroundScheduler());
    }

    private SdkAdApiService getService() {
        // Every request method in this class reaches the API through this call.
        return getService(SdkAdApiService.class);
    }

    /**
     * Holder idiom: INSTANCE is created when this nested class is first loaded, and getInstance()
     * is what triggers that load.
     */
    private static class LoaderAdHolder {
        private final static SdkLoaderAd INSTANCE = new SdkLoaderAd();
    }

    /**
     * Request parameter names shared by callers; interface fields are implicitly public static
     * final. Some names differ from their values, such as pushId for "push_id" and hwPushToken for
     * "pushToken", and articleId and article_id hold the same string.
     */
    public interface ParamKeys {

        String posId = "posId";
        String appPkgName = "appPkgName";
        String businessType = "businessType";
        String rewardGold = "rewardGold";
        String adId = "adId";
        String downloadPkgName = "downloadPkgName";
        String accessKey = "accessKey";
        String adType = "adType";
        String rewardType = "rewardType";
        String businessSubtype = "businessSubtype";
        String appId = "appId";
        /**
         * Holds an HTTP header name rather than a form key.
         */
        String User_Agent = "User-Agent";

        String packName = "packName";
        String inviteUserId = "inviteUserId";
        String tmpUserId = "tmpUserId";

        String account = "account";
        String password = "password";
        String deviceid = "deviceid";
        String androidId = "androidId";
        String imei = "imei";
        String ticket = "ticket";
        String verifyCode = "verifyCode";
        String mac = "mac";
        String partner = "partner";
        String sign = "sign";
        String anDownloadChannel = "anDownloadChannel";
        String anMobileImei = "anMobileImei";
        String anMobileBrand = "anMobileBrand";
        String anMobileRom = "anMobileRom";
        String anAppVersion = "anAppVersion";
        String anMobileVersion = "anMobileVersion";
        String language = "language";
        String timestamp = "timestamp";
        String avatarUrl = "avatarUrl";
        String gold = "gold";
        String mobile = "mobile";
        String wechatImage = "wechatImage";
        String wechatNickname = "wechatNickname";
        String pid = "pid";
        String tdSign = "tdSign";
        String lng = "lng";
        String lat = "lat";

        String appVersion = "appVersion";
        String version = "version";
        String thirdAppVersion = "thirdAppVersion";
        String channelId = "channelId";
        String channel = "channel";
        String chlid = "chlid";
        String grp = "grp";
        String osv = "osv";
        String model = "model";
        String devid = "devid";
        String dt = "dt";
        String ptype = "ptype";
        String w = "w";
        String h = "h";

        /**
         * Uses a hyphen, unlike the camel-case and underscore keys around it.
         */
        String baseKey = "base-key";
        String android_id = "android_id";
        String devicetype = "devicetype";
        String sdkInt = "sdkInt";
        String info_ci = "info_ci";
        String info_la = "info_la";
        String devinfo = "devinfo";
        String contentType = "contentType";
        String cardId = "cardId";
        String tab = "tab";
        String offline_ver = "offline_ver";
        String refer = "refer";
        String shareurl = "shareurl";
        String rcmversion = "rcmversion";
        String max_behot_time = "max_behot_time";
        String min_behot_time = "min_behot_time";
        String sharepool = "sharepool";
        String count = "count";
        String os_version = "os_version";
        String oppoFlag = "oppoFlag";
        String isMultiple = "isMultiple";
        String isRefresh = "isRefresh";
        String isNeedAddGold = "isNeedAddGold";

        String req_num = "req_num";
        String time = "time";
        String showText = "showText";
        String nonce = "nonce";
        String ua = "ua";

        String type = "type";
        String userId = "userId";
        String id = "id";
        String newsId = "newsId";
        String num = "num";
        String pageNo = "pageNo";

        String nickName = "nickName";
        String uperName = "uperName";
        String uperId = "uperId";
        String videoRewardPos = "videoRewardPos";
        String isWakeup = "isWakeup";
        /**
         * The field name and the sent key differ, so search for "push_id" when tracing this
         * parameter on the wire.
         */
        String pushId = "push_id";

        String title = "title";
        String url = "url";
        String openRequestSource = "openRequestSource";
        String pos = "pos";
        String category = "category";
        String ip = "ip";
        String rnd = "rnd";

        String lastTime = "lastTime";
        String isNew = "isNew";
        String thumbMode = "thumbMode";
        String isPushWeather = "isPushWeather";
        String isPushArticle = "isPushArticle";
        String content = "content";
        String icon = "icon";

        String log_extra = "log_extra";
        String page = "page";
        String offset = "offset";
        String ac = "ac";
        String lastId = "lastId";

        String typeId = "typeId";

        String idCard = "idCard";
        String openudid = "openudid";

        String birth = "birth";
        String access_token = "access_token";
        String messageMd5 = "messageMd5";

        String realName = "realName";
        String sex = "sex";
        String education = "education";
        String occupation = "occupation";

        String resolution = "resolution";
        String thumbImages = "thumbImages";
        String isABTest = "isABTest";
        String isRemain = "isRemain";

        String times = "times";

        String v = "v";

        String authCode = "authCode";
        String wxTypeId = "wxTypeId";
        String release = "release";
        String openId = "openId";

        String os = "os";

        String product = "product";

        String appCurVersion = "appCurVersion";

        String connectiontype = "connectiontype";
        String direction = "direction";
        /**
         * Sends "pushToken" even though the field is named for one push provider.
         */
        String hwPushToken = "pushToken";

        String source = "source";
        String skipcheck = "skipcheck";
        String subtype = "subtype";

        String reason = "reason";
        String pdid = "pdid";

        String level = "level";
        String goldId = "goldId";

        String appkey = "appkey";

        String pushMiniVideoId = "pushMiniVideoId";

        String layerName = "layerName";

        String exposureTime = "exposureTime";

        String toId = "toId";
        String ids = "ids";
        String msgIds = "msgIds";
        String commentId = "commentId";

        String topicId = "topicId";

        String unreadIds = "unreadIds";

        String subType = "subType";
        String isNewsEarn = "isNewsEarn";
        String adActions = "adActions";

        String signature = "signature";

        String leadip = "leadip";

        String adPos = "adPos";
        String adPage = "adPage";

        String taskId = "taskId";
        /**
         * Holds the same string as article_id below, so either constant names the same parameter.
         */
        String articleId = "article_id";
        String link = "link";
        String credit = "credit";
        String cpaType = "cpaType";
        String target = "target";

        String luckyTask = "luckyTask";
        String creditKey = "creditKey";
        String achieve = "achieve";

        String action = "action";
        String action_type = "action_type";
        String cpc = "cpc";

        String timeSlot = "timeSlot";
        String street = "street";

        String payGolds = "payGolds";
        String itemUrl = "itemUrl";
        String itemId = "itemId";
        String extra = "extra";

        String region = "region";
        String adIds = "adIds";
        String friends = "friends";

        String group_id = "group_id";
        /**
         * Duplicate of articleId's value; changing one without the other would split a single
         * parameter into two names.
         */
        String article_id = "article_id";
        String word = "word";
        String multiple = "multiple";
        String typeIds = "typeIds";
        String index = "index";
        String encourage = "encourage";
        String client_ip = "client_ip";
        String client_at = "client_at";
        String ad_id = "ad_id";
        String app_ver = "app_ver";
        String video_id = "video_id";

        String detail = "detail";

        String params = "params";
        String oaid = "oaid";

        String dpi = "dpi";
        String imsi = "imsi";

        String name = "name";
        String device_model = "device_model";

        String serial = "serial";
        String userInvite = "userInvite";

        String densityDpi = "densityDpi";
        String pubTime = "pubTime";
        String defaultGold = "defaultGold";
        String userPky = "userPky";

        String show_time = "show_time";

        String data = "data";
        String poolName = "poolName";
        String playMode = "playMode";

        String autoReward = "autoReward";
        String battery = "battery";
        String day = "day";
        String device_type = "device_type";
        String getRead = "getRead";
        String label = "label";
        /**
         * A separate key from lng above; the two are not interchangeable in requests.
         */
        String lon = "lon";
        String make = "make";
        String mobiles = "mobiles";
        String os_api = "os_api";
        String pages = "pages";
        String pkgName = "pkgName";
        String pkgs = "pkgs";
        String productId = "productId";
        String udid = "udid";
        String wechatOpenId = "wechatOpenId";

    }

}
