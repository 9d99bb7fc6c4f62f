/*
 * Declares the app's Glide module and turns off Glide's scanning of manifest-declared modules.
 */
package com.selrivel.mwbox.app;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
