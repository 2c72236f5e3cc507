/*
 * Reads the int extra gallery_index from the intent that started the activity; a missing extra
 * gives 0.
 */
package com.bellatec.uut230418;

import android.app.Activity;

/*
 * Tells a gallery screen which gallery it shows, from the intent that started it.
 */
public final class GalleryIndexResolver {

    public static int resolve(Activity activity) {
        return activity.getIntent().getIntExtra("gallery_index", 0);
    }
}
