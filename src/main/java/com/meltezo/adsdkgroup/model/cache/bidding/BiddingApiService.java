/*
 * Builds and sends ad bidding requests through one shared instance, fetching the HTTP service from
 * BADApiServiceManager on every call. getBiddingAd flattens screen, network, device ID and locale
 * data into a map whose dotted keys mirror nested request fields, and sends it with the SDK base
 * params. getBiddingCsAd instead builds a typed request tree (app, device, token, one video
 * impression), serializes it with fastjson and posts it as a JSON body to a fixed server-bidding
 * URL. The two reportBiddingResult overloads send either a raw data string or a win platform,
 * price and callback token. Every returned Observable has SchedulerUtils.applySchedulers()
 * composed on before it reaches the caller.
 */
package com.meltezo.adsdkgroup.model.cache.bidding;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.meltezo.adsdkgroup.AdSdk;
import com.meltezo.adsdkgroup.config.AdConfigData;
import com.meltezo.adsdkgroup.log.ErrorLogger;
import com.meltezo.adsdkgroup.loader.SdkAdApiService;
import com.meltezo.adsdkgroup.loader.bid.BADApiServiceManager;
import com.meltezo.adsdkgroup.loader.convert.BaseResponse;
import com.meltezo.adsdkgroup.model.cache.bidding.gdt.App;
import com.meltezo.adsdkgroup.model.cache.bidding.gdt.Device;
import com.meltezo.adsdkgroup.model.cache.bidding.gdt.DeviceExt;
import com.meltezo.adsdkgroup.model.cache.bidding.gdt.GdtBidReqBean;
import com.meltezo.adsdkgroup.model.cache.bidding.gdt.Geo;
import com.meltezo.adsdkgroup.model.cache.bidding.gdt.Imp;
import com.meltezo.adsdkgroup.model.cache.bidding.gdt.TokenExt;
import com.meltezo.adsdkgroup.model.cache.bidding.gdt.Video;
import com.meltezo.adsdkgroup.utils.SchedulerUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BiddingApiService {
    /**
     * Created on the first getInstance call and then kept in this static field.
     */
    private static BiddingApiService instance;

    public static BiddingApiService getInstance() {
        if (instance == null) {
            instance = new BiddingApiService();
        }
        return instance;
    }

    private static String getReqId(String userId) {
        // Concatenates the argument, the SDK user id and the current millis; with "" as argument,
        // user id "u1" and time 1000 the id is "u11000".
        return userId + AdSdk.getInstance().getUserProperty().getUserid() + System.currentTimeMillis();
    }

    private SdkAdApiService getService() {
        // No caching here: each call asks the manager again through the generic overload.
        return getService(SdkAdApiService.class);
    }

    public Observable<BaseResponse> getBiddingAd(String buyId, String sdkToken, int type) {
        Map<String, Object> params = new HashMap<>();
        // Keys are flat strings; the dotted form stands for nested fields of the bid request.
        params.put("device.ua", System.getProperty("http.agent"));
        params.put("device.h", AdSdk.getInstance().getUserProperty().getScreen_height());
        params.put("device.w", AdSdk.getInstance().getUserProperty().getScreen_width());
        params.put("device.connectiontype", NetUtils.getNetworkState(AdSdk.getInstance().getContext()));
        // IMEI is sent when it is non-null, otherwise the Android ID; getBiddingCsAd applies the
        // same fallback to setIfa.
        params.put("device.ifa", AdSdk.getInstance().getUserProperty().getImei() == null ? AdSdk.getInstance().getUserProperty().getAndroidId() : AdSdk.getInstance().getUserProperty().getImei());
        params.put("device.os", "Android");
        params.put("device.ext.time_zone", TimeZone.getDefault().getID());
        params.put("device.model", AdSdk.getInstance().getUserProperty().getModel());
        params.put("oaid", AdSdk.getInstance().getUserProperty().getOaid());
        // This key takes getDevice_id(), whereas getBiddingCsAd fills android_id from
        // getAndroidId().
        params.put("device.ext.android_id", AdSdk.getInstance().getUserProperty().getDevice_id());
        params.put("device.osv", AdSdk.getInstance().getUserProperty().getOsVersion());
        params.put("device.geo.country", CountryUtils.getCountryZipCode(AdSdk.getInstance().getContext()));
        params.put("adType", type);
        params.put("buy_id", buyId);
        params.put("sdk_token", sdkToken);
        // Always sent as true.
        params.put("sdkSendNotice", Boolean.TRUE);
        // Base params go as a separate argument rather than being merged into the map.
        return getService().getBiddingAd(params, AdSdk.getInstance().getBaseParams()).compose(SchedulerUtils.applySchedulers());
    }

    public Observable<HashMap<String, Object>> getBiddingCsAd(String csToken, BidConfigObj bidConfigCs) {
        // Any exception while building the request is logged and the method returns null, so
        // callers must check for null before subscribing.
        try {
            GdtBidReqBean gdtBidReqBean = new GdtBidReqBean();
            // With an empty argument the request id is just the user id followed by the current
            // millis.
            gdtBidReqBean.setId(getReqId(""));

            App app = new App();
            app.setBundle(AdSdk.getInstance().getUserProperty().getVestPackge());
            app.setId(AdSdk.getInstance().getAppId());
            app.setName(AdSdk.getInstance().getAppName());
            gdtBidReqBean.setApp(app);

            List<String> curList = new ArrayList<>();
            curList.add("");
            gdtBidReqBean.setCur(curList);

            Device device = new Device();
            Geo geo = new Geo();
            geo.setCountry(CountryUtils.getCountryZipCode(AdSdk.getInstance().getContext()));
            device.setGeo(geo);
            device.setConnectiontype(NetUtils.getNetworkState(AdSdk.getInstance().getContext()));
            DeviceExt deviceExt = new DeviceExt();
            deviceExt.setOaid(AdSdk.getInstance().getUserProperty().getOaid());
            deviceExt.setAndroid_id(AdSdk.getInstance().getUserProperty().getAndroidId());
            device.setExt(deviceExt);
            device.setH(AdSdk.getInstance().getUserProperty().getScreen_height());
            device.setW(AdSdk.getInstance().getUserProperty().getScreen_width());
            device.setIfa(AdSdk.getInstance().getUserProperty().getImei() == null ? AdSdk.getInstance().getUserProperty().getAndroidId() : AdSdk.getInstance().getUserProperty().getImei());
            // The IP comes from the loaded ad config, not from the device.
            device.setIp(AdConfigData.getInstance().getConfig().ip);
            device.setMake(Build.MANUFACTURER);
            device.setModel(Build.MODEL);
            device.setOs("Android");
            device.setUa(System.getProperty("http.agent"));
            gdtBidReqBean.setDevice(device);

            TokenExt tokenExt = new TokenExt();
            tokenExt.setBuyer_id(csToken);
            gdtBidReqBean.setExt(tokenExt);

            Imp imp = new Imp();
            // intValue drops the fraction before the value is widened back to float, so a start
            // eCPM of 12.8 gives a floor of 12.0, and 0 is raised to 1.
            float bidfloor = bidConfigCs.getStartEcpm().intValue();
            if (bidfloor == 0)
                bidfloor = 1;
            imp.setBidfloor(bidfloor);
            imp.setBidfloorcur("");
            // The position id serves as both the impression id and the tag id of the single
            // impression.
            imp.setId(bidConfigCs.getPosId());
            imp.setTagid(bidConfigCs.getPosId());

            Video video = new Video();
            video.setH(AdSdk.getInstance().getUserProperty().getScreen_height());
            // Accepts videos from 0 to 90 seconds, sized to the screen.
            video.setMinduration(0);
            video.setMaxduration(90);
            video.setW(AdSdk.getInstance().getUserProperty().getScreen_width());
            imp.setVideo(video);

            List<Imp> impList = new ArrayList<>();
            impList.add(imp);
            gdtBidReqBean.setImp(impList);

            String jsonStr = JSON.toJSONString(gdtBidReqBean);

            // Sent as a JSON body with UTF-8 content type; unlike the map-based calls, no SDK base
            // params are attached.
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
            String url = "https://mi.gdt.qq.com/server_bidding";
            return getService().request(url, body).compose(SchedulerUtils.applySchedulers());
        } catch (Exception e) {
            ErrorLogger.log("" + e.getMessage());
        }
        return null;
    }

    public Observable<Object> reportBiddingResult(String data) {
        // The data string is handed to gdtBidApi unchanged.
        return getService().gdtBidApi(data).compose(SchedulerUtils.applySchedulers());
    }

    <T> T getService(Class<T> serviceClass) {
        // Package-private generic lookup used by every request method.
        return BADApiServiceManager.instance().getApiService(serviceClass);
    }

    public Observable<BaseResponse> reportBiddingResult(int reportSdkEcpm, String callBackToken, int source, int adId) {
        Map<String, Object> params = new HashMap<>();
        // Keys carry the BiddingReportSdkRequest prefix; source is reported as the win platform
        // and reportSdkEcpm as the win price.
        params.put("BiddingReportSdkRequest.winPlatform", source);
        params.put("BiddingReportSdkRequest.winPrice", reportSdkEcpm);
        params.put("BiddingReportSdkRequest.callBackToken", callBackToken);
        params.put("BiddingReportSdkRequest.adId", adId);
        return getService().reportBiddingResult(params, AdSdk.getInstance().getBaseParams()).compose(SchedulerUtils.applySchedulers());
    }
}
