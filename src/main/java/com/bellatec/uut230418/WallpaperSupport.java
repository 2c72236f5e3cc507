/*
 * Always returns false, so the wallpaper option is never turned off.
 */
package com.bellatec.uut230418;

/*
 * Whether the app offers to set a photo as wallpaper.
 */
public final class WallpaperSupport {

    public static boolean isDisabled() {
        return false;
    }
}
