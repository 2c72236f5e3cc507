/*
 * Reads the photo's position from the intent and builds its asset path from the gallery folder and
 * the file list. The photo is shown at once from ImageCache, or later when ImageLoadTask has
 * decoded it. The view's tag holds the path it is waiting for, and clearing it marks the view as
 * served.
 */
package com.bellatec.uut230418;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/*
 * Shows the full-size photo that was chosen in the gallery's grid.
 */
public class Gallery126951_Content extends AndromoActivity {

    // The photo is a detail screen; it leads Up to the gallery, its parent
    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // AndromoActivity uses the first loadable class named in this resource array as Up's
        // target.
        return getResources().getStringArray(R.array.activity_001_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery126951_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }

    // Shows the full-size photo at the position given by the gallery
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery126951_activity_title);

        // A missing extra gives position 0, the first file; position 2 picks the third file name,
        // and a position past the end of the list throws ArrayIndexOutOfBoundsException.
        final int position = getIntent().getIntExtra("index_position", 0);
        final String photoPath = "Gallery126951/gallery_740089_578290_126951/"
                + getResources().getStringArray(R.array.Gallery126951_photo_files)[position];
        final ImageView photo = (ImageView) findViewById(R.id.photo);
        // The tag is set before the cache is asked, so a load started by getDrawable finds the
        // path when it finishes.
        photo.setTag(photoPath);
        final BitmapDrawable image = ImageCache.getInstance(this).getDrawable(photoPath,
                new ImageLoadTask(photo, photoPath));
        if (image != null) {
            photo.setImageDrawable(image);
            photo.setTag(null);
        }
    }
}
