/*
 * Runs each SDK call end to end under Robolectric against the local AdServers, which record every
 * request in a queue and answer with JSON that the tests read back. setUp starts the servers,
 * clears the queue, and reinitialises AdSdk in the test environment, because AdSdk, the Retrofit
 * behind it and MiTokenStore keep their state from one test to the next. Each test subscribes to a
 * call and waits for its answer. It then takes the recorded request from the queue to check its
 * URL, headers and body.
 */
package com.meltezo.adsdkgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltezo.adsdkgroup.hit.HitData;
import com.meltezo.adsdkgroup.hit.UserProperty;
import com.meltezo.adsdkgroup.loader.SdkLoaderAd;
import com.meltezo.adsdkgroup.loader.convert.BaseResponse;
import com.meltezo.adsdkgroup.model.cache.bidding.BidConfigObj;
import com.meltezo.adsdkgroup.model.cache.bidding.BiddingApiService;
import com.meltezo.adsdkgroup.model.task.RewardMessage;
import com.meltezo.adsdkgroup.model.task.TaskWallMsg;
import com.meltezo.adsdkgroup.model.task.VideoRewardConfig;
import com.meltezo.adsdkgroup.utils.MiTokenStore;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.AdServers;

/**
 * The SDK's calls as a host app makes them, against the stand-in ad servers.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    private final SdkLoaderAd loader = SdkLoaderAd.getInstance();
    private final BiddingApiService bidding = BiddingApiService.getInstance();
    /**
     * A fresh UserProperty for each test; AdSdk keeps the object itself, so setters called later
     * in a test reach the next request.
     */
    private final UserProperty user = new UserProperty();

    @Before
    public void setUp() throws Exception {
        AdServers.start();
        // Clearing drops requests that an earlier test sent but never took.
        AdServers.REQUESTS.clear();
        user.setUa("host-agent");
        user.setAppid("user-app");
        user.setVestPackge("com.vest");
        user.setAndroidId("android-1");
        user.setScreen_width(720);
        user.setScreen_height(1280);
        AdSdk.getInstance().init(RuntimeEnvironment.getApplication(), "app-1", "key-1", user);
        // Set after init. ADApiServiceManager fixes its base URL when first used, so relative
        // bidding paths keep the host current at that moment, and the bidding tests check only the
        // end of the URL.
        AdSdk.getInstance().setTestEnvironment(true);
        // Reset to null so that reward calls start without a token.
        MiTokenStore.miToken = null;
    }

    /**
     * Polls for up to 1000 rounds of 5 ms, about five seconds, and idles the main looper each
     * round so that answers posted to it get delivered.
     */
    private static <T> TestObserver<T> run(Observable<T> observable) throws InterruptedException {
        TestObserver<T> observer = observable.test();
        // Stops at the first value or error; a call that never answers returns an empty observer
        // once the rounds run out.
        for (int i = 0; i < 1000 && observer.valueCount() + observer.errorCount() == 0; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return observer;
    }

    private static <T> T value(Observable<T> observable) throws InterruptedException {
        // Fails the test on any error, then takes only the first value.
        return run(observable).assertNoErrors().values().get(0);
    }

    private static Map<?, ?> data(Observable<BaseResponse> observable) throws InterruptedException {
        // A raw BaseResponse leaves data as a Gson map, so its numbers read back as doubles.
        return (Map<?, ?>) value(observable).data;
    }

    private static RecordedRequest take() throws InterruptedException {
        // Waits up to ten seconds for the servers to record the next request; null means nothing
        // was sent.
        RecordedRequest request = AdServers.REQUESTS.poll(10, TimeUnit.SECONDS);
        assertNotNull(request);
        return request;
    }

    private static String url(RecordedRequest request) {
        return AdServers.url(request).toString();
    }

    private static JsonObject body(RecordedRequest request) {
        // Reading consumes the body buffer, so each request's body can be parsed only once.
        return new JsonParser().parse(request.getBody().readUtf8()).getAsJsonObject();
    }

    @Test
    public void adTracksSendsEachUrlWithTheUserAgentAndNothingForNoList() throws Exception {
        // null and an empty list send nothing, and only the two real URLs may reach the queue; the
        // final 300 ms poll shows that no third request came.
        loader.adTracks(null);
        loader.adTracks(Collections.emptyList());
        loader.adTracks(Arrays.asList("http://track.example/show", "http://track.example/click"));
        HashSet<String> paths = new HashSet<>();
        // The two track requests may arrive in either order, so their URLs are compared as a set.
        for (int i = 0; i < 2; i++) {
            RecordedRequest request = take();
            assertEquals("host-agent", request.getHeader("User-Agent"));
            paths.add(url(request));
        }
        assertEquals(new HashSet<>(Arrays.asList("http://track.example/show", "http://track.example/click")), paths);
        assertNull(AdServers.REQUESTS.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void downLoadWakeUpRewardIsUnwrappedIntoRewardMessage() throws Exception {
        RewardMessage reward = value(loader.addDownLoadWakeUpReward(42L, "com.game"));
        RecordedRequest request = take();
        assertEquals("http://test-host.example/ap-business/reward", url(request));
        assertEquals("key-1", request.getHeader("accessKey"));
        assertEquals("com.game", body(request).get("downloadPkgName").getAsString());
        assertEquals(42, reward.adId);
        assertEquals(2, reward.rewardType);
    }

    @Test
    public void failureAnswerReachesTheSubscriberAsAnError() throws Exception {
        // With a null access key the header is dropped, and the server's 401 answer reaches the
        // subscriber as an error.
        AdSdk.getInstance().init(RuntimeEnvironment.getApplication(), "app-1", null, user);
        run(loader.addDownLoadWakeUpReward(42L, "com.game")).assertError(e -> e.getMessage().startsWith("401"));
        assertNull(take().getHeader("accessKey"));
    }

    @Test
    public void rewardCallsSendMiTokenOnlyWhenSet() throws Exception {
        // An empty token counts as unset and is left out of the body; a non-empty one is sent.
        MiTokenStore.miToken = "";
        assertEquals(40.0, data(loader.addReadTaskReward(5, 30, 2)).get("adType"));
        assertFalse(body(take()).has("miToken"));

        MiTokenStore.miToken = "mi-1";
        Map<?, ?> video = data(loader.addVideoReward(6, 50, 3));
        // adType differs by reward kind, 40 for read tasks and 1029 for video, and both read back
        // as doubles.
        assertEquals(1029.0, video.get("adType"));
        assertEquals("mi-1", video.get("miToken"));
        assertEquals("http://test-host.example/ap-business/reward", url(take()));

        Map<?, ?> state = data(loader.changeState(7, 4));
        assertEquals("/ap-business/changeState", state.get("path"));
        assertFalse(body(take()).has("rewardGold"));
    }

    @Test
    public void getAdSendsTheHostAppsPackageAndTheKeyOnlyAsHeader() throws Exception {
        Map<?, ?> data = data(loader.getAd(11));
        assertEquals("/ap-gateway/ap/v1.1/getAd", data.get("path"));
        // appPkgName is the host app's package, which here is the test application's package.
        assertEquals("com.kfnsru.kscwb", data.get("appPkgName"));
        RecordedRequest request = take();
        assertEquals("key-1", request.getHeader("accessKey"));
        JsonObject body = body(request);
        assertEquals("", body.get("jsDomainName").getAsString());
        assertFalse(body.has("accessKey"));
    }

    @Test
    public void configCallsAnswerTheirOwnTypes() throws Exception {
        Map<?, ?> config = data(loader.getConfig());
        assertEquals("app-1", config.get("appId"));
        assertEquals("http://test-host.example/ap-gateway/ap/v1.2/getConfig", url(take()));

        TaskWallMsg wall = value(loader.getConfigByName());
        assertEquals("fakeData", wall.configName);
        assertEquals("com.vest", wall.appPkgName);
        // Each call's request is taken even when unchecked, so the next take() gets the next
        // call's request.
        take();

        assertEquals("/ap-gateway/ap/getPointConfig", data(loader.getPointConfig()).get("path"));
        // getPointConfig is the one config call sent as GET.
        assertEquals("GET", take().getMethod());

        VideoRewardConfig video = value(loader.getVideoRewardConfig());
        assertEquals(3, video.businessType);
        assertEquals("http://test-host.example/ap-business/gateway", url(take()));
    }

    @Test
    public void hitAdSendsTheHitAsOneJsonStringToTheHostOfEachCall() throws Exception {
        HitData hit = new HitData();
        hit.adId = 9;
        hit.action = "click";
        Map<?, ?> data = data(loader.hitAd(hit));
        assertEquals("click", data.get("action"));
        RecordedRequest request = take();
        assertEquals("http://test-host.example/ap-data/ap/data/process", url(request));
        assertEquals("app-1", request.getHeader("appId"));
        // The hit goes out as a JSON string literal, so the body begins with a quote before the
        // brace.
        assertTrue(request.getBody().readUtf8().startsWith("\"{"));

        // The full URL is built at call time, so switching to online moves the very next hit to
        // the online host.
        AdSdk.getInstance().setTestEnvironment(false);
        assertEquals(9.0, data(loader.hitAd(hit)).get("adId"));
        assertEquals("https://ad-host.example/ap-data/ap/data/process", url(take()));
    }

    @Test
    public void ipAnswersTheAddressTheRequestCameFrom() throws Exception {
        assertEquals("127.0.0.1", loader.ip().blockingFirst().ip);
        assertEquals("http://ip-host.example/ip", url(take()));
    }

    @Test
    public void coordinatesAreUnknownOnlyNearZero() {
        user.setLat(-33.9);
        user.setLon(116.4);
        // -33.9 and 116.4 keep their decimal text, while 0.0004 and -0.0009 both count as near
        // zero.
        assertEquals("-33.9", SdkLoaderAd.lat());
        assertEquals("116.4", SdkLoaderAd.lng());
        user.setLat(0.0004);
        user.setLon(-0.0009);
        assertEquals(SdkLoaderAd.UNKNOWN, SdkLoaderAd.lat());
        assertEquals(SdkLoaderAd.UNKNOWN, SdkLoaderAd.lng());
    }

    @Test
    public void biddingAdSendsDeviceValuesAndBaseParams() throws Exception {
        Map<?, ?> data = data(bidding.getBiddingAd("buyer-1", "token-1", 2));
        assertEquals("buyer-1", data.get("buy_id"));
        RecordedRequest request = take();
        assertTrue(url(request).endsWith("/ap-gateway/ap/bidding/getAd"));
        assertEquals("app-1", request.getHeader("appId"));
        assertEquals("key-1", request.getHeader("accessKey"));
        JsonObject body = body(request);
        // The body keys are flat dotted names such as device.ext.time_zone, not nested objects,
        // and the time zone is the id of the JVM default.
        assertEquals(TimeZone.getDefault().getID(), body.get("device.ext.time_zone").getAsString());
        assertEquals("android-1", body.get("device.ifa").getAsString());
        // Once an IMEI is set, device.ifa switches from the android id to the IMEI.
        user.setImei("imei-1");
        data(bidding.getBiddingAd("buyer-1", "token-1", 2));
        assertEquals("imei-1", body(take()).get("device.ifa").getAsString());
    }

    @Test
    public void biddingCsAdSendsServerBiddingJson() throws Exception {
        // A start eCPM of 0.0 still yields bidfloor 1 in the request below, and the answer's id
        // must match the request's id.
        Map<String, Object> bid = value(bidding.getBiddingCsAd("cs-token", new BidConfigObj("pos-9", 0.0)));
        RecordedRequest request = take();
        assertEquals("https://mi.gdt.qq.com/server_bidding", url(request));
        JsonObject body = body(request);
        assertEquals(body.get("id").getAsString(), bid.get("id"));
        assertEquals(1.0, bid.get("price"));
        assertEquals("app-1", body.getAsJsonObject("app").get("id").getAsString());
        assertEquals(1280, body.getAsJsonObject("device").get("h").getAsInt());
        JsonObject imp = body.getAsJsonArray("imp").get(0).getAsJsonObject();
        assertEquals(1, imp.get("bidfloor").getAsInt());
        assertEquals("pos-9", imp.get("tagid").getAsString());
        assertEquals(720, imp.getAsJsonObject("video").get("w").getAsInt());
        assertEquals("cs-token", body.getAsJsonObject("ext").get("buyer_id").getAsString());
    }

    @Test
    public void biddingCsAdLogsAnExceptionAndGivesNull() {
        // A null start eCPM makes the call log under AdSdkError and return null instead of an
        // Observable.
        assertNull(bidding.getBiddingCsAd("cs-token", new BidConfigObj("pos-9", null)));
        assertEquals("AdSdkError", ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).tag);
    }

    @Test
    public void biddingResultsAreReported() throws Exception {
        // The notice URL is called as given, query included, and its JSON answer comes back
        // untyped.
        Map<?, ?> notice = (Map<?, ?>) value(bidding.reportBiddingResult("http://notice.example/win?price=5"));
        assertEquals("/win", ((Map<?, ?>) notice.get("data")).get("path"));
        assertEquals("http://notice.example/win?price=5", url(take()));

        // The report body, like the bidding request body, uses dotted key names.
        Map<?, ?> data = data(bidding.reportBiddingResult(5, "callback-1", 1, 9));
        assertEquals("callback-1", data.get("BiddingReportSdkRequest.callBackToken"));
        RecordedRequest request = take();
        assertTrue(url(request).endsWith("/ap-gateway/ap/bidding/report"));
        assertEquals(5, body(request).get("BiddingReportSdkRequest.winPrice").getAsInt());
    }
}
