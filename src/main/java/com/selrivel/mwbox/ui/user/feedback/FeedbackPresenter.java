/*
 * Sends the feedback form and single image uploads through HttpManager's API, reporting back to
 * the attached View2. subscribeResult pairs each request with an HttpSubscriber whose callbacks
 * hide loading and show toasts. On success they either close the page or pass the uploaded image
 * string to showImages.
 */
package com.selrivel.mwbox.ui.user.feedback;

import android.text.TextUtils;

import mvp.base.BasePresenter;

import com.google.gson.JsonNull;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * app反馈
 */
public class FeedbackPresenter extends BasePresenter<FeedbackContract.View2> implements FeedbackContract.Presenter {

    @Override
    public void feedback(String phone, String content, String imagePaths) {
        // Loading is shown when the subscription starts and hidden on either outcome. On success,
        // a toast is followed by closePage, which finishes the activity.
        subscribeResult(HttpManager.getApi().feedback(content, imagePaths, phone), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(JsonNull t) {
                super._onNext(t);
                view.hideLoading();
                view.showToast("\u4ecb\u7ecd\u5185\u5bb9\u5df2\u53d1\u9001\u6210\u529f");
                view.closePage();
            }

            @Override
            public void _onError(String message, int code) {
                super._onError(message, code);
                view.hideLoading();
                view.showToast(message);
            }
        });
    }

    @Override
    public void uploadFile(File file) {
        try {
            // Builds a form with one part named file and sends only that part, so the API receives
            // a single MultipartBody.Part carrying the file's name.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("file", file.getName(), body);
            List<MultipartBody.Part> parts = builder.build().parts();
            subscribeResult(HttpManager.getApi().uploadFile(parts.get(0)), new HttpSubscriber<String>() {
                @Override
                public void _onNext(String data) {
                    super._onNext(data);
                    view.hideLoading();
                    // An empty response adds nothing, so the adapter only grows when the server
                    // returns a value. That value is wrapped in a one-item list for showImages.
                    if (!TextUtils.isEmpty(data)) {
                        List<String> imageList = new ArrayList<>();
                        imageList.add(data);
                        view.showImages(imageList);
                    }
                }

                @Override
                public void _onError(String message, int code) {
                    super._onError(message, code);
                    view.hideLoading();
                    view.showToast(message);
                }
            });
        } catch (Exception e) {
            // Any exception while building or subscribing hides the loading indicator that
            // compressAndUpload showed in onStart.
            e.printStackTrace();
            view.hideLoading();
        }
    }
}
