package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.i;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.selrivel.mwbox.app.AppRequestBuilder;
import com.selrivel.mwbox.app.AppRequestOptions;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.net.URL;

import app.extension.SvgaExtension;

import app.manager.RequestLifecycle;
import app.manager.RequestTreeNode;

import app.request.LoadListener;
import app.request.LoadOptions;

/**
 * Overrides of i that narrow return types to AppRequestManager and AppRequestBuilder, so chained
 * calls keep the app's types. Each cast throws ClassCastException if the superclass returns
 * another type.
 */
public class AppRequestManager extends i {

    public AppRequestManager(@NonNull com.bumptech.glide.b glide, @NonNull RequestLifecycle lifecycle,
                             @NonNull RequestTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Options that are not already AppRequestOptions are copied into a new AppRequestOptions
     * through apply(), so only that type reaches super.W(). An existing instance is passed as is.
     */
    @Override
    public void W(@NonNull LoadOptions requestOptions) {
        if (requestOptions instanceof AppRequestOptions) {
            super.W(requestOptions);
        } else {
            super.W(new AppRequestOptions().apply(requestOptions));
        }
    }

    @NonNull
    @Override
    public AppRequestManager q(LoadListener<Object> requestListener) {
        return (AppRequestManager) super.q(requestListener);
    }

    @NonNull
    @Override
    public synchronized AppRequestManager r(@NonNull LoadOptions requestOptions) {
        return (AppRequestManager) super.r(requestOptions);
    }

    @NonNull
    @Override
    @CheckResult
    public <ResourceType> AppRequestBuilder<ResourceType> s(@NonNull Class<ResourceType> resourceClass) {
        // Builds the AppRequestBuilder directly from the inherited a and b fields instead of
        // through super. The as* methods below depend on this type.
        return new AppRequestBuilder<>(a, this, resourceClass, b);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<Bitmap> t() {
        return (AppRequestBuilder<Bitmap>) super.t();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<Drawable> u() {
        return (AppRequestBuilder<Drawable>) super.u();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<File> v() {
        return (AppRequestBuilder<File>) super.v();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<GifDrawable> w() {
        return (AppRequestBuilder<GifDrawable>) super.w();
    }

    /**
     * Svga
     */
    @NonNull
    @CheckResult
    public AppRequestBuilder<SVGAVideoEntity> asSvga() {
        // s() creates a builder for SVGAVideoEntity that SvgaExtension then configures. The cast
        // assumes the extension returns an AppRequestBuilder.
        return (AppRequestBuilder<SVGAVideoEntity>) SvgaExtension.asSvga(s(SVGAVideoEntity.class));
    }

    /**
     * SvgaDrawable
     */
    @NonNull
    @CheckResult
    public AppRequestBuilder<com.opensource.svgaplayer.SVGADrawable> asSvgaDrawable() {
        // Same pattern for the svgaplayer a type.
        return (AppRequestBuilder<com.opensource.svgaplayer.SVGADrawable>) SvgaExtension.asSvgaDrawable(s(com.opensource.svgaplayer.SVGADrawable.class));
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<File> z(@Nullable Object model) {
        return (AppRequestBuilder<File>) super.z(model);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<File> A() {
        return (AppRequestBuilder<File>) super.A();
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<Drawable> i(@Nullable Bitmap bitmap) {
        return (AppRequestBuilder<Drawable>) super.i(bitmap);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<Drawable> h(@Nullable Drawable drawable) {
        return (AppRequestBuilder<Drawable>) super.h(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<Drawable> d(@Nullable Uri uri) {
        return (AppRequestBuilder<Drawable>) super.d(uri);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<Drawable> f(@Nullable File file) {
        return (AppRequestBuilder<Drawable>) super.f(file);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<Drawable> m(@DrawableRes @RawRes @Nullable Integer resourceId) {
        return (AppRequestBuilder<Drawable>) super.m(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<Drawable> l(@Nullable Object model) {
        return (AppRequestBuilder<Drawable>) super.l(model);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable String string) {
        return (AppRequestBuilder<Drawable>) super.load(string);
    }

    @CheckResult
    @Deprecated
    @Override
    public AppRequestBuilder<Drawable> c(@Nullable URL url) {
        // Deprecated URL overload; prefer the String or Uri forms.
        return (AppRequestBuilder<Drawable>) super.c(url);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestBuilder<Drawable> e(@Nullable byte[] model) {
        return (AppRequestBuilder<Drawable>) super.e(model);
    }

    @NonNull
    @Override
    public synchronized AppRequestManager U(
            @NonNull LoadOptions requestOptions) {
        // Synchronized, like r().
        return (AppRequestManager) super.U(requestOptions);
    }

}
