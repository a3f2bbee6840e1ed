/*
 * Marks the app's Glide module so that Glide's annotation processor generates the app's Glide API.
 */
package r2d2.technology.capo.activity;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyGlideModule extends AppGlideModule {
}
