/*
 * Accepts every signal and does nothing with it, so values are dropped.
 */
package com.meltezo.adsdkgroup.loader.convert;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Subscribes where the caller wants no result.
 */
public class EmptyObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    /**
     * Errors end here too, with nothing logged or rethrown.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
