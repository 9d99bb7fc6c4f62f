package com.selrivel.mwbox.http;

import rx.Subscriber;

/**
 * Subscriber for the server's requests: _onStart when subscribed, _onNext with the unwrapped data,
 * _onError with the server's message and code (an ApiException), or with a network message and
 * code -1 for any other failure.
 */
public abstract class HttpSubscriber<T> extends Subscriber<T> {

    public static final String NETWORK_ERROR = "网络异常,请检查网络后重试";

    @Override
    public void onStart() {
        _onStart();
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            _onError(e.getMessage(), ((ApiException) e).getCode());
        } else {
            _onError(NETWORK_ERROR, -1);
        }
    }

    @Override
    public void onCompleted() {
    }

    public void _onStart() {
    }

    public void _onNext(T t) {
    }

    public void _onError(String message, int code) {
    }
}
