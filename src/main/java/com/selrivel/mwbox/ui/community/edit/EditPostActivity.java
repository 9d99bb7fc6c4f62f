/*
 * Screen for writing a new community post or editing one passed in as the communityBean extra.
 * Images are picked one at a time, compressed with Luban and sent to presenter.uploadImage, and
 * onImageSelected adds a returned URL to the EditAdapter grid. Every text or image change re-runs
 * updatePublishButton, which styles the publish button. Tapping publish re-checks the same rules,
 * then creates or updates the post. onPostResult broadcasts an ItemInfo event on EventBus and
 * closes the screen a second later.
 */
package com.selrivel.mwbox.ui.community.edit;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.community.CommunityBean;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.utils.WeChatPresenter;
import com.selrivel.mwbox.widget.MyEditText;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.OnCompressListener;
import app.community.dialog.CommunityConfirmDialog;
import app.user.ItemInfo;
import app.files.BitmapSaver;
import app.files.FilePathUtils;

import top.zibin.luban.Luban;

public class EditPostActivity extends BaseActivity<CommunityEditPresenter> implements EditPostContract.EditPostView, View.OnClickListener {

    public RefreshView publishButton;
    public RefreshView coinText;
    public RefreshView numText;
    public MyEditText contentEdit;
    public EditAdapter imageAdapter;

