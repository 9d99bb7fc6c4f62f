/*
 * Registers two SVGA request types with Glide through its annotation processor. Each GlideType
 * method returns the builder unchanged, so the generated request manager gains asSvga and
 * asSvgaDrawable.
 */
package app.extension;

import androidx.annotation.NonNull;

import com.bumptech.glide.annotation.GlideExtension;
import com.bumptech.glide.annotation.GlideType;
import com.bumptech.glide.RequestBuilder;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Glide extension: the SVGA request types that AppRequestManager asks for.
 */
@GlideExtension
public final class SvgaExtension {

    /**
     * Holds only static methods for Glide's processor and is never instantiated.
     */
    private SvgaExtension() {
    }

    @NonNull
    @GlideType(SVGAVideoEntity.class)
    public static RequestBuilder<SVGAVideoEntity> asSvga(RequestBuilder<SVGAVideoEntity> requestBuilder) {
        return requestBuilder;
    }

    @NonNull
    @GlideType(SVGADrawable.class)
    public static RequestBuilder<SVGADrawable> asSvgaDrawable(RequestBuilder<SVGADrawable> requestBuilder) {
        return requestBuilder;
    }
}
