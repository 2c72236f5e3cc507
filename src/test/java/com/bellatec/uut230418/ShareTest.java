/*
 * Checks sharing end to end. The Share entry offers an ACTION_SEND chooser whose stream URI points
 * at the app's FileAssetProvider, and resolving that URI gives the asset's bytes. The second test
 * queries the provider directly through the application's ContentResolver, both for a photo and
 * for a path with no asset.
 */
package com.bellatec.uut230418;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The asset path is appended unchanged, e.g. PROVIDER + PHOTO_FOLDER + "photo_2.jpg".
     */
    static final String PROVIDER = "content://com.bellatec.uut230418.provider.FileAssetProvider/";

    /**
     * Reads the whole asset, which supplies the expected bytes for every comparison.
     */
    static byte[] asset(String path) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    static byte[] read(AssetFileDescriptor fd) throws IOException {
        try (InputStream in = fd.createInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void shareOffersTheFullSizePhotoThatTheProviderServes() throws Exception {
        final Gallery126951 gallery = GalleryTest.startGallery();
        // Position 1, item 1: Share for the second thumbnail, whose full-size file is photo_2.jpg.
        GalleryTest.choose(gallery, 1, 1);

        final Intent send = GalleryTest.offeredByChooser(gallery, "Share using");
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        final String photo = GalleryTest.PHOTO_FOLDER + "photo_2.jpg";
        assertEquals(PROVIDER + photo, stream.toString());
        // Opening the offered URI through the gallery's resolver must give exactly the asset's
        // bytes.
        assertArrayEquals(asset(photo), read(gallery.getContentResolver().openAssetFileDescriptor(stream, "r")));
    }

    @Test
    public void providerDescribesAPhotoAndRefusesAPathThatIsNoAsset() throws Exception {
        final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        final String photo = GalleryTest.PHOTO_FOLDER + "photo_4.jpg";
        final Uri uri = Uri.parse(PROVIDER + photo);
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("photo_4.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset(photo).length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
            // The DATA column holds only the file name, not a path.
            assertEquals("photo_4.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        assertArrayEquals(asset(photo), read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null)));

        final Uri missing = Uri.parse(PROVIDER + "no/such/photo.jpg");
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // The size is unknown, so its column is left out
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            cursor.moveToFirst();
            // The type is still image/jpeg even though no file exists.
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            // fail() is reached only if opening the missing path succeeded.
            fail();
        } catch (FileNotFoundException e) {
            // The message names the full URI that failed.
            assertEquals("Unable to open file " + missing, e.getMessage());
        }
    }
}
