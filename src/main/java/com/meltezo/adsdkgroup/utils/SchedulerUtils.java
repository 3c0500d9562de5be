/*
 * Supplies RxJava schedulers: the io pool for work, and a main-thread scheduler built on a
 * Handler's post.
 */
package com.meltezo.adsdkgroup.utils;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class SchedulerUtils {

    private static final Scheduler MAIN = Schedulers.from(new Handler(Looper.getMainLooper())::post);

    public static Scheduler backgroundScheduler() {
        return Schedulers.io();
    }

    /**
     * Runs the request in the background and hands its results to the main thread.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        // Results then arrive only when the main looper runs, so Robolectric tests must idle it.
        return upstream -> upstream.subscribeOn(backgroundScheduler()).observeOn(MAIN);
    }
}
