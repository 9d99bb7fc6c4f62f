/*
 * Holds a view and runs Rx Observables for it, tying each subscription to a lifecycle event
 * stream. attachView stores the view and emits CREATE on the lifecycle subject. Each subscribe
 * helper wraps the observable with an RxHelper transformer, given DESTROY and that subject, and
 * adds the result to one lazily created CompositeSubscription. detachView emits DESTROY and
 * unsubscribes the composite, so attaching comes before the subscribe calls and detaching ends
 * them.
 */
package mvp.base;

import com.selrivel.mwbox.http.ActivityLifeCycleEvent;
import com.selrivel.mwbox.http.HttpSubscriber;
import com.selrivel.mwbox.http.RxHelper;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<T extends BaseView> {

    public T view;
    public CompositeSubscription subscriptions;
    public final PublishSubject<ActivityLifeCycleEvent> lifecycle;//生命周期序列

    {
        lifecycle = PublishSubject.create();
    }

    public BasePresenter() {

    }

    public BasePresenter(T view) {
        attachView(view);
    }

    public void attachView(T view) {
        this.view = view;
        // A PublishSubject only delivers to observers that are already subscribed, so a
        // subscription made after this call never sees CREATE.
        emitCreate();
    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void detachView() {
        lifecycle.onNext(ActivityLifeCycleEvent.DESTROY);//发送DESTROY事件
        // The composite is kept, not replaced. Once an RxJava 1 CompositeSubscription is
        // unsubscribed, it unsubscribes anything added to it later at once. If it held nothing, it
        // stays open.
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
        }
    }

    public void emitCreate() {
        lifecycle.onNext(ActivityLifeCycleEvent.CREATE);
    }

    /**
     * Treats url as a local file path. The part's file name is the path's last segment, for
     * example "/sdcard/pics/a.jpg" gives "a.jpg".
     */
    public MultipartBody.Part createFilePart(String key, String url) {
        File file = new File(url);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData(key, file.getName(), requestBody);
        return part;
    }

    public void subscribeSimply(Observable observable, Observer resultAction) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        Subscription subscription = observable.compose(RxHelper.handleSimplyResult(ActivityLifeCycleEvent.DESTROY, lifecycle))
                .subscribe(resultAction);
        subscriptions.add(subscription);
    }


    public void subscribeSimplyAgain(Observable observable, Observer resultAction) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        Subscription subscription = observable.compose(RxHelper.handleSimplyResult(ActivityLifeCycleEvent.DESTROY, lifecycle))
                .subscribe(resultAction);
        subscriptions.add(subscription);
    }

    public void subscribeResult(Observable observable, HttpSubscriber subscriber) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        Subscription subscription = observable.compose(RxHelper.handleResult(ActivityLifeCycleEvent.DESTROY, lifecycle))
                .subscribe(subscriber);
        subscriptions.add(subscription);
    }

    public void subscribeResultThread(Observable observable, HttpSubscriber subscriber) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        Subscription subscription = observable.compose(RxHelper.handleResultThread(ActivityLifeCycleEvent.DESTROY, lifecycle))
                .subscribe(subscriber);
        subscriptions.add(subscription);
    }

}
