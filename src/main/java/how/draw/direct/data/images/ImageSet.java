/*
 * Holds one tutorial's data and derives its asset URLs and localized title; Lombok strips the i
 * prefix, so the getters are getVersion and getRating.
 */
package how.draw.direct.data.images;

import android.text.TextUtils;

import java.util.Locale;

import lombok.Getter;
import lombok.experimental.Accessors;

@Accessors(prefix = "i")
public class ImageSet {
    @Getter private int iVersion;
    @Getter private int iRating;
    private int iTutorialId;
    private int iImageCount;
    private android.support.v4.util.ArrayMap<String, String> iTitles;

    public ImageSet(int tutorialId, int version, int imageCount, int rating,
                    android.support.v4.util.ArrayMap<String, String> titles) {
        iTutorialId = tutorialId;
        iVersion = version;
        iImageCount = imageCount;
        iRating = rating;
        iTitles = titles;
    }

    public String getThumbnailUrl() {
        return String.format(Locale.US, "file:///android_asset/images/%d/%d.png", iTutorialId, 0);
    }

    /**
     * Step images are numbered from 1, so a count of 3 gives 1.png, 2.png and 3.png, and a count
     * of 0 gives an empty array.
     */
    public String[] getImageUrls() {
        String[] urls = new String[iImageCount];
        for (int i = 0; i < iImageCount; i++) {
            urls[i] = String.format(Locale.US, "file:///android_asset/images/%d/%d.png", iTutorialId, i + 1);
        }
        return urls;
    }

    /**
     * Gives null when neither the language nor en has an entry.
     */
    public String getTitle(String language) {
        //if there is no translation for the language, english is used
        return iTitles.containsKey(language) && !TextUtils.isEmpty(iTitles.get(language)) ? iTitles.get(language)
                : iTitles.get("en");
    }
}
