/*
 * Collects a feedback text, a phone number and a few uploaded images, then submits them through
 * FeedbackPresenter. Tapping the add icon runs pickImages, which resolves a file path and passes
 * it to compressAndUpload. Luban compresses the file, and the presenter uploads the result and
 * returns the server string through showImages, which appends it to the adapter. Submitting
 * validates both text fields, joins the adapter's strings with commas and calls
 * presenter.feedback, whose success callback calls closePage. onDestroy clears three cache
 * directories.
 */
package com.selrivel.mwbox.ui.user.feedback;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import top.zibin.luban.OnCompressListener;
import app.files.BitmapSaver;
import app.files.FilePathUtils;
import app.util2.InputValidator;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.utils.WeChatPresenter;
import com.selrivel.mwbox.widget.MyEditText;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;

import java.io.File;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * 用户反馈
 */
public class FeedbackActivity extends BaseActivity<FeedbackPresenter> implements FeedbackContract.View2, View.OnClickListener {

    /**
     * Both fields are assigned in initData, and onClick reads their text with getTextString.
     */
    public MyEditText contentEdit, phoneEdit;
    /**
     * Holds the strings returned by image uploads. Its size drives the three-image limit, and
     * joinImagePaths builds the submitted value from it.
     */
    public FeedbackAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initViews() {
        // The presenter is created and attached here, and onClick, compressAndUpload and
        // showImages all dereference it.
        presenter = new FeedbackPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        getDecorViewHelper().setTitle(R.mipmap.aw_lw, getString(R.string.user_cooperation));
        contentEdit = findViewById(R.id.et_content);
        phoneEdit = findViewById(R.id.et_phone);
        RecyclerView recyclerView = findViewById(R.id.rv);
        // Thumbnails scroll in one horizontal row.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter = new FeedbackAdapter());
        // Child clicks come from the delete icon that FeedbackAdapter.convert registers. Only the
        // position is used, and removeImage drops that item from the adapter.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> removeImage(quickAdapter,view,position));
        findViewById(R.id.iv_add).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showImages(List<String> list) {
        // The first argument is true only while the adapter is empty. For example, the first
        // upload passes true and the second passes false.
        adapter.notifyDataChanged(adapter.getDataSize() <= 0, list);
    }

    private void removeImage(BaseQuickAdapter quickAdapter, View view, int position) {
        adapter.remove(position);
    }

    public void pickImages() {
        // Single pick with auto-complete returns one item right away. GIF and the listed video
        // types are filtered out, and a camera entry is offered.
        ImagePicker.withMulti(new WeChatPresenter())
                .mimeTypes(MimeType.ofImage())
                .filterMimeTypes(MimeType.GIF, MimeType.MP4, MimeType.QUICKTIME, MimeType.THREEGPP2, MimeType.MKV, MimeType.WEBM, MimeType.TS, MimeType.AVI)
                .showCamera(true)
                .setMaxCount(1)
                .setSinglePickWithAutoComplete(true)
                .pick(this, items -> {
                    // Max count is 1, so only the first item is read. A null item ends the
                    // callback without uploading.
                    ImageItem imageItem = items.get(0);
                    if (imageItem == null) {
                        return;
                    }
                    // A content URI is turned into a file path through FilePathUtils. Otherwise
                    // the item's own path is used.
                    if (imageItem.getUri() != null) {
                        startUpload(FeedbackActivity.this, FilePathUtils.getPath(FeedbackActivity.this,imageItem.getUri()));
                    } else {
                        startUpload(FeedbackActivity.this, imageItem.getPath());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // When AppUtils.isFastClick reports a fast click, the tap is dropped before any other
        // check.
        if (AppUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_add) {
            // Once three strings are listed, the picker is not opened and a toast is shown.
            // Uploads that finish later are still appended by showImages.
            if (adapter.getDataSize() >= 3) {
                showToast("\u6700\u591a\u53ef\u63d0\u4ea4\u4e09\u5f20\u56fe\u7247");
                return;
            }
            pickImages();
        } else if (id == R.id.tv_submit) {
            String content = contentEdit.getTextString();
            String phone = phoneEdit.getTextString();
            // Content must be at least 15 characters, so a 14-character text is rejected with a
            // toast. The phone must also pass InputValidator.isPhone. Either failure returns
            // before any request is made.
            if (TextUtils.isEmpty(content) || content.length() < 15) {
                showToast("\u4ecb\u7ecd\u5185\u5bb9\u4e0d\u80fd\u5c0f\u4e8e15\u5b57");
                return;
            }
            if (!InputValidator.isPhone(phone)) {
                showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
                return;
            }
            // Comma-joined upload strings, or an empty string when nothing was uploaded.
            String imagePaths = adapter.joinImagePaths();
            presenter.feedback(phone, content, imagePaths);
        }
    }

    private void compressAndUpload(String path) {
        // ignoreBy(200) sets Luban's size threshold in kilobytes, and files below it are left
        // uncompressed.
        Luban.with(this)
                .ignoreBy(200)
                .load(path)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // Loading is shown here. The presenter's upload callbacks, or its
                        // exception path, hide it again.
                        showLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If compression fails, the original file is uploaded instead, so every
                        // pick still leads to an upload attempt.
                        presenter.uploadFile(new File(path));
                    }

                    @Override
                    public void onSuccess(File file) {
                        presenter.uploadFile(file);
                    }
                }).launch();
    }

    /**
     * Static entry point used from the picker callback to reach the instance method.
     */
    public static void startUpload(FeedbackActivity activity, String path) {
        activity.compressAndUpload(path);
    }

    @Override
    public void onDestroy() {
        // Deletes the FilePathUtils cache directory, Luban's image cache and the BitmapSaver
        // folder. Any exception is swallowed so that super.onDestroy still runs.
        try {
            AppUtils.deleteFile(FilePathUtils.getCacheDirectory(this));
            AppUtils.deleteFile(Luban.getImageCacheDir(this));
            AppUtils.deleteFile(BitmapSaver.getSaveDir(this));
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

}
