/*
 * Tests the RxHelper transformer that unwraps a BaseResponse, and HttpSubscriber's error mapping,
 * with no app class involved. run wraps one response in Observable.just, composes
 * handleResultThread tied to DESTROY on a shared lifecycle subject, and blocks until a terminal
 * event. The success case yields only data and completes. An error code yields an ApiException
 * that carries the server's msg and code. A DESTROY event ends a request that would never answer,
 * and HttpSubscriber turns server and network failures into _onError calls with a message and
 * code.
 */
package com.selrivel.mwbox.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.observers.TestSubscriber;
import rx.subjects.PublishSubject;

// RxJava reads Android's system properties on an Android runtime, hence Robolectric; App is not
// needed.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RxHelperTest {

    /**
     * A fresh subject for each test instance; pushing events into it plays the screen's lifecycle
     * into the transformer.
     */
    private final PublishSubject<ActivityLifeCycleEvent> lifecycle = PublishSubject.create();

    private static <T> BaseResponse<T> response(int code, String msg, T data) {
        BaseResponse<T> response = new BaseResponse<>();
        response.code = code;
        response.msg = msg;
        response.data = data;
        return response;
    }

    private <T> TestSubscriber<T> run(BaseResponse<T> response) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        Observable.just(response)
                .compose(RxHelper.<T>handleResultThread(ActivityLifeCycleEvent.DESTROY, lifecycle))
                .subscribe(subscriber);
        // Blocks until completion or error, so the assertions run only after the transformer has
        // delivered, whichever thread it delivers on.
        subscriber.awaitTerminalEvent();
        return subscriber;
    }

    @Test
    public void successUnwrapsData() {
        TestSubscriber<String> subscriber = run(response(BaseResponse.SUCCESS, "success", "token-1"));
        subscriber.assertValue("token-1");
        subscriber.assertCompleted();
    }

    @Test
    public void errorCodeBecomesApiExceptionWithServerMessage() {
        TestSubscriber<String> subscriber = run(response(BaseResponse.INVALID, "登录失效", null));
        subscriber.assertNoValues();
        // The first error event is enough: a terminated stream carries at most one.
        Throwable error = subscriber.getOnErrorEvents().get(0);
        assertTrue(error instanceof ApiException);
        assertEquals("登录失效", error.getMessage());
        // The code asserted is the one the INVALID response carried, passed into the exception
        // unchanged.
        assertEquals(100, ((ApiException) error).getCode());
    }

    @Test
    public void destroyStopsTheRequest() {
        TestSubscriber<String> subscriber = new TestSubscriber<>();
        Observable.<BaseResponse<String>>never()
                .compose(RxHelper.<String>handleResultThread(ActivityLifeCycleEvent.DESTROY, lifecycle))
                .subscribe(subscriber);
        // A lifecycle event other than the one given to handleResultThread must leave the request
        // running.
        lifecycle.onNext(ActivityLifeCycleEvent.CREATE);
        subscriber.assertNoTerminalEvent();
        lifecycle.onNext(ActivityLifeCycleEvent.DESTROY);
        // never() emits nothing, so the completion seen here can come only from the DESTROY event;
        // completion, not error, with no values.
        subscriber.awaitTerminalEvent();
        subscriber.assertCompleted();
        subscriber.assertNoValues();
    }

    @Test
    public void subscriberHandsServerAndNetworkErrorsToOnError() {
        List<String> seen = new ArrayList<>();
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>() {
            @Override
            public void _onError(String message, int code) {
                seen.add(code + ":" + message);
            }
        };
        // An ApiException reaches _onError with its own message and code, giving "1:余额不足".
        subscriber.onError(new ApiException("余额不足", 1));
        subscriber.onError(new java.io.IOException("timeout"));
        assertEquals(2, seen.size());
        assertEquals("1:余额不足", seen.get(0));
        // A non-ApiException such as this IOException loses its own text: it arrives as code -1
        // with the NETWORK_ERROR message.
        assertEquals("-1:" + HttpSubscriber.NETWORK_ERROR, seen.get(1));
    }
}
