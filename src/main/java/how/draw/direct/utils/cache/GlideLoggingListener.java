package how.draw.direct.utils.cache;

import com.bumptech.glide.f.a.f;
import com.bumptech.glide.f.e;
import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.engine.GlideException;

public class GlideLoggingListener<R> implements e<R> {

    private final Class contextClass;

    public GlideLoggingListener(Class contextClass) {
        this.contextClass = contextClass;
    }


    @Override
    public boolean a(GlideException e, Object model, f<R> target, boolean isFirstResource) {
        // With no exception, null is passed on.
        ErrorLogger.logError(contextClass.getSimpleName(), "onLoadFailed", e != null ? e.a() : null);
        // Returning false leaves failure handling to the target, so the fragment still shows its
        // error view.
        return false;
    }

    @Override
    public boolean a(R resource, Object model, f<R> target, a_2 dataSource, boolean isFirstResource) {
        ErrorLogger.logEvent(contextClass.getSimpleName(), "onResourceReady");
        // Returning false again lets the target still receive and display the resource.
        return false;
    }
}
