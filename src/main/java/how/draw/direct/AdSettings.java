/*
 * Reads ad-related flags from app resources. A content rating of G or PG makes childDirected true;
 * any other rating makes it false.
 */
package how.draw.direct;

import android.content.res.Resources;

import dravalio.draw.weapons.R;

@SuppressWarnings("CanBeFinal")
public final class AdSettings {

    public final boolean imageReverting;
    public final String contentRating;
    public final boolean childDirected;

    AdSettings(Resources resources) {
        this.imageReverting = resources.getBoolean(R.bool.setting_image_reverting);
        this.contentRating = resources.getString(R.string.setting_ad_content_rating);
        this.childDirected = contentRating.equals("G") || contentRating.equals("PG");
    }
}
