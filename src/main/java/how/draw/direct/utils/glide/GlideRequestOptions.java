package how.draw.direct.utils.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.f.a_2;
import com.bumptech.glide.f.f;
import com.bumptech.glide.i;
import com.bumptech.glide.load.b_2;
import com.bumptech.glide.load.engine.j;
import com.bumptech.glide.load.h;
import com.bumptech.glide.load.l;

/**
 * Request options whose chained setters return this type.
 */
public final class GlideRequestOptions extends f implements Cloneable {

    /**
     * Each inherited setter routes to a typed with* method. The with* methods call super rather
     * than the unqualified name, because the unqualified name would dispatch back into these
     * overrides and recurse without end.
     */
    @Override
    public a_2 a(float sizeMultiplier) {
        return withSizeMultiplier(sizeMultiplier);
    }

    @Override
    public a_2 a(int resourceId) {
        return withResource(resourceId);
    }

    @Override
    public a_2 a(int width, int height) {
        return withSize(width, height);
    }

    @Override
    public a_2 a(i priority) {
        return withPriority(priority);
    }

    @Override
    public a_2 a(b_2 format) {
        return withFormat(format);
    }

    @Override
    public a_2 a(com.bumptech.glide.load.c.a.i strategy) {
        return withDownsampleStrategy(strategy);
    }

    @Override
    public a_2 a(j strategy) {
        return withDiskCacheStrategy(strategy);
    }

    @Override
    public a_2 a(com.bumptech.glide.load.f signature) {
        return withSignature(signature);
    }

    @Override
    public a_2 a(h option, Object value) {
        return withOption(option, value);
    }

    @Override
    public a_2 a(l transformation) {
        return withTransformation(transformation);
    }

    @Override
    public a_2 a(Class resourceClass) {
        return withDecodeClass(resourceClass);
    }

    @Override
    public a_2 a(boolean flag) {
        return withFlag(flag);
    }

    @Override
    public a_2 a(l[] transformations) {
        return withTransformations(transformations);
    }

    @Override
    public a_2 b() {
        return copy();
    }

    @Override
    public a_2 b(int resourceId) {
        return withSecondResource(resourceId);
    }

    @Override
    public a_2 b(a_2 options) {
        return withOptions(options);
    }

    @Override
    public a_2 b(boolean flag) {
        return withSecondFlag(flag);
    }

    @Override
    public a_2 c() {
        return presetOptions();
    }

    /**
     * clone and b() both go through copy(), so they return the same kind of result.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public a_2 d() {
        return alternatePresetOptions();
    }

    @Override
    public a_2 e() {
        return extraPresetOptions();
    }

    public GlideRequestOptions withSizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.a(sizeMultiplier);
    }

    public GlideRequestOptions withFlag(boolean flag) {
        return (GlideRequestOptions) super.a(flag);
    }

    public GlideRequestOptions withDiskCacheStrategy(j strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    public GlideRequestOptions withPriority(i priority) {
        return (GlideRequestOptions) super.a(priority);
    }

    public GlideRequestOptions withResource(int resourceId) {
        return (GlideRequestOptions) super.a(resourceId);
    }

    public GlideRequestOptions withSecondResource(int resourceId) {
        return (GlideRequestOptions) super.b(resourceId);
    }

    public GlideRequestOptions withSecondFlag(boolean flag) {
        return (GlideRequestOptions) super.b(flag);
    }

    public GlideRequestOptions withSize(int width, int height) {
        return (GlideRequestOptions) super.a(width, height);
    }

    public GlideRequestOptions withSignature(com.bumptech.glide.load.f signature) {
        return (GlideRequestOptions) super.a(signature);
    }

    /**
     * The casts in the with* methods assume the superclass hands back a GlideRequestOptions.
     */
    public GlideRequestOptions copy() {
        return (GlideRequestOptions) super.b();
    }

    /**
     * The value must fit the option's type parameter. The raw override of a(h, Object) forwards it
     * without that check.
     */
    public <Y> GlideRequestOptions withOption(h<Y> option, Y value) {
        return (GlideRequestOptions) super.a(option, value);
    }

    public GlideRequestOptions withDecodeClass(Class<?> resourceClass) {
        return (GlideRequestOptions) super.a(resourceClass);
    }

    public GlideRequestOptions withFormat(b_2 format) {
        return (GlideRequestOptions) super.a(format);
    }

    public GlideRequestOptions withDownsampleStrategy(com.bumptech.glide.load.c.a.i strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    public GlideRequestOptions presetOptions() {
        return (GlideRequestOptions) super.c();
    }

    /**
     * Only Bitmap transformations fit this typed form, while the raw overrides accept any l.
     */
    public GlideRequestOptions withTransformation(l<Bitmap> transformation) {
        return (GlideRequestOptions) super.a(transformation);
    }

    /**
     * SafeVarargs is allowed only on final, static or private methods, hence final here. The array
     * is only passed on.
     */
    @SafeVarargs
    public final GlideRequestOptions withTransformations(l<Bitmap>... transformations) {
        return (GlideRequestOptions) super.a(transformations);
    }

    public GlideRequestOptions withOptions(a_2<?> options) {
        return (GlideRequestOptions) super.b(options);
    }

    public GlideRequestOptions alternatePresetOptions() {
        return (GlideRequestOptions) super.d();
    }

    public GlideRequestOptions extraPresetOptions() {
        return (GlideRequestOptions) super.e();
    }
}
