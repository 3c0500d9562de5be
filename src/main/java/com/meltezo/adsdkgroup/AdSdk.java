/*
 * Keeps the host app's setup in one eagerly made singleton that request code reads on every call,
 * so init must run before the first request. It keeps the UserProperty object itself rather than
 * copies of its values. getBaseParams builds a fresh header map from the stored app id and access
 * key each time it is called.
 */
package com.meltezo.adsdkgroup;

import android.content.Context;

import com.meltezo.adsdkgroup.hit.UserProperty;
import com.meltezo.adsdkgroup.loader.SdkLoaderAd.ParamKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds what the host app hands the SDK: its Context, app id, access key, user properties and the
 * test-environment switch. Requests read these at call time.
 */
public class AdSdk {

    private static final AdSdk INSTANCE = new AdSdk();

    private Context context;
    private String appId;
    private String accessKey;
    private UserProperty userProperty;
    private boolean testEnvironment;

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String accessKey, UserProperty userProperty) {
        // Only the application context is kept, so an Activity passed in is not held; a null
        // context fails here.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.accessKey = accessKey;
        // A later init replaces all four values and leaves testEnvironment as it was.
        this.userProperty = userProperty;
    }

    public void setTestEnvironment(boolean testEnvironment) {
        this.testEnvironment = testEnvironment;
    }

    public boolean isTestEnvironment() {
        return testEnvironment;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public UserProperty getUserProperty() {
        return userProperty;
    }

    /**
     * The host app's label, as the launcher shows it.
     */
    public String getAppName() {
        // Needs init first, since context stays null until then.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The values every bidding call carries besides its own parameters.
     */
    public Map<String, String> getBaseParams() {
        Map<String, String> params = new HashMap<>();
        params.put(ParamKeys.appId, appId);
        params.put(ParamKeys.accessKey, accessKey);
        return params;
    }
}
