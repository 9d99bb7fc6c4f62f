/*
 * Presenter for the share screen. It renders the QR code off the main thread and tells the server
 * about completed shares. The QR result is delivered to the view on the worker thread, so the view
 * must switch to the UI thread itself. The share report only toggles loading and ignores the
 * reply.
 */
package com.selrivel.mwbox.ui.user.share;

import android.graphics.Bitmap;

import app.common.AppConstants;

import com.google.gson.JsonNull;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import mvp.base.BasePresenter;

import qrcode.QrCodeGenerator;

public class SharePresenterImpl extends BasePresenter<ShareContract.ShareView> implements ShareContract.SharePresenter {

    @Override
    public void generateQrCode(String url, int width, int color, Bitmap logo) {
        // A new thread is started on every call and is never cancelled; the view callback runs on
        // that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = QrCodeGenerator.createQrCode(url, width, color, logo);
                view.onQrCodeGenerated(bitmap);
            }
        }).start();
    }

    @Override
    public void requestShare() {
        // The full request URL is the game API base constant followed by the share path.
        subscribeResult(HttpManager.getApi().getShare(AppConstants.GAME_API_URL + "game/task/v1/user/share"), new HttpSubscriber<JsonNull>() {
            @Override
            public void _onError(String message, int statusCode) {
                super._onError(message, statusCode);
                view.hideLoading();
            }

            @Override
            public void _onStart() {
                super._onStart();
                view.showLoading();
            }

            @Override
            public void _onNext(JsonNull jsonNull) {
                super._onNext(jsonNull);
                view.hideLoading();
            }
        });
    }
}
