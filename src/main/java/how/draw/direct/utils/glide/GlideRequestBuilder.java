/*
 * Extends Glide's RequestBuilder so that chained calls can return GlideRequestBuilder. Each base
 * method is overridden to forward to a with* method of this class; that method calls the base
 * version and casts the result back. Because the with* methods call super, not the override, the
 * forwarding never loops. The casts hold only while the base methods return this builder or a
 * clone of it.
 */
package how.draw.direct.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

/**
 * Request builder whose chained calls return this type.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder implements Cloneable {

    /**
     * This override and the ones that follow only forward to their with* counterparts, so callers
     * that hold the base type also take this class's path.
     */
    @Override
    public BaseRequestOptions sizeMultiplier(float sizeMultiplier) {
        return withSizeMultiplier(sizeMultiplier);
    }

    @Override
    public BaseRequestOptions placeholder(int resourceId) {
        return withResource(resourceId);
    }

    @Override
    public BaseRequestOptions override(int width, int height) {
        return withSize(width, height);
    }

    @Override
    public BaseRequestOptions priority(Priority priority) {
        return withPriority(priority);
    }

    @Override
    public BaseRequestOptions format(DecodeFormat format) {
        return withFormat(format);
    }

    @Override
    public BaseRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return withDownsampleStrategy(strategy);
    }

    @Override
    public BaseRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return withDiskCacheStrategy(strategy);
    }

    @Override
    public BaseRequestOptions signature(Key signature) {
        return withSignature(signature);
    }

    @Override
    public BaseRequestOptions set(Option option, Object value) {
        return withOption(option, value);
    }

    @Override
    public BaseRequestOptions transform(Transformation transformation) {
        return withTransformation(transformation);
    }

    @Override
    public BaseRequestOptions decode(Class resourceClass) {
        return withDecodeClass(resourceClass);
    }

    @Override
    public BaseRequestOptions useAnimationPool(boolean flag) {
        return withFlag(flag);
    }

    @Override
    public BaseRequestOptions transform(Transformation[] transformations) {
        return withTransformations(transformations);
    }

    /**
     * Goes through copy, which calls the base clone; Object-based cloning keeps the runtime class,
     * so the cast there holds.
     */
    @Override
    public RequestBuilder clone() {
        return copy();
    }

    @Override
    public RequestBuilder apply(BaseRequestOptions options) {
        return withOptions(options);
    }

    @Override
    public RequestBuilder listener(com.bumptech.glide.request.RequestListener listener) {
        return withListener(listener);
    }

    @Override
    public RequestBuilder transition(com.bumptech.glide.TransitionOptions transition) {
        return withTransition(transition);
    }

    @Override
    public RequestBuilder load(Object model) {
        return loadModel(model);
    }

    @Override
    public BaseRequestOptions error(int resourceId) {
        return withSecondResource(resourceId);
    }

    @Override
    public BaseRequestOptions skipMemoryCache(boolean flag) {
        return withSecondFlag(flag);
    }

    @Override
    public RequestBuilder addListener(com.bumptech.glide.request.RequestListener listener) {
        return withAdditionalListener(listener);
    }

    @Override
    public BaseRequestOptions centerCrop() {
        // Forwards to presetOptions, which applies the base centerCrop.
        return presetOptions();
    }

    /**
     * Package-private: instances are made by GlideRequests.as.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class resourceClass, Context context) {
        super(glide, requestManager, resourceClass, context);
    }

    public GlideRequestBuilder<TranscodeType> withSizeMultiplier(float sizeMultiplier) {
        return (GlideRequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    public GlideRequestBuilder<TranscodeType> withFlag(boolean flag) {
        return (GlideRequestBuilder) super.useAnimationPool(flag);
    }

    public GlideRequestBuilder<TranscodeType> withDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (GlideRequestBuilder) super.diskCacheStrategy(strategy);
    }

    public GlideRequestBuilder<TranscodeType> withPriority(Priority priority) {
        return (GlideRequestBuilder) super.priority(priority);
    }

    public GlideRequestBuilder<TranscodeType> withResource(int resourceId) {
        return (GlideRequestBuilder) super.placeholder(resourceId);
    }

    public GlideRequestBuilder<TranscodeType> withSecondResource(int resourceId) {
        return (GlideRequestBuilder) super.error(resourceId);
    }

    public GlideRequestBuilder<TranscodeType> withSecondFlag(boolean flag) {
        return (GlideRequestBuilder) super.skipMemoryCache(flag);
    }

    public GlideRequestBuilder<TranscodeType> withSize(int width, int height) {
        return (GlideRequestBuilder) super.override(width, height);
    }

    public GlideRequestBuilder<TranscodeType> withSignature(Key signature) {
        return (GlideRequestBuilder) super.signature(signature);
    }

    public <Y> GlideRequestBuilder<TranscodeType> withOption(Option<Y> option, Y value) {
        return (GlideRequestBuilder) super.set(option, value);
    }

    public GlideRequestBuilder<TranscodeType> withDecodeClass(Class<?> resourceClass) {
        return (GlideRequestBuilder) super.decode(resourceClass);
    }

    public GlideRequestBuilder<TranscodeType> withFormat(DecodeFormat format) {
        return (GlideRequestBuilder) super.format(format);
    }

    public GlideRequestBuilder<TranscodeType> withDownsampleStrategy(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (GlideRequestBuilder) super.downsample(strategy);
    }

    public GlideRequestBuilder<TranscodeType> presetOptions() {
        return (GlideRequestBuilder) super.centerCrop();
    }

    /**
     * Applies one bitmap transformation; ImagesFragment passes FitCenter here.
     */
    public GlideRequestBuilder<TranscodeType> withTransformation(Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder) super.transform(transformation);
    }

    /**
     * Transformations run in the order given; ImagesFragment passes flip first and then FitCenter,
     * so the mirrored bitmap is what gets fitted.
     */
    public GlideRequestBuilder<TranscodeType> withTransformations(Transformation<Bitmap>... transformations) {
        return (GlideRequestBuilder) super.transform(transformations);
    }

    public GlideRequestBuilder<TranscodeType> withOptions(BaseRequestOptions<?> options) {
        return (GlideRequestBuilder) super.apply(options);
    }

    /**
     * The bound ties the transition to the transcode type, so a drawable cross-fade fits
     * GlideRequestBuilder<Drawable>.
     */
    public GlideRequestBuilder<TranscodeType> withTransition(com.bumptech.glide.TransitionOptions<?, ? super TranscodeType> transition) {
        return (GlideRequestBuilder) super.transition(transition);
    }

    /**
     * Replaces any listeners already set, while withAdditionalListener keeps them and appends.
     */
    public GlideRequestBuilder<TranscodeType> withListener(com.bumptech.glide.request.RequestListener<TranscodeType> listener) {
        return (GlideRequestBuilder) super.listener(listener);
    }

    public GlideRequestBuilder<TranscodeType> withAdditionalListener(com.bumptech.glide.request.RequestListener<TranscodeType> listener) {
        return (GlideRequestBuilder) super.addListener(listener);
    }

    public GlideRequestBuilder<TranscodeType> loadModel(Object model) {
        return (GlideRequestBuilder) super.load(model);
    }

    /**
     * A String argument selects this overload over load(Object) at compile time, and it narrows
     * the return type for chaining.
     */
    public GlideRequestBuilder<TranscodeType> load(String string) {
        return (GlideRequestBuilder) super.load(string);
    }

    public GlideRequestBuilder<TranscodeType> copy() {
        return (GlideRequestBuilder) super.clone();
    }
}
