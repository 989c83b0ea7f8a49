/*
 * Marks the app's Glide module for annotation processing and disables scanning the manifest for
 * older modules.
 */
package com.dorrania.huiben.feature;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class GlideAppModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
