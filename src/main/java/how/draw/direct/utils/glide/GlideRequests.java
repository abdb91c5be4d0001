package how.draw.direct.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.c.h;
import com.bumptech.glide.c.m;
import com.bumptech.glide.e_2;
import com.bumptech.glide.f.f;
import com.bumptech.glide.j;
import com.bumptech.glide.k;

/**
 * Request manager that hands out {@link GlideRequestBuilder} instances and
 * keeps its default options as {@link GlideRequestOptions}.
 */
public class GlideRequests extends k {

    /**
     * a, f and g route to the typed methods, which call super, so request chains start as
     * GlideRequestBuilder.
     */
    @Override
    public j a(Class resourceClass) {
        return as(resourceClass);
    }

    @Override
    public j a(String string) {
        return load(string);
    }

    @Override
    public j f() {
        return asBitmap();
    }

    @Override
    public j g() {
        return asDrawable();
    }

    public GlideRequests(
            e_2 glide,
            h lifecycle,
            m treeNode,
            Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Built directly rather than through the superclass, so the result is always a
     * GlideRequestBuilder.
     */
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }

    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder) super.f();
    }

    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder) super.g();
    }

    public GlideRequestBuilder<Drawable> load(String string) {
        return (GlideRequestBuilder) super.a(string);
    }

    @Override
    protected void a(f requestOptions) {
        // Options that are not yet GlideRequestOptions are merged into a fresh one first, so the
        // stored defaults always have that type.
        if (requestOptions instanceof GlideRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new GlideRequestOptions().withOptions(requestOptions));
        }
    }
}
