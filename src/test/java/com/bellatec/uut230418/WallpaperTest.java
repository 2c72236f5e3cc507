/*
 * Tests setting a photo as wallpaper from the gallery's menu. With the storage permission, the
 * photo's asset is copied into a folder under the public Pictures directory, the media scanner is
 * told, and a "set as" chooser is started for the file's MediaStore row. When no app can take the
 * chooser, WallpaperManager sets the bitmap directly. Further tests check the permission request
 * and the rationale dialog, and that a confirmation toast appears once, only for a change this
 * screen started.
 */
package com.bellatec.uut230418;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The file the app exports for the given name, in a fixed folder under the public Pictures
     * directory.
     */
    private static File exported(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Uchiha Itachi HD Wallpaper/" + name);
    }

    // Checks that the "set as" chooser was started for the exported file's MediaStore row
    private static void assertSetAsChooserStarted(Gallery126951 gallery) {
        final Intent attach = GalleryTest.offeredByChooser(gallery, "Set as");
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The data must be a MediaStore URI; only its prefix is checked, since the row id varies.
        assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
        // The mask keeps just the two grant flags, so other flags on the intent do not matter, but
        // both grants must be set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                attach.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
    }

    @Test
    public void setsTwoPhotosInARowAsWallpaper() throws Exception {
        // Granted before the start, so choosing wallpaper proceeds without a request.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        final Gallery126951 gallery = GalleryTest.startGallery();

        // Position 0, item 0 sets the first thumbnail, photo_1.jpg, as wallpaper; the first export
        // is named wallpaper.jpg.
        GalleryTest.choose(gallery, 0, 0);
        assertArrayEquals(ShareTest.asset(GalleryTest.PHOTO_FOLDER + "photo_1.jpg"),
                Files.readAllBytes(exported("wallpaper.jpg").toPath()));
        // The first broadcast asks the media scanner to index the exported file by its path.
        final Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(exported("wallpaper.jpg").getPath(), scan.getData().getPath());
        assertSetAsChooserStarted(gallery);

        // No app takes the chooser: the photo is set through WallpaperManager
        shadowOf(app).checkActivities(true);
        final String photo = GalleryTest.PHOTO_FOLDER + "photo_2.jpg";
        GalleryTest.choose(gallery, 1, 0);
        // With wallpaper.jpg already present, the second export is named wallpaper1.jpg.
        assertArrayEquals(ShareTest.asset(photo), Files.readAllBytes(exported("wallpaper1.jpg").toPath()));
        // sameAs compares the decoded asset pixel by pixel with the bitmap the WallpaperManager
        // shadow received for the system wallpaper.
        assertTrue(BitmapFactory.decodeStream(app.getAssets().open(photo)).sameAs(
                shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM)));
        // No toast yet: the confirmation waits for the wallpaper-changed broadcast.
        assertEquals(0, ShadowToast.shownToastCount());

        // Only the change that this screen started is confirmed, once
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling delivers the broadcast on the main thread before the toast is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        // The repeated broadcast adds no toast, so the count stays at 1.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutThePermissionItIsRequestedAndAGrantSetsTheWallpaper() throws Exception {
        final Gallery126951 gallery = GalleryTest.startGallery();
        // Without the permission, the choice for position 2 requests WRITE_EXTERNAL_STORAGE with
        // request code 2 and exports nothing.
        GalleryTest.choose(gallery, 2, 0);

        final ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertTrue(!exported("wallpaper.jpg").exists());

        // Drops the starts recorded so far, so the chooser check below sees only what the grant
        // starts.
        shadowOf(gallery).clearNextStartedActivities();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer the request, so the test calls the result callback itself
        // with the same request code, 2.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant resumes the pending choice, so photo_3.jpg, the third thumbnail, is exported.
        assertArrayEquals(ShareTest.asset(GalleryTest.PHOTO_FOLDER + "photo_3.jpg"),
                Files.readAllBytes(exported("wallpaper.jpg").toPath()));
        assertSetAsChooserStarted(gallery);
    }

    @Test
    public void theRationaleComesFirstAndADenialSetsNothing() throws Exception {
        // Makes shouldShowRequestPermissionRationale return true, so the screen explains its
        // reason before asking.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        final Gallery126951 gallery = GalleryTest.startGallery();

        // Cancel requests nothing
        GalleryTest.choose(gallery, 0, 0);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Cancel leaves no permission request behind.
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        // OK requests the permission
        GalleryTest.choose(gallery, 0, 0);
        rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        final ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        // A denied or empty result sets nothing
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Android passes empty arrays when a request is interrupted; these too must export
        // nothing.
        gallery.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertTrue(!exported("wallpaper.jpg").exists());
    }
}
