package how.draw.direct.utils.glide;

import android.content.Context;

import com.bumptech.glide.f.f;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.b_2;
import com.bumptech.glide.load.engine.j;

public class MyAppGlideModule extends com.bumptech.glide.d.a {

    @Override
    public void a(Context context, f_2 builder) {
        // These are the defaults for every request. RGB_565 uses 2 bytes per pixel instead of 4,
        // so a 1000×1000 image takes about 2 MB rather than 4 MB.
        builder.a((f) new f()
                .a(j.b)
                .b(true)
                .a(b_2.PREFER_RGB_565)
                .a(android.R.color.white)
                .b(android.R.color.white));
    }
}
