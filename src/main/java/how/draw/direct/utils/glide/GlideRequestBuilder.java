package how.draw.direct.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f.a_2;
import com.bumptech.glide.i;
import com.bumptech.glide.j;
import com.bumptech.glide.k;
import com.bumptech.glide.load.b_2;
import com.bumptech.glide.load.f;
import com.bumptech.glide.load.h;
import com.bumptech.glide.load.l;

/**
 * Request builder whose chained calls return this type.
 */
public class GlideRequestBuilder<TranscodeType> extends j implements Cloneable {

    /**
     * Uses the same routing as GlideRequestOptions: each inherited method goes to a typed with*
     * method that calls super. Chains keep the GlideRequestBuilder type without recursing.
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
    public a_2 a(com.bumptech.glide.load.engine.j strategy) {
        return withDiskCacheStrategy(strategy);
    }

    @Override
    public a_2 a(f signature) {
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

    /**
     * a(), b() and clone all return copy(), so the three agree.
     */
    @Override
    public j a() {
        return copy();
    }

    @Override
    public j a(a_2 options) {
        return withOptions(options);
    }

    @Override
    public j a(com.bumptech.glide.f.e listener) {
        return withListener(listener);
    }

    @Override
    public j a(com.bumptech.glide.l transition) {
        return withTransition(transition);
    }

    @Override
    public j a(Object model) {
        return loadModel(model);
    }

    @Override
    public j a(String string) {
        return load(string);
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
    public j b(com.bumptech.glide.f.e listener) {
        return withAdditionalListener(listener);
    }

    @Override
    public a_2 c() {
        return presetOptions();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Package-private, so builders are created inside this package, as GlideRequests.as does.
     */
    GlideRequestBuilder(e_2 glide, k requestManager, Class resourceClass, Context context) {
        super(glide, requestManager, resourceClass, context);
    }

    public GlideRequestBuilder<TranscodeType> withSizeMultiplier(float sizeMultiplier) {
        return (GlideRequestBuilder) super.a(sizeMultiplier);
    }

    public GlideRequestBuilder<TranscodeType> withFlag(boolean flag) {
        return (GlideRequestBuilder) super.a(flag);
    }

    public GlideRequestBuilder<TranscodeType> withDiskCacheStrategy(com.bumptech.glide.load.engine.j strategy) {
        return (GlideRequestBuilder) super.a(strategy);
    }

    public GlideRequestBuilder<TranscodeType> withPriority(i priority) {
        return (GlideRequestBuilder) super.a(priority);
    }

    public GlideRequestBuilder<TranscodeType> withResource(int resourceId) {
        return (GlideRequestBuilder) super.a(resourceId);
    }

    public GlideRequestBuilder<TranscodeType> withSecondResource(int resourceId) {
        return (GlideRequestBuilder) super.b(resourceId);
    }

    public GlideRequestBuilder<TranscodeType> withSecondFlag(boolean flag) {
        return (GlideRequestBuilder) super.b(flag);
    }

    public GlideRequestBuilder<TranscodeType> withSize(int width, int height) {
        return (GlideRequestBuilder) super.a(width, height);
    }

    public GlideRequestBuilder<TranscodeType> withSignature(f signature) {
        return (GlideRequestBuilder) super.a(signature);
    }

    public <Y> GlideRequestBuilder<TranscodeType> withOption(h<Y> option, Y value) {
        return (GlideRequestBuilder) super.a(option, value);
    }

    public GlideRequestBuilder<TranscodeType> withDecodeClass(Class<?> resourceClass) {
        return (GlideRequestBuilder) super.a(resourceClass);
    }

    public GlideRequestBuilder<TranscodeType> withFormat(b_2 format) {
        return (GlideRequestBuilder) super.a(format);
    }

    public GlideRequestBuilder<TranscodeType> withDownsampleStrategy(com.bumptech.glide.load.c.a.i strategy) {
        return (GlideRequestBuilder) super.a(strategy);
    }

    public GlideRequestBuilder<TranscodeType> presetOptions() {
        return (GlideRequestBuilder) super.c();
    }

    /**
     * Accepts only Bitmap transformations. ImagesFragment passes FlipHorizontalTransformation and
     * n() through here.
     */
    public GlideRequestBuilder<TranscodeType> withTransformation(l<Bitmap> transformation) {
        return (GlideRequestBuilder) super.a(transformation);
    }

    /**
     * This method is not final, so it cannot carry SafeVarargs the way the GlideRequestOptions
     * version does.
     */
    public GlideRequestBuilder<TranscodeType> withTransformations(l<Bitmap>... transformations) {
        return (GlideRequestBuilder) super.a(transformations);
    }

    public GlideRequestBuilder<TranscodeType> withOptions(a_2<?> options) {
        return (GlideRequestBuilder) super.a(options);
    }

    /**
     * The transition must accept TranscodeType or a supertype of it.
     */
    public GlideRequestBuilder<TranscodeType> withTransition(com.bumptech.glide.l<?, ? super TranscodeType> transition) {
        return (GlideRequestBuilder) super.a(transition);
    }

    /**
     * ImagesFragment attaches its GlideLoggingListener through this method.
     */
    public GlideRequestBuilder<TranscodeType> withListener(com.bumptech.glide.f.e<TranscodeType> listener) {
        return (GlideRequestBuilder) super.a(listener);
    }

    public GlideRequestBuilder<TranscodeType> withAdditionalListener(com.bumptech.glide.f.e<TranscodeType> listener) {
        return (GlideRequestBuilder) super.b(listener);
    }

    /**
     * loadModel takes any model, while load keeps String models on the superclass's String
     * overload.
     */
    public GlideRequestBuilder<TranscodeType> loadModel(Object model) {
        return (GlideRequestBuilder) super.a(model);
    }

    public GlideRequestBuilder<TranscodeType> load(String string) {
        return (GlideRequestBuilder) super.a(string);
    }

    /**
     * Every copy passes through here, and the cast assumes the superclass copy keeps the runtime
     * class.
     */
    public GlideRequestBuilder<TranscodeType> copy() {
        return (GlideRequestBuilder) super.a();
    }
}
