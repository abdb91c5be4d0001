/*
 * Sets the app-wide default request options: no disk cache, memory cache skipped, RGB_565 decoding
 * preferred, and white placeholder and error drawables. As a result, each request reloads the
 * image from its source, and a failed load shows white.
 */
package how.draw.direct.utils.glide;

import android.content.Context;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MyAppGlideModule extends com.bumptech.glide.module.AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDefaultRequestOptions(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(android.R.color.white)
                .error(android.R.color.white));
    }
}
