package com.selrivel.mwbox.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DecodeFormat;
import com.selrivel.mwbox.R;
import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.views.base.PickerControllerView;
import com.ypx.imagepicker.views.base.PickerFolderItemView;
import com.ypx.imagepicker.views.base.PickerItemView;
import com.ypx.imagepicker.views.base.PreviewControllerView;
import com.ypx.imagepicker.views.base.SingleCropControllerView;
import com.ypx.imagepicker.views.wx.WXItemView;

import app.files.g;

import java.util.ArrayList;

import util.ToastManager;

import z1.e_2;

public class WeChatPresenter implements IPickerPresenter {

    @Override
    public void displayImage(View view, ImageItem imageItem, int targetWidth, boolean previewMode) {
        b3.e_2.j(view.getContext())
                .l(imageItem.getUri() != null ? imageItem.getUri() : imageItem.path)
                .a(new e_2().B(previewMode ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888))
                .t0(previewMode ? targetWidth : Integer.MIN_VALUE)
                .r()
                .i1((ImageView) view);
    }

    @Override
    public boolean interceptItemClick(@Nullable Activity activity, ImageItem imageItem, ArrayList<ImageItem> images, ArrayList<ImageItem> selectedImages, BaseSelectConfig config, PickerItemAdapter dataAdapter, boolean isSelected, @Nullable e7.b listener) {
        return false;
    }

    @Override
    public boolean interceptCameraClick(@Nullable Activity activity, e7.a listener) {
        listener.H0();
        return true;
    }

    @Override
    public boolean interceptPickerCancel(Activity activity, ArrayList<ImageItem> images) {
        return false;
    }

    @Override
    public boolean interceptPickerCompleteClick(Activity activity, ArrayList<ImageItem> selectedList, BaseSelectConfig config) {
        return false;
    }

    @Override
    public void overMaxCountTip(Context context, int maxCount) {
        String msg = String.format(context.getString(R.string.picker_select_most), String.valueOf(maxCount));
        tip(context, msg);
    }

    @Override
    public DialogInterface showProgressDialog(@Nullable Activity activity, ProgressSceneEnum progressSceneEnum) {
        String crop = activity != null ? activity.getString(R.string.picker_cutting) : "";
        String scan = activity != null ? activity.getString(R.string.picker_loading) : "";
        return ProgressDialog.show(activity, null, progressSceneEnum != ProgressSceneEnum.crop ? scan : crop);
    }

    @Override
    public void tip(Context context, String tip) {
        if (context == null) {
            return;
        }
        ToastManager.getInstance().show(tip);
    }

    //微信主题ui，自定义微信主题ui
    @Override
    public i7.a getUiConfig(Context context) {
        i7.a uiConfig = new i7.a();
        uiConfig.D(Color.parseColor(""));
        uiConfig.A(true);
        uiConfig.C(Color.parseColor(""));
        uiConfig.x(Color.BLACK);
        uiConfig.B(Color.BLACK);
        uiConfig.z(Color.BLACK);
        uiConfig.t(2);
        uiConfig.u(0);
        uiConfig.q(Color.BLACK);
        if (context != null) {
            uiConfig.u(g.b(context, 100.0F));
        }

        final i7.b uiProvider = new i7.b() {
            @Override
            public PickerControllerView a(Context context) {
                return super.a(context);
            }

            @Override
            public PickerFolderItemView b(Context context) {
                return super.b(context);
            }

            @Override
            public PickerItemView c(Context context) {
                WXItemView wxItemView = (WXItemView) super.c(context);
                //设置item的背景色
                wxItemView.setBackgroundColor(Color.parseColor(""));
                return wxItemView;
            }

            @Override
            public PreviewControllerView d(Context context) {
                return super.d(context);
            }

            @Override
            public SingleCropControllerView e(Context context) {
                return super.e(context);
            }

            @Override
            public PickerControllerView f(Context context) {
                return super.f(context);
            }
        };
        uiConfig.y(uiProvider);
        return uiConfig;
    }

}
