package com.bellatec.uut230418;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Provides access to files in the apk/assets folder for use with inter-content sharing
 */
public class FileAssetProvider extends ContentProvider {

    // Instance of asset manager to access files from packaged assets directory within APK
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        // The asset manager is captured once here and shared by every query and open call;
        // returning true reports the provider as loaded.
        assetManager = getContext().getAssets();
        return true;
    }

    /*
     * Provides details about a single asset
     * Arguments and expected return values/exceptions:
     * Uri: Path of asset file, EG: content://com.example.app.provider/picture.jpg
     * Projection: List of columns to put into the {@link Cursor}. (Ignored)
     * Selection: Selection criteria to apply. (Ignored)
     * SelectionArgs: Arguments for the selection. (Ignored)
     * SortOrder: Row sort order. (Ignored)
     * Returns a Cursor object with columns _display_name, mime_type and _data, plus _size when the size is known
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Get the relative path to the file from the URI
        String uriPath = assetPath(uri);

        // Try to look up the file size
        long size = 0;
        if (uriPath != null) {
            try {
                // openFd only works on assets stored uncompressed in the package; for a compressed
                // asset it throws, and the size stays 0.
                AssetFileDescriptor fd = assetManager.openFd(uriPath);
                if (fd != null) {
                    size = fd.getLength();
                    fd.close();
                }
            } catch (IOException e) {
                // Length is unknown; the size column is left out of the cursor.
            }
        }

        // Decide on columns depending on whether the field size is known or not
        String[] columns = null;
        // A size of 0 means either unknown or a truly empty asset; both cases drop the size column
        // rather than report zero.
        if (size != 0) {
            columns = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA};
        } else {
            columns = new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA};
        }

        // Construct and populate a MatrixCursor using the collected parameters
        final MatrixCursor cursor = new MatrixCursor(columns);
        if (size == 0) {
            // Values must follow the column order chosen above. The display name and _data both
            // take the last path segment, and the MIME type is always image/jpeg.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    // Not supported: ContentProvider for files baked into assets is read-only
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /*
     * Returns 0 Always returns 0 because rows cannot be deleted by this provider
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /*
     * Returns 0 Always returns 0 because rows cannot be updated by this provider
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /*
     * Assumes all files provided from assets are JPEGS.
     * Returns String containing type of file, "image/jpeg" in this case
     */
    @Override
    public String getType(Uri uri) {
        // Set to expected return value to indicate that file is a JPEG image
        return "image/jpeg";
    }

    /**
     * Any IOException from the asset manager is turned into FileNotFoundException, the only
     * checked exception this method may throw. The returned descriptor covers the asset's region
     * of the package, and the caller closes it.
     */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Get the relative path to the file from the URI
        String uriPath = assetPath(uri);
        if (uriPath == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return assetManager.openFd(uriPath);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return null;
    }

    /**
     * The requested MIME type and options are ignored; the same descriptor is returned as from
     * openAssetFile.
     */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
        // Get the relative path to the file from the URI
        String uriPath = assetPath(uri);
        if (uriPath == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return assetManager.openFd(uriPath);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    // The URI's path without its leading slash; null when the URI names no file
    private static String assetPath(Uri uri) {
        return TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
    }

    /**
     * The URI is formatted into the localized error string as its argument.
     */
    private static String buildErrorMessage(Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);

    }
}
