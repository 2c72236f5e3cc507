/*
 * Stand-in for Android 16's WallpaperDescription, for the host: Robolectric's WallpaperManager
 * shadow names it in its method signatures, and Android 15, the host's SDK here, lacks it, so
 * without it WallpaperManager cannot load. Nothing calls it.
 */
package android.app.wallpaper;

/**
 * An empty body is enough, since the shadow's signatures only need the type's name to resolve.
 */
public final class WallpaperDescription {
}
