package com.selrivel.mwbox.http;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Transformers for the server's requests: they subscribe on the io scheduler and stop when the
 * lifecycle subject sends the given event.
 */
public class RxHelper {

    /** Unwraps BaseResponse to its data, or fails with ApiException; delivers on the main thread. */
    public static <T> Observable.Transformer<BaseResponse<T>, T> handleResult(final ActivityLifeCycleEvent event, final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        return observable -> bindTo(observable.flatMap(RxHelper::unwrap), true, event, lifecycleSubject);
    }

    /** Like handleResult, but delivers on the io thread. */
    public static <T> Observable.Transformer<BaseResponse<T>, T> handleResultThread(final ActivityLifeCycleEvent event, final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        return observable -> bindTo(observable.flatMap(RxHelper::unwrap), false, event, lifecycleSubject);
    }

    /** Passes a bare body (no BaseResponse) through; delivers on the main thread. */
    public static <T> Observable.Transformer<T, T> handleSimplyResult(final ActivityLifeCycleEvent event, final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        return observable -> bindTo(observable, true, event, lifecycleSubject);
    }

    static <T> Observable<T> unwrap(BaseResponse<T> response) {
        if (response.isSuccess()) {
            return Observable.just(response.data);
        }
        return Observable.error(new ApiException(response.msg, response.code, response.time));
    }

    private static <T> Observable<T> bindTo(Observable<T> observable, boolean onMain, ActivityLifeCycleEvent event, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        observable = observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
        if (onMain) {
            observable = observable.observeOn(AndroidSchedulers.mainThread());
        }
        return observable.takeUntil(lifecycleSubject.filter(e -> e == event));
    }
}
