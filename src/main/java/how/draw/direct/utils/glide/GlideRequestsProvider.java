package how.draw.direct.utils.glide;

import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;

public final  class GlideRequestsProvider {

    /**
     * Returns Glide's request manager for the fragment's lifecycle, cast to GlideRequests so that
     * loads yield GlideRequestBuilder.
     */
    public static GlideRequests getRequests(Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }
}
