/*
 * Unwraps a BaseResponse for flatMap: only code 200 passes its data on.
 */
package com.meltezo.adsdkgroup.loader.convert;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Hands on the data of a successful answer; a failed answer reaches the subscriber as an error.
 */
public class DataFunction<T> implements Function<BaseResponse<T>, ObservableSource<T>> {

    @Override
    public ObservableSource<T> apply(BaseResponse<T> response) {
        // For code 401 with msg "denied", the error message is "401 denied"; AdSdkTest checks its
        // leading code.
        if (response.code != BaseResponse.SUCCESS) {
            return Observable.error(new IllegalStateException(response.code + " " + response.msg));
        }
        return Observable.just(response.data);
    }
}
