/*
 * Fixed answers steer the wallpaper flow: the chooser is always tried and no fallback screen is
 * offered.
 */
package com.bellatec.uut230418;

import android.app.Activity;
import android.content.Intent;

/*
 * How a photo is set as wallpaper: through the "set as" chooser, and, when no app takes it,
 * without a fallback screen, so that the photo is set through WallpaperManager.
 */
public final class WallpaperCompat {

    public static boolean isChooserSupported() {
        return true;
    }

    public static boolean hasFallback() {
        return false;
    }

    // Opens the system's wallpaper picker
    public static void openFallback(Activity activity) {
        // ACTION_SET_WALLPAPER opens the picker without the photo; startActivity throws
        // ActivityNotFoundException when no app handles it.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
