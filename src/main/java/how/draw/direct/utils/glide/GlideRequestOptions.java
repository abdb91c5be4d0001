/*
 * Extends Glide's RequestOptions so that chained setters return GlideRequestOptions. As in
 * GlideRequestBuilder, each base method forwards to a with* method that calls the base version and
 * casts the result. GlideRequests relies on this class to keep its default options in this type.
 */
package how.draw.direct.utils.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

/**
 * Request options whose chained setters return this type.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    /**
     * This override and the ones that follow only forward, so options used through the base type
     * also reach the with* methods.
     */
    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        return withSizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions placeholder(int resourceId) {
        return withResource(resourceId);
    }

    @Override
    public RequestOptions override(int width, int height) {
        return withSize(width, height);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return withPriority(priority);
    }

    @Override
    public RequestOptions format(DecodeFormat format) {
        return withFormat(format);
    }

    @Override
    public RequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return withDownsampleStrategy(strategy);
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return withDiskCacheStrategy(strategy);
    }

    @Override
    public RequestOptions signature(com.bumptech.glide.load.Key signature) {
        return withSignature(signature);
    }

    @Override
    public RequestOptions set(Option option, Object value) {
        return withOption(option, value);
    }

    @Override
    public RequestOptions transform(Transformation transformation) {
        return withTransformation(transformation);
    }

    @Override
    public RequestOptions decode(Class resourceClass) {
        return withDecodeClass(resourceClass);
    }

    @Override
    public RequestOptions useAnimationPool(boolean flag) {
        return withFlag(flag);
    }

    @Override
    public RequestOptions transform(Transformation[] transformations) {
        return withTransformations(transformations);
    }

    @Override
    public RequestOptions clone() {
        return copy();
    }

    @Override
    public RequestOptions error(int resourceId) {
        return withSecondResource(resourceId);
    }

    @Override
    public RequestOptions apply(BaseRequestOptions options) {
        return withOptions(options);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean flag) {
        return withSecondFlag(flag);
    }

    @Override
    public RequestOptions centerCrop() {
        return presetOptions();
    }

    @Override
    public RequestOptions lock() {
        return alternatePresetOptions();
    }

    @Override
    public RequestOptions autoClone() {
        return extraPresetOptions();
    }

    public GlideRequestOptions withSizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public GlideRequestOptions withFlag(boolean flag) {
        return (GlideRequestOptions) super.useAnimationPool(flag);
    }

    public GlideRequestOptions withDiskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    public GlideRequestOptions withPriority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    public GlideRequestOptions withResource(int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    public GlideRequestOptions withSecondResource(int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    public GlideRequestOptions withSecondFlag(boolean flag) {
        return (GlideRequestOptions) super.skipMemoryCache(flag);
    }

    public GlideRequestOptions withSize(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    public GlideRequestOptions withSignature(com.bumptech.glide.load.Key signature) {
        return (GlideRequestOptions) super.signature(signature);
    }

    public GlideRequestOptions copy() {
        // Uses the base clone; Object-based cloning keeps the runtime class, so the cast holds.
        return (GlideRequestOptions) super.clone();
    }

    public <Y> GlideRequestOptions withOption(Option<Y> option, Y value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    public GlideRequestOptions withDecodeClass(Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    public GlideRequestOptions withFormat(DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }

    public GlideRequestOptions withDownsampleStrategy(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    public GlideRequestOptions presetOptions() {
        return (GlideRequestOptions) super.centerCrop();
    }

    public GlideRequestOptions withTransformation(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @SafeVarargs
    public final GlideRequestOptions withTransformations(Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.transform(transformations);
    }

    public GlideRequestOptions withOptions(BaseRequestOptions<?> options) {
        // Copies the given options on top of these, which lets GlideRequests turn plain
        // RequestOptions into this type.
        return (GlideRequestOptions) super.apply(options);
    }

    public GlideRequestOptions alternatePresetOptions() {
        return (GlideRequestOptions) super.lock();
    }

    public GlideRequestOptions extraPresetOptions() {
        return (GlideRequestOptions) super.autoClone();
    }
}
