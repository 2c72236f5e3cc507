/*
 * Keeps one process-wide LruCache of decoded drawables keyed by asset path. A miss starts the
 * caller's load task, whose onPostExecute stores the result through put.
 */
package com.bellatec.uut230418;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/*
 * Holds the photos that have been decoded, by asset path, so that a view bound again shows
 * them at once.
 */
public final class ImageCache {

    private static ImageCache instance;

    /**
     * LruCache's default sizeOf counts entries, so at most 32 drawables are held and the least
     * recently used is dropped first.
     */
    private final LruCache<String, BitmapDrawable> drawables = new LruCache<>(32);

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /*
     * Returns the drawable held for the path; when none is held, starts the task that loads it
     * and returns null.
     */
    public BitmapDrawable getDrawable(String path, ImageLoadTask loadTask) {
        final BitmapDrawable drawable = drawables.get(path);
        if (drawable == null) {
            // Each miss runs the task passed in; an AsyncTask can execute only once, so callers
            // must pass a new task on every call.
            loadTask.execute();
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        drawables.put(path, drawable);
    }
}
