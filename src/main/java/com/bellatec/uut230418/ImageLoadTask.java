/*
 * Created on the UI thread with a view and an asset path. doInBackground opens and decodes the
 * asset on a worker thread. onPostExecute, back on the UI thread, caches the drawable and shows it
 * only when the view's tag still equals the path, so a view rebound to another photo keeps that
 * photo.
 */
package com.bellatec.uut230418;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/*
 * Decodes a photo from the assets off the UI thread, keeps it in the ImageCache and shows it in
 * the view if the view still waits for that path (its tag).
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String path;

    public ImageLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        final Resources resources = imageView.getResources();
        try (InputStream in = resources.getAssets().open(path)) {
            return new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // A missing or unreadable asset yields null, which onPostExecute ignores, so the view
            // keeps its tag and stays empty.
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable == null) {
            return;
        }
        ImageCache.getInstance(imageView.getContext()).put(path, drawable);
        // equals is called on the path, so a null tag (photo already shown) or a different path
        // leaves the view unchanged.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
