/*
 * Caches one Retrofit proxy per service interface behind a lazily made singleton. The Holder class
 * loads on the first instance() call, so the Retrofit and its base URL are built then and never
 * again.
 */
package com.meltezo.adsdkgroup.loader;

import com.meltezo.adsdkgroup.net.UrlUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes each API service once, keyed by its interface, over one Retrofit. Relative paths resolve
 * against the host that AdSdk named when the first service was asked for.
 */
public class ADApiServiceManager {

    private final Map<Class<?>, Object> services = new HashMap<>();

    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(UrlUtils.businessUrl(""))
            .client(new OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();

    public static ADApiServiceManager instance() {
        return Holder.INSTANCE;
    }

    /**
     * Synchronized because the HashMap is not thread-safe, and two threads could otherwise each
     * create a proxy.
     */
    public synchronized <T> T getApiService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            service = retrofit.create(clazz);
            services.put(clazz, service);
        }
        return clazz.cast(service);
    }

    private static class Holder {
        private static final ADApiServiceManager INSTANCE = new ADApiServiceManager();
    }
}
