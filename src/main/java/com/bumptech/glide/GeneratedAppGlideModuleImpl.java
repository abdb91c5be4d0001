/*
 * Hands each of Glide's app-module hooks to one MyAppGlideModule, created along with this object,
 * and has Glide build its request managers as GlideRequests. No library module is excluded.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

import how.draw.direct.utils.glide.GlideRequests;
import how.draw.direct.utils.glide.MyAppGlideModule;

/**
 * Glide finds the app's module through this class, which its annotation processor would write:
 * it applies MyAppGlideModule's options and makes every request manager a GlideRequests.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * One module instance serves every hook, so the options and the components come from the same
     * object.
     */
    private final MyAppGlideModule appGlideModule = new MyAppGlideModule();

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means Glide keeps every library module it finds.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The GlideRequests constructor matches the factory's parameters, so each request manager
        // Glide makes is a GlideRequests.
        return GlideRequests::new;
    }
}
