/*
 * Glide request listener that reports failed loads to ErrorLogger under the simple name of the
 * calling class. Successful loads are passed as events. Both callbacks return false, so Glide
 * still runs the target's own handling.
 */
package how.draw.direct.utils.cache;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

public class GlideLoggingListener<R> implements RequestListener<R> {

    private final Class contextClass;

    public GlideLoggingListener(Class contextClass) {
        this.contextClass = contextClass;
    }


    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource) {
        // Passes the root cause of the failure, or null when Glide gives no exception.
        ErrorLogger.logError(contextClass.getSimpleName(), "onLoadFailed", e != null ? e.getOrigin() : null);
        return false;
    }

    @Override
    public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
        ErrorLogger.logEvent(contextClass.getSimpleName(), "onResourceReady");
        return false;
    }
}
