/*
 * Checks item parsing and counter wrapping by calling the deserializer and the counters directly,
 * with the counters' stored preferences set beforehand, without going through the screens.
 */
package how.draw.direct.data;

import android.content.Context;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import how.draw.direct.AppTestSupport;
import how.draw.direct.data.images.ImageSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DataRulesTest extends AppTestSupport {

    private static ImageSet parse(String json) {
        // The deserializer is called without a Gson instance, with null passed for its context.
        return (ImageSet) new ItemDeserializer().deserialize(JsonParser.parseString(json), ImageSet.class, null);
    }

    @Test
    public void missingNumbersReadAsMinusOneAndTitlesFallBackToEnglish() {
        // No version or rating is given, and the Russian title is empty, so it falls back to
        // English like the absent French one.
        ImageSet item = parse("{\"ider\": 7, \"size\": 2, \"en\": \"Cat\", \"ru\": \"\", \"de\": \"Katze\"}");
        assertEquals(-1, item.getVersion());
        assertEquals(-1, item.getRating());
        assertEquals("Katze", item.getTitle("de"));
        assertEquals("Cat", item.getTitle("ru"));
        assertEquals("Cat", item.getTitle("fr"));
        // Index 1 is the second image, named 2.png, so image names count from 1.
        assertEquals("file:///android_asset/images/7/2.png", item.getImageUrls()[1]);

        assertNull(parse("{\"ider\": 8, \"de\": \"Hund\"}").getTitle("fr"));
    }

    @Test
    public void countersWrapFarBelowTheIntegerLimit() {
        RuntimeEnvironment.getApplication().getSharedPreferences("shared_name", Context.MODE_PRIVATE).edit()
                .putInt("launch_count", 1000000001).putInt("image_open_count", 1000000000).commit();
        CounterManager counters = CounterManager.getInstance();
        counters.incrementLaunchCount();
        counters.incrementImageOpenCount();
        // A launch count of 1000000001 plus one becomes 101, while image opens of 1000000000 plus
        // one stay at 1000000001.
        assertEquals(101, counters.getLaunchCount());
        assertEquals(1000000001, counters.getImageOpenCount());
    }
}
