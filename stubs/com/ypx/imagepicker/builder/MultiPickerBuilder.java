// Stand-in for the YImagePicker library (com.ypx.imagepicker; not served here): a small working
// replacement that picks through the system picker instead of drawing its own screens.
// pick() opens the system picker for the allowed types and hands the chosen images to the
// listener as ImageItems (uri, and the uri as path). crop() picks one image the same way, cuts
// the largest centred part of the crop ratio out of it and writes that as a JPEG file, whose
// path is the item's crop url. The crop screen's look (margin, circle, style, gap colour) has no
// screen here and is only kept.
package com.ypx.imagepicker.builder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.ypx.imagepicker.PickerLauncher;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

public class MultiPickerBuilder {
    private static final int MAX_CROP_SIDE = 1080;

    private final IPickerPresenter presenter;
    private final BaseSelectConfig config = new BaseSelectConfig();
    private int cropRatioX = 1;
    private int cropRatioY = 1;
    private boolean cropSaveInDCIM;
    private int cropRectMinMargin;
    private boolean cropAsCircle;
    private int cropStyle;
    private int cropGapBackgroundColor;

    public MultiPickerBuilder(IPickerPresenter presenter) {
        this.presenter = presenter;
    }

    public MultiPickerBuilder mimeTypes(Set<MimeType> mimeTypes) {
        config.getMimeTypes().addAll(mimeTypes);
        return this;
    }

    public MultiPickerBuilder filterMimeTypes(MimeType... mimeTypes) {
        config.getMimeTypes().removeAll(Arrays.asList(mimeTypes));
        return this;
    }

    /**
     * Only stored here: the config keeps the flag but nothing in this stub reads it, since the
     * system picker has no grid to put a camera cell in. In YImagePicker the flag adds a camera
     * cell to the picker's own grid.
     */
    public MultiPickerBuilder showCamera(boolean showCamera) {
        config.setShowCamera(showCamera);
        return this;
    }

    public MultiPickerBuilder setMaxCount(int maxCount) {
        config.setMaxCount(maxCount);
        return this;
    }

    /**
     * Only stored here and never read: the system picker returns as soon as the user confirms. In
     * YImagePicker, a single pick with this flag set completes on the first tap instead of waiting
     * for the done button.
     */
    public MultiPickerBuilder setSinglePickWithAutoComplete(boolean autoComplete) {
        config.setSinglePickAutoComplete(autoComplete);
        return this;
    }

    public MultiPickerBuilder cropSaveInDCIM(boolean saveInDCIM) {
        this.cropSaveInDCIM = saveInDCIM;
        return this;
    }

    public MultiPickerBuilder setCropRatio(int x, int y) {
        this.cropRatioX = x;
        this.cropRatioY = y;
        return this;
    }

    public MultiPickerBuilder cropRectMinMargin(int margin) {
        this.cropRectMinMargin = margin;
        return this;
    }

    public MultiPickerBuilder cropAsCircle() {
        this.cropAsCircle = true;
        return this;
    }

    public MultiPickerBuilder cropStyle(int style) {
        this.cropStyle = style;
        return this;
    }

    public MultiPickerBuilder cropGapBackgroundColor(int color) {
        this.cropGapBackgroundColor = color;
        return this;
    }

    public void pick(Activity activity, OnImagePickCompleteListener listener) {
        PickerLauncher.launch(activity, config.getMimeTypes(), config.getMaxCount(), items -> {
            if (items.isEmpty()) {
                presenter.interceptPickerCancel(activity, items);
            } else if (!presenter.interceptPickerCompleteClick(activity, items, config)) {
                listener.onImagePickComplete(items);
            }
        });
    }

    public void crop(Activity activity, OnImagePickCompleteListener listener) {
        PickerLauncher.launch(activity, config.getMimeTypes(), 1, items -> {
            if (items.isEmpty()) {
                presenter.interceptPickerCancel(activity, items);
                return;
            }
            DialogInterface progress = presenter.showProgressDialog(activity, ProgressSceneEnum.crop);
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                ImageItem item = items.get(0);
                String error = null;
                try {
                    item.setCropUrl(cropToFile(activity, item).getAbsolutePath());
                } catch (IOException | RuntimeException e) {
                    error = e.getMessage();
                }
                String failure = error;
                main.post(() -> {
                    if (progress != null) {
                        progress.dismiss();
                    }
                    if (failure != null) {
                        presenter.tip(activity, failure);
                    } else if (!presenter.interceptPickerCompleteClick(activity, items, config)) {
                        listener.onImagePickComplete(items);
                    }
                });
            }, "picker-crop").start();
        });
    }

    private File cropToFile(Context context, ImageItem item) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(item.getUri())) {
            BitmapFactory.decodeStream(in, null, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + item.getUri());
        }
        int sample = 1;
        while (Math.min(options.outWidth, options.outHeight) / sample > MAX_CROP_SIDE * 2) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap source;
        try (InputStream in = context.getContentResolver().openInputStream(item.getUri())) {
            source = BitmapFactory.decodeStream(in, null, options);
        }
        if (source == null) {
            throw new IOException("cannot decode " + item.getUri());
        }
        int width = source.getWidth();
        int height = width * cropRatioY / cropRatioX;
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = height * cropRatioX / cropRatioY;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        File dir = cropSaveInDCIM
                ? context.getExternalFilesDir(Environment.DIRECTORY_DCIM)
                : new File(context.getCacheDir(), "picker_crop");
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            throw new IOException("cannot create the crop folder");
        }
        File target = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("cannot write " + target);
            }
        }
        return target;
    }
}
