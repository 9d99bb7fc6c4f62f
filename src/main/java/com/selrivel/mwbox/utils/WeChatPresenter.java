/*
 * Supplies the hooks an image picker library calls to load images, react to clicks, show progress
 * and messages, and style its screens. Images load through Glide into whatever view the picker
 * passes in. The item-click, cancel and complete hooks take no action and return false. The camera
 * hook starts a photo at once and returns true. getUiConfig builds a fresh configuration on each
 * call, with black backgrounds and a UI provider whose only change from the defaults is the grid
 * item background.
 */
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

import com.ypx.imagepicker.utils.PViewSizeUtils;

import java.util.ArrayList;

import util.ToastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ypx.imagepicker.data.ICameraExecutor;
import com.ypx.imagepicker.data.IReloadExecutor;
import com.ypx.imagepicker.views.PickerUiConfig;
import com.ypx.imagepicker.views.PickerUiProvider;

public class WeChatPresenter implements IPickerPresenter {

    @Override
    public void displayImage(View view, ImageItem imageItem, int targetWidth, boolean previewMode) {
        // The view must be an ImageView, and a content Uri is preferred over the file path.
        // Preview mode decodes as RGB_565 at targetWidth; otherwise it uses ARGB_8888, and
        // Integer.MIN_VALUE, Glide's original-size value, keeps the full resolution. dontAnimate
        // drops the transition when the image appears.
        Glide.with(view.getContext())
                .load(imageItem.getUri() != null ? imageItem.getUri() : imageItem.path)
                .apply(new RequestOptions().format(previewMode ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888))
                .override(previewMode ? targetWidth : Integer.MIN_VALUE)
                .dontAnimate()
                .into((ImageView) view);
    }

    @Override
    public boolean interceptItemClick(@Nullable Activity activity, ImageItem imageItem, ArrayList<ImageItem> images, ArrayList<ImageItem> selectedImages, BaseSelectConfig config, PickerItemAdapter dataAdapter, boolean isSelected, @Nullable IReloadExecutor listener) {
        return false;
    }

    @Override
    public boolean interceptCameraClick(@Nullable Activity activity, ICameraExecutor listener) {
        // Starts the camera through the executor right away, with no checks of its own, and
        // reports the click as handled.
        listener.takePhoto();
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
        // The count is inserted as text into the string resource, so maxCount 9 fills the
        // placeholder with "9"; the message is then shown through tip.
        String msg = String.format(context.getString(R.string.picker_select_most), String.valueOf(maxCount));
        tip(context, msg);
    }

    @Override
    public DialogInterface showProgressDialog(@Nullable Activity activity, ProgressSceneEnum progressSceneEnum) {
        // The crop scene shows the cutting text and every other scene shows the loading text; with
        // no activity both texts are empty. The caller keeps the returned dialog to dismiss it
        // later.
        String crop = activity != null ? activity.getString(R.string.picker_cutting) : "";
        String scan = activity != null ? activity.getString(R.string.picker_loading) : "";
        return ProgressDialog.show(activity, null, progressSceneEnum != ProgressSceneEnum.crop ? scan : crop);
    }

    @Override
    public void tip(Context context, String tip) {
        if (context == null) {
            return;
        }
        // The context is only checked for null; the message itself goes to ToastManager's shared
        // instance.
        ToastManager.getInstance().show(tip);
    }

    //微信主题ui，自定义微信主题ui
    @Override
    public PickerUiConfig getUiConfig(Context context) {
        PickerUiConfig uiConfig = new PickerUiConfig();
        uiConfig.setThemeColor(Color.parseColor(""));
        uiConfig.setShowStatusBar(true);
        uiConfig.setStatusBarColor(Color.parseColor(""));
        uiConfig.setPickerBackgroundColor(Color.BLACK);
        uiConfig.setPreviewBackgroundColor(Color.BLACK);
        uiConfig.setSingleCropBackgroundColor(Color.BLACK);
        uiConfig.setFolderListOpenDirection(2);
        // The margin starts at 0 and is replaced by 100dp, converted through PViewSizeUtils.dp,
        // only when a context is available.
        uiConfig.setFolderListOpenMaxMargin(0);
        uiConfig.setCropViewBackgroundColor(Color.BLACK);
        if (context != null) {
            uiConfig.setFolderListOpenMaxMargin(PViewSizeUtils.dp(context, 100.0F));
        }

        // Every override here except getItemView returns the default view unchanged.
        final PickerUiProvider uiProvider = new PickerUiProvider() {
            @Override
            public PickerControllerView getBottomBar(Context context) {
                return super.getBottomBar(context);
            }

            @Override
            public PickerFolderItemView getFolderItemView(Context context) {
                return super.getFolderItemView(context);
            }

            @Override
            public PickerItemView getItemView(Context context) {
                // The cast assumes the default item view is a WXItemView; any other type would
                // throw ClassCastException.
                WXItemView wxItemView = (WXItemView) super.getItemView(context);
                //设置item的背景色
                wxItemView.setBackgroundColor(Color.parseColor(""));
                return wxItemView;
            }

            @Override
            public PreviewControllerView getPreviewControllerView(Context context) {
                return super.getPreviewControllerView(context);
            }

            @Override
            public SingleCropControllerView getSingleCropControllerView(Context context) {
                return super.getSingleCropControllerView(context);
            }

            @Override
            public PickerControllerView getTitleBar(Context context) {
                return super.getTitleBar(context);
            }
        };
        uiConfig.setPickerUiProvider(uiProvider);
        return uiConfig;
    }

}