    private CommunityBean editingPost;
    /**
     * Last applied button style: 0 before any, 1 enabled, 2 disabled, so colours are reset only
     * when the state flips.
     */
    private int publishState = 0;
    private CommunityConfirmDialog exitDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_post;
    }

    @Override
    public void initViews() {
        presenter = new CommunityEditPresenter();
        // Attaches this activity as the presenter's view, the receiver of onImageSelected and
        // onPostResult.
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        publishButton = findViewById(R.id.tv_publish);
        coinText = findViewById(R.id.tv_coin);
        numText = findViewById(R.id.tv_num);
        contentEdit = findViewById(R.id.et_content);
        RecyclerView rv = findViewById(R.id.rv);
        // Three columns match the adapter's limit of three slots.
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        rv.setAdapter(imageAdapter = new EditAdapter());
        imageAdapter.setOnItemChildClickListener(this::onItemChildClick);
        imageAdapter.setOnItemClickListener(this::onAddItemClick);
        findViewById(R.id.iv_back).setOnClickListener(this);
        publishButton.setOnClickListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = contentEdit.getTextString();
                // The counter shows the current length over 200, e.g. "12/200"; an empty box shows
                // "0/200".
                numText.setSafeText(TextUtils.isEmpty(content) ? "0/200" : String.format("%s/200", content.length()));
                updatePublishButton(content);
            }
        });

        editingPost = (CommunityBean) getIntent().getSerializableExtra("communityBean");
        // Editing fills the text and images from the post; a new post starts with just the add
        // slot.
        if (editingPost != null) {
            contentEdit.setTextString(editingPost.content);
            imageAdapter.setImageList(editingPost.imageUrl);
        } else {
            imageAdapter.addImage("");
        }
    }

    public void openImagePicker() {
        // Picks a single still image and completes on the first selection, with GIF and the listed
        // video types filtered out and the camera offered.
        ImagePicker.withMulti(new WeChatPresenter())
                .mimeTypes(MimeType.ofImage())
                .filterMimeTypes(MimeType.GIF, MimeType.MP4, MimeType.QUICKTIME, MimeType.THREEGPP2, MimeType.MKV, MimeType.WEBM, MimeType.TS, MimeType.AVI)
                .showCamera(true)
                .setMaxCount(1)
                .setSinglePickWithAutoComplete(true)
                .pick(this, new OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        ImageItem item = items.get(0);
                        if (item == null) return;
                        // A content Uri is resolved to a file path first; otherwise the item's own
                        // path is used.
                        if (item.getUri() != null) {
                            compressAndUpload(FilePathUtils.getPath(EditPostActivity.this, item.getUri()));
                        } else {
                            compressAndUpload(item.getPath());
                        }
                    }
                });
    }

    public void onAddItemClick(BaseQuickAdapter adapter, View view, int position) {
        String item = imageAdapter.getItem(position);
        if (AppUtils.isFastClick()) return;
        // Only the add slot opens the picker; tapping a real image does nothing.
        if (TextUtils.isEmpty(item)) {
            openImagePicker();
        }
    }

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        String item = imageAdapter.getItem(position);
        if (AppUtils.isFastClick()) return;
        if (view.getId() == R.id.iv_del) {
            // Only real images are removed, and the button style is re-evaluated because the image
            // count dropped.
            if (!TextUtils.isEmpty(item)) {
                imageAdapter.removeImage(item);
                updatePublishButton(contentEdit.getTextString());
            }
        }
    }

    // Compresses the picked image and uploads it; falls back to the original file on failure.
    private void compressAndUpload(String fileUrl) {
        Luban.with(this)
                .ignoreBy(200)
                .load(fileUrl)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onSuccess(File result) {
                        presenter.uploadImage(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        presenter.uploadImage(new File(fileUrl));
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }
                }).launch();
    }

    @Override
    public void onImageSelected(String imageUrl) {
        imageAdapter.addImage(imageUrl);
        updatePublishButton(contentEdit.getTextString());
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            if (AppUtils.isFastClick()) return;
            // A size of 2 or more means at least one real image, since a grid with no image holds
            // only the add slot; any text also counts as unsaved work.
            if (imageAdapter.getDataSize() >= 2 || contentEdit.getTextString().length() > 0) {
                showExitDialog();
            } else {
                finish();
            }
        } else if (viewId == R.id.tv_publish) {
            if (AppUtils.isFastClick()) return;
            String content = contentEdit.getTextString();
            // Same rules as updatePublishButton, so a tap on the greyed button reaches this check
            // and gets a toast instead of a request.
            if (TextUtils.isEmpty(content) || content.length() < 5) {
                showToast("至少输入5个字符");
            } else {
                // Comma-joined URLs without the add slot; an empty result means no image is in the
                // grid.
                String selectedImageUrls = imageAdapter.getImageUrls();
                if (TextUtils.isEmpty(selectedImageUrls)) {
                    showToast("至少上传一张图片");
                } else {
                    // With no post being edited, a new post is created; otherwise the existing
                    // post's id and owner id go with the update.
                    if (editingPost == null) {
                        presenter.getPublishPost(content, selectedImageUrls);
                    } else {
                        presenter.updatePost(editingPost.communityId, editingPost.userId, content, selectedImageUrls);
                    }
                }
            }
        }
    }

    @Override
    public void onPostResult(int type, String postId) {
        // Type 0 is a new post. Any other type is an edit, whose event carries the post id, the
        // current text and the image list.
        if (type == 0) {
            showToast("发帖成功....");
            org.greenrobot.eventbus.EventBus.getDefault().post(new ItemInfo(0));
        } else {
            showToast("修改成功....");
            String content = contentEdit.getTextString();
            List<String> imageUrls = imageAdapter.getNonEmptyImages();
            org.greenrobot.eventbus.EventBus.getDefault().post(new ItemInfo(1, postId, content, imageUrls));
        }
        // Closes the screen one second after the result.
        coinText.postDelayed(this::finish, 1000);
    }

    /**
     * Returns whether the post can be published, though no caller uses the value. The button is
     * disabled when the grid holds at most one entry (only the add slot) or the text is under 5
     * characters.
     */
    private boolean updatePublishButton(String content) {
        if (imageAdapter.getDataSize() <= 1 || TextUtils.isEmpty(content) || content.length() < 5) {
            if (publishState != 2) {
                publishState = 2;
                publishButton.setTextColor(getResourceColor(R.color.color_99FFFFFF));
                publishButton.setBackgroundResource(R.drawable.r15_5c9ca7b4);
            }
            return false;
        } else if (publishState != 1) {
            publishState = 1;
            publishButton.setTextColor(getResourceColor(R.color.color_242A36));
            publishButton.setBackgroundResource(R.drawable.r15_fccf44);
            return true;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Only new posts ask before leaving, and an edit exits straight away; the back icon in
        // onClick asks in both cases.
        if (editingPost == null) {
            if (AppUtils.isFastClick()) return;
            if (imageAdapter.getDataSize() >= 2 || contentEdit.getTextString().length() > 0) {
                showExitDialog();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Creates the dialog once and reuses it; a call while it is showing does nothing.
     */
    private synchronized void showExitDialog() {
        if (exitDialog == null) exitDialog = new CommunityConfirmDialog(this);
        if (exitDialog.isShowing()) return;
        exitDialog.showByType(2, "");
    }

    @Override
    public void onDestroy() {
        // Clears the temp, Luban and bitmap save directories. Failures are ignored so
        // super.onDestroy always runs.
        try {
            AppUtils.deleteFile(FilePathUtils.getCacheDirectory(this));
            AppUtils.deleteFile(Luban.getImageCacheDir(this));
            AppUtils.deleteFile(BitmapSaver.getSaveDir(this));
        } catch (Exception ignored) {
        }
        super.onDestroy();
        // The dialog is released after super.onDestroy and its reference cleared.
        if (exitDialog != null) {
            exitDialog.onDestroy();
            exitDialog = null;
        }
    }
}
