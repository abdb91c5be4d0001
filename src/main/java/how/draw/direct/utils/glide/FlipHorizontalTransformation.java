/*
 * Glide bitmap transformation that mirrors an image left to right. equals, hashCode and the disk
 * cache key all come from one fixed identity string, so any two instances count as the same
 * transformation for caching.
 */
package how.draw.direct.utils.glide;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class FlipHorizontalTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    /**
     * UTF-8 bytes of the identity string that updateDiskCacheKey writes into the digest.
     */
    private static final byte[] ID_BYTES = "dravalio.draw.direct.transformation.FlipHorizontalTransformation".getBytes(Charset.forName("UTF-8"));

    public FlipHorizontalTransformation() {
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        // Scaling x by -1 mirrors the image, and createBitmap applies the matrix over the full
        // source, so the size stays the same. outWidth and outHeight are ignored, leaving sizing
        // to a later FitCenter.
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, false);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FlipHorizontalTransformation;
    }

    @Override
    public int hashCode() {
        return "dravalio.draw.direct.transformation.FlipHorizontalTransformation".hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
