/*
 * Declares the view callback for a finished QR code and the presenter calls that build the code
 * and record a share.
 */
package com.selrivel.mwbox.ui.user.share;

import android.graphics.Bitmap;

import mvp.base.BaseView;

public class ShareContract {

    public interface ShareView extends BaseView {
        void onQrCodeGenerated(Bitmap bitmap);
    }

    public interface SharePresenter {
        void generateQrCode(String sharedUrl, int width, int color, Bitmap logo);
        void requestShare();
    }
}
