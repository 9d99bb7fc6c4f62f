/*
 * Gives Glide's request manager app-specific return types and adds two builders for SVGA
 * animations. Every as*, load and download method delegates to the GlideRequests superclass. The
 * SVGA builders first create a typed builder through as() and then hand it to SvgaExtension to
 * configure. setRequestOptions converts plain options to GlideOptions before they are stored, so
 * later requests see the app's options type.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.selrivel.mwbox.app.GlideOptions;
import com.selrivel.mwbox.app.GlideRequest;
import com.selrivel.mwbox.app.GlideRequests;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.net.URL;

import app.extension.SvgaExtension;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Overrides of GlideRequests that narrow return types to AppRequestManager and GlideRequest, so chained
 * calls keep the app's types. Each cast throws ClassCastException if the superclass returns
 * another type.
 */
public class AppRequestManager extends GlideRequests {

    /**
     * All four arguments go unchanged to the GlideRequests constructor. ImageLoader.with() gets
     * instances of this class from Glide and casts them.
     */
    public AppRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                             @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Options that are not already GlideOptions are copied into a new GlideOptions
     * through apply(), so only that type reaches super.setRequestOptions(). An existing instance is passed as is.
     */
    @Override
    public void setRequestOptions(@NonNull RequestOptions requestOptions) {
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // Example: a plain RequestOptions with a placeholder set becomes a new GlideOptions
            // carrying that placeholder, because apply() copies the options that were set onto the
            // new object.
            super.setRequestOptions(new GlideOptions().apply(requestOptions));
        }
    }

    @NonNull
    @Override
    public AppRequestManager addDefaultRequestListener(RequestListener<Object> requestListener) {
        // Returns this same manager, retyped, so that registering a listener can be chained with
        // other AppRequestManager calls.
        return (AppRequestManager) super.addDefaultRequestListener(requestListener);
    }

    @NonNull
    @Override
    public synchronized AppRequestManager applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Merges the given options into the current defaults, while setDefaultRequestOptions
        // replaces them outright. Both methods lock on this manager.
        return (AppRequestManager) super.applyDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // GlideRequests builds the GlideRequest from the inherited glide and context fields.
        // The as* methods below depend on this type.
        return super.as(resourceClass);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        // Each as* builder fixes the type the request decodes to. A later load() call on the
        // returned builder supplies the source.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<GifDrawable> asGif() {
        // Decodes to GifDrawable. If the source is not a GIF, the request fails.
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    /**
     * Svga
     */
    @NonNull
    @CheckResult
    public GlideRequest<SVGAVideoEntity> asSvga() {
        // as() creates a builder for SVGAVideoEntity that SvgaExtension then configures. The cast
        // assumes the extension returns a GlideRequest.
        return (GlideRequest<SVGAVideoEntity>) SvgaExtension.asSvga(as(SVGAVideoEntity.class));
    }

    /**
     * SvgaDrawable
     */
    @NonNull
    @CheckResult
    public GlideRequest<com.opensource.svgaplayer.SVGADrawable> asSvgaDrawable() {
        // Takes the same path as asSvga, but the builder targets SVGADrawable and goes through the
        // extension's SVGADrawable setup.
        return (GlideRequest<com.opensource.svgaplayer.SVGADrawable>) SvgaExtension.asSvgaDrawable(as(com.opensource.svgaplayer.SVGADrawable.class));
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<File> download(@Nullable Object model) {
        // Builds a File request for the model. The source is fetched into Glide's cache instead of
        // being decoded.
        return (GlideRequest<File>) super.download(model);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<File> downloadOnly() {
        // Unlike download(), no model is set yet, so a load() call on the result must supply one.
        return (GlideRequest<File>) super.downloadOnly();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // Every load overload starts from asDrawable(), so the result type is Drawable whatever
        // the source type is.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@DrawableRes @RawRes @Nullable Integer resourceId) {
        // Per its annotations, resourceId may name either a drawable resource or a raw resource.
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Object model) {
        // Accepts any model. Glide chooses the loader from the model's runtime class.
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @CheckResult
    @Deprecated
    @Override
    public GlideRequest<Drawable> load(@Nullable URL url) {
        // Deprecated like the superclass overload. The same address can also be passed as a String
        // to load(String).
        return (GlideRequest<Drawable>) super.load(url);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        // Takes the raw encoded image bytes. The decoder works out the image format from the data
        // itself.
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @Override
    public synchronized AppRequestManager setDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        // Synchronized, like applyDefaultRequestOptions().
        return (AppRequestManager) super.setDefaultRequestOptions(requestOptions);
    }

}
