/*
 * Registers app-wide default Glide request options through Glide's annotation-processed module, so
 * every Glide request in the app starts from these settings unless it overrides them.
 */
package dravalio.draw.project.utils.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

@com.bumptech.glide.annotation.GlideModule
public class NoCacheGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // PREFER_RGB_565 asks decoders for 16-bit pixels where the image allows, which uses half
        // the memory of ARGB_8888; both color arguments are Android's transparent color resource.
        builder.setDefaultRequestOptions(
                new RequestOptions()
                        .g(x1.a_2.a)
                        .i0(true)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .Z(android.R.color.transparent)
                        .i(android.R.color.transparent)
        );
    }
}
