/*
 * Presenter for the main settings screen that sends avatar and logout requests and reports each
 * outcome back to the attached view. An avatar change runs as a chain: uploadFile sends the image,
 * and its non-empty reply becomes the argument of updateHeadName. updateHeadName then calls
 * onHeadNameUpdated. outLogin is independent and ends in onLogoutSucceeded. Every request goes
 * through subscribeResult, and each failure path hides loading and shows the server message.
 */
package com.selrivel.mwbox.ui.user.setting.main;

import android.text.TextUtils;

import com.google.gson.JsonNull;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.io.File;

import mvp.base.BasePresenter;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MainSettingPresenterImpl extends BasePresenter<MainSettingContract.MainSettingView> implements MainSettingContract.MainSettingPresenter {

    /**
     * Uploads the image as a one-part multipart form under the field "file". A non-empty reply is
     * then passed on to updateHeadName. The loading view is hidden by whichever step ends this
     * chain.
     */
    @Override
    public void uploadFile(File imageFile) {
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
            builder.addFormDataPart("file", imageFile.getName(), body);
            // The form is built only to wrap the file with its field name and filename; the API
            // takes a single Part, so the only part (index 0) is pulled back out.
            MultipartBody.Part requestBody = builder.build().part(0);
            subscribeResult(HttpManager.getApi().uploadFile(requestBody), new HttpSubscriber<String>() {
                @Override
                public void _onError(String message, int statusCode) {
                    super._onError(message, statusCode);
                    view.hideLoading();
                    view.showToast(message);
                }

                @Override
                public void _onNext(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        updateHeadName(result);
                    } else {
                        view.hideLoading();
                    }
                }
            });
        } catch (Exception e) {
            // Catches anything thrown while building the multipart request or subscribing, so the
            // view is not left in a loading state.
            e.printStackTrace();
            view.hideLoading();
        }
    }

    @Override
    public void updateHeadName(String headImg) {
        // The same endpoint also changes the nickname; here the second argument is left empty and
        // only the head image is sent, the mirror of NicknamePresenterImpl.
        subscribeResult(HttpManager.getApi().updateHeadName(headImg, ""), new HttpSubscriber<String>() {
            @Override
            public void _onError(String message, int statusCode) {
                super._onError(message, statusCode);
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            public void _onNext(String result) {
                super._onNext(result);
                view.hideLoading();
                // A null or empty reply is passed on as "" so the view never receives null.
                view.onHeadNameUpdated(TextUtils.isEmpty(result) ? "" : result);
            }
        });
    }

    @Override
    public void outLogin() {
        subscribeResult(HttpManager.getApi().outLogin(), new HttpSubscriber<JsonNull>() {

            @Override
            public void _onStart() {
                super._onStart();
                // Of the three requests, only logout shows loading itself when it starts.
                view.showLoading();
            }

            @Override
            public void _onError(String message, int statusCode) {
                super._onError(message, statusCode);
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            public void _onNext(JsonNull jsonNull) {
                super._onNext(jsonNull);
                view.hideLoading();
                view.onLogoutSucceeded();
            }
        });
    }
}
