/*
 * Loads the ImageSet list from a raw JSON resource and caches it in a singleton that must be set
 * up with init first. loadItems reads and parses on an io thread, stores the result through
 * doOnNext and delivers it on the main thread. Once the cache is filled, it returns the stored
 * list directly. itemsOfType filters that list by version.
 */
package how.draw.direct.data;

import android.content.res.Resources;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import how.draw.direct.data.images.ImageSet;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import dravalio.draw.weapons.R;

@SuppressWarnings("ConstantConditions")
public final class ItemRepository {

    private static ItemRepository instance;

    private List<ImageSet> items;

    private Resources resources;

    private ItemRepository(Resources resources) {
        items = new ArrayList<>();
        this.resources = resources;
    }

    public static ItemRepository getInstance() {
        // Throws NullPointerException if init has not run.
        return Objects.requireNonNull(instance);
    }

    public static void init(Resources resources) {
        if (instance == null)
            instance = new ItemRepository(resources);
    }

    private static boolean typeFilter(int type, ImageSet imageSet) throws Exception {
        return imageSet.getVersion() == type;
    }

    /**
     * Flattens the list, keeps the sets whose getVersion equals type and collects them into a new
     * list. An empty result still emits one empty list.
     */
    public Observable<List<ImageSet>> itemsOfType(final int type) {
        return loadItems()
                .flatMapIterable(list -> list)
                .filter(imageSet -> typeFilter(type, imageSet))
                .toList()
                .toObservable();
    }

    public Observable<List<ImageSet>> loadItems() {
        // While the cache is empty, every subscription reads and parses the file again, for
        // example after a failed load or an empty file list.
        if (items.size() == 0)
            return Observable
                    .create(this::emitItems)
                    .doOnNext((List<ImageSet> ii) -> storeItems(ii))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

        else {
            // Emits the cached list object itself, not a copy, on the subscriber's thread.
            return Observable.just(items);
        }
    }

    private void emitItems(ObservableEmitter<List<ImageSet>> emitter) throws Exception {
        try {
            // read storage file
            String source = readRawSource();
            // parse json
            List<ImageSet> items = parseItems(source);

            emitter.onNext(items);
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * Runs on the io thread before delivery and replaces the cache contents, not the list object.
     */
    private void storeItems(List<ImageSet> items) throws Exception {
        this.items.clear();
        this.items.addAll(items);
    }

    private List<ImageSet> parseItems(String source) {
        @SuppressWarnings("unchecked")
        List<ImageSet> imageSets = new GsonBuilder()
                .registerTypeAdapter(ImageSet.class, new ItemDeserializer())
                .create()
                .fromJson(source, new TypeToken<List<ImageSet>>() {}.getType());
        return imageSets;
    }

    private String readRawSource() throws IOException {
        // Reads the resource as UTF-8 in 1024-char chunks until read returns -1.
        char[] buffer = new char[1024];
        StringBuilder out = new StringBuilder();
        Reader reader = new InputStreamReader(resources.openRawResource(R.raw.source), Charset.forName("UTF-8"));
        for (;;) {
            int rsz = reader.read(buffer, 0, buffer.length);
            if (rsz < 0) break;
            out.append(buffer, 0, rsz);
        }
        reader.close();
        return out.toString();
    }
}
