/*
 * Sends a community post to the server, either as a new post or as an edit of an existing one, and
 * uploads single images for it. Each request goes through subscribeResult with an HttpSubscriber
 * whose callbacks drive the view. Loading is hidden on success or error, errors are shown as a
 * toast, and results go to onPostResult or onImageSelected.
 */
package com.selrivel.mwbox.ui.community.edit;

import android.text.TextUtils;

import mvp.base.BasePresenter;

import com.google.gson.JsonNull;
import com.selrivel.mwbox.http.HttpManager;
import com.selrivel.mwbox.http.HttpSubscriber;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/***
 * 社区
 * 发帖
 */
public class CommunityEditPresenter extends BasePresenter<EditPostContract.EditPostView>
    implements EditPostContract.EditPostPresenter {
  @Override
  public void updatePost(String communityId, String type, String content, String imageList) {
    // Sends operation code 1 with an empty last argument. On success the view gets code 1 plus the
    // same communityId, while a new post reports code 0 with an empty id.
    subscribeResult(HttpManager.getApi().getCommunityOperate(communityId, 1, type, content, imageList, ""),
        new HttpSubscriber<JsonNull>() {

      @Override
      public void _onNext(JsonNull result) {
        super._onNext(result);
        view.hideLoading();
        view.onPostResult(1, communityId);
      }

      @Override
      public void _onStart() {
        super._onStart();
        view.showLoading();
      }

      @Override
      public void _onError(String msg, int status) {
        super._onError(msg, status);
        view.hideLoading();
        view.showToast(msg);
      }
    });
  }

  @Override
  public void getPublishPost(String type, String content) {
    // A new post sends only type and content, with no image list.
    subscribeResult(HttpManager.getApi().getPublishPost(type, content), new HttpSubscriber<JsonNull>() {
      @Override
      public void _onNext(JsonNull result) {
        super._onNext(result);
        view.hideLoading();
        view.onPostResult(0, "");
      }

      @Override
      public void _onStart() {
        super._onStart();
        view.showLoading();
      }

      @Override
      public void _onError(String msg, int status) {
        super._onError(msg, status);
        view.hideLoading();
        view.showToast(msg);
      }
    });
  }

  /*
   * 上传图片*/
  @Override
  public void uploadImage(File file) {
    try{
      // The file is wrapped in a one-part form body under the field name "file". Only that first
      // part is sent, so it carries its own headers with the file name.
      MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
      //创建RequestBody，负责把上传文件（参数1）封装成二进制（file）
      RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"),file);
      //把requestBody（二进制）作为参数传递给builder
      builder.addFormDataPart("file",file.getName(),requestBody);
      //根据builder创建multipartBody
      MultipartBody multipartBody = builder.build();
      //通过multipartBody取出part，part包含请求头信息
      MultipartBody.Part part = multipartBody.part(0);
      // No loading indicator is started here. A result reaches onImageSelected only when it is
      // non-empty.
      subscribeResult(HttpManager.getApi().uploadFileCommunity(part), new HttpSubscriber<String>() {
        @Override
        public void _onError(String msg, int status) {
          super._onError(msg, status);
          view.hideLoading();
          view.showToast(msg);
        }

        @Override
        public void _onNext(String result) {
          super._onNext(result);
          view.hideLoading();
          if (!TextUtils.isEmpty(result)) {
            view.onImageSelected(result);
          }
        }
      });
    }catch (Exception e){
      // Exceptions while building or subscribing are only logged, and loading is hidden.
      e.printStackTrace();
      view.hideLoading();
    }

  }
}
