package com.bellatec.uut230418;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/*
 * Displays a grid containing thumbnail versions of the photos provided in the app and allows
 * the user to select a thumbnail for closer inspection.
 */
public class Gallery126951 extends AndromoActivity implements PhotoClickListener {

    // Whether wallpaper functionality is supported (uses external storage permission)
    private static boolean wallpaperEnabled = (!WallpaperSupport.isDisabled());

    // Whether share functionality is supported
    private static boolean shareEnabled = true;

    // Used to determine whether the current activity has a parent that may be reached using an
    // explicitly defined Material Design parent / child relationship.
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * Overrides method used to determine whether the current activity has a parent that can be
     * reached using standard Material Design navigation.
     *
     * @return Whether the current activity has a parent that may be reached using standard Material Design navigation.
     */
    @Override
    protected boolean isParentReachable() {
        // The "material" key selects which parent relationship is checked.
        return parentChecker.isReachable(this, "material");
    }


    /**
     * Return boolean value that determines whether this activity is a content or detail activity in
     * terms of what menu choices are presented to the user via the Options Menu.  In this case
     * the current activity is a content activity.
     *
     * @return False, since this activity is a content activity
     */
    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    // Used to determine if the custom window color should be set by this class
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    // Returns activity type text to be used in analytics
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    // Returns activity title text to be used in analytics
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery126951_activity_title);
    }

    /**
     * @see com.bellatec.uut230418.AndromoActivity#setContentView()
     */
    @Override
    protected void setContentView() {
        // Inflate the main content using the layout resource defined in R.layout.photo_index_main
        setContentView(R.layout.photo_index_main);
    }

    // Enables the toolbar for this activity.
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    // Resolved when the activity is created; -1 until then.
    int galleryIndex = -1;

    private int selectedIndex = -1;

    // Set while a wallpaper change started by this activity is pending
    private boolean wallpaperPending = false;

    // Intent receiver for WALLPAPER_CHANGED
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    // Used to request permission to write photo to external storage for setting as wallpaper
    int permissionRequestCode;

    // Used to write approximate grid column width and span count
    private int thumbnailSize = 0;
    private int spanCount = 0;

    // Points to the currently active layout type
    private int layoutType = 1;

    // Sets up the wallpaper receiver, the thumbnail grid and the content ads
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Run the overridden method while passing in the saved instance state bundle
        super.onCreate(savedInstanceState);

        // Listen for wallpaper changes to confirm a pending wallpaper change.
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

        // Register the receiver with the specified intent filter
        registerReceiver(wallpaperReceiver, intentFilter);

        // Determines the gallery index for this gallery
        if (galleryIndex == -1) {
            // Resolved only while still -1, so a value already set is kept.
            galleryIndex = GalleryIndexResolver.resolve(this);
        }

        // Sets the title in the Toolbar to correspond to this Activity
        setToolbarTitle(R.string.Gallery126951_activity_title);

        recyclerView = (RecyclerView) this.findViewById(R.id.recycler);

        // Set up the grid only when the layout contains the recycler view
        if (recyclerView != null) {

            // Access the window manager and retrieve the default display
            final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Calculate the approximate column width for the grid views
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Determine the actual span count and span width for the approximate column width
            spanCount = display.getWidth() / thumbnailSize;
            // The floating-point comparison catches any remainder, so spanCount columns of the
            // final size never exceed the display width.
            if (spanCount < ((double) display.getWidth()) / thumbnailSize) {
                spanCount++; // Round up to the next integer
            }
            thumbnailSize = display.getWidth() / spanCount;

            // Item count and item sizes do not change the recycler's own size, so layout passes
            // can skip resizing it.
            recyclerView.setHasFixedSize(true);

            // Only type 1 gives a grid with spanCount columns; 0 and any other value give a single
            // vertical list.
            switch(layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // Create an instance of the adapter with the computed thumbnail size
            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);

            // Spacing is added only for the grid layout; the list layout gets none.
            if (layoutType == 1) {
                // Adds spacing between the grid items
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            // Attach the adapter to the grid
            recyclerView.setAdapter(photoAdapter);
        }

        // Loads the initial content ad(s) for this activity
        AdLoader.loadContentAds(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    // Photo adapter to provide index content for grid view
    PhotoAdapter photoAdapter;

    // Layout manager for grid view
    protected RecyclerView.LayoutManager layoutManager;

    // View for grid view containing the items
    protected RecyclerView recyclerView;

    /*
     * Adapter that supplies the photo thumbnails to the grid.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        // Image cache for this activity
        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        String[] photoFiles;
        int photoIndexResId = R.array.Gallery126951_photo_index_files;
        private PhotoClickListener clickListener;
        Resources resources;

        private int thumbnailSize;

        @Override
        public final int getItemCount() {
            // The count comes from the index file array loaded in the constructor.
            return photoFiles.length;
        }

        /*
         * ViewHolder class that provides a reference to the views for each data item
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(View view, int thumbnailSize, PhotoClickListener clickListener) {
                super(view);
                this.clickListener = clickListener;
                view.setOnClickListener(this);
                // The context menu is only registered when at least one of its actions can be
                // offered.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Each thumbnail is forced square at the computed column width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(final View v) {
                if (clickListener != null) {
                    // The position may be RecyclerView.NO_POSITION (-1) while an item is being
                    // removed; it is passed on as is.
                    final int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // The item id carries the adapter position and the group id picks the action:
                    // 1 for wallpaper and 3 for share. onContextItemSelected depends on both.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if ((photoHolder != null) && (photoHolder.thumbnail != null)) {
                // The thumbnail is read from the index file array, while wallpaper and share use
                // Gallery126951_photo_files. Entries at the same position in both arrays must
                // refer to the same photo.
                String photoPath = "Gallery126951/gallery_740089_578290_126951/" + photoFiles[position];
                final ImageLoadTask loadTask = new ImageLoadTask(photoHolder.thumbnail, photoPath);
                // The tag marks the view as waiting for this path; it is cleared straight away
                // when the cache can supply the drawable.
                photoHolder.thumbnail.setTag(photoPath);
                // When null comes back, the view keeps its tag and whatever image it already
                // shows.
                BitmapDrawable thumbnailImage = imageCache.getDrawable(photoPath, loadTask);
                if (thumbnailImage != null) {
                    photoHolder.thumbnail.setImageDrawable(thumbnailImage);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }

        /*
         * Loads the list of thumbnail files and obtains the image cache
         */
        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);

            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            // The array is read once, so getItemCount and binding always see the same list.
            photoFiles = resources.getStringArray(photoIndexResId);

            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }
    }

    // Cleans up upon destruction of this Activity
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister the broadcastReceiver when the screen finishes
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Called to assist with any Activity-specific actions that should occur on start.  For this app,
     * this method calls the overridden method.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Called to assist with any Activity-specific actions that should occur on stop.  For this app,
     * this method calls the overridden method
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Called to assist with any Activity-specific actions that should occur on pause.  For this app,
     * this method calls the overridden method
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Called to assist with any Activity-specific actions that should occur on resume.  For this app,
     * this method calls the overridden method
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called when the back button is pressed.  For this app, this method calls the overridden method.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /*
     * This method is invoked when the user chooses a menu item from a ContextMenu invoked on an entry in the grid.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // This is the adapter position stored by PhotoViewHolder.onCreateContextMenu; -1 is turned
        // away below.
        final int photoIndex = item.getItemId();
        if (photoIndex != RecyclerView.NO_POSITION) {
            // Handle item selection
            switch(item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Request code 2 must match the case in onRequestPermissionsResult. The
                        // photo index is stored because the permission result arrives in a
                        // separate callback.
                        permissionRequestCode = 2;
                        pendingItemId = photoIndex;
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                // Show an explanation to the user asynchronously -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.

                                final String message = getString(R.string.file_save_permission_request);
                                // Only the positive button asks for the permission; any other
                                // button leaves it unrequested and no wallpaper is set.
                                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                String[] permArray = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                                ActivityCompat.requestPermissions(Gallery126951.this,
                                                        permArray, permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message)
                                        .setPositiveButton(android.R.string.ok, clickListener)
                                        .setNegativeButton(android.R.string.cancel, clickListener)
                                        .create().show();
                            } else {

                                // No explanation needed, we can request the permission.

                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // The permission is already held, so the wallpaper is set at once
                            // without a callback.
                            setAsWallpaper(pendingItemId);
                        }
                    }
                    return true;
                case 2:
                    // Group 2 is consumed without any action.
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            final String photoPath = getPhotoPath(photoIndex);
                            if (photoPath != "") {
                                // The path after the authority is the asset path;
                                // FileAssetProvider removes the leading slash and opens it from
                                // assets.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri
                                        .parse("content://com.bellatec.uut230418.provider.FileAssetProvider/" +
                                                photoPath));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }
    }

    // Index of last requested photo action
    private int pendingItemId;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            // The same code is used by both request paths in onContextItemSelected.
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission was granted; set the selected photo as wallpaper.
                    setAsWallpaper(pendingItemId);

                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Populates the options menu using the super class
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    // Handles Options menu selections using the super class
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    // Returns a photo path for the relevant wallpaper from the array of available photo paths.
    private String getPhotoPath(int index) {
        // Uses the full-size photo array, not the thumbnail index array that the adapter uses.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery126951_photo_files);
        String photoPath = "";
        if (photoFiles[index] != "") {
            photoPath = ("Gallery126951/gallery_740089_578290_126951/" + photoFiles[index]);
        }
        return photoPath;
    }

    /**
     * Primary logic for setting itemId as a wallpaper.  On API levels below 9 without chooser
     * support the asset is set as wallpaper directly; otherwise the photo is exported to external
     * storage and offered to a "set as" chooser, falling back to setting it directly if no app
     * can handle the chooser.
     *
     * @param itemId Index of the wallpaper image in the array
     */
    private void setAsWallpaper(int itemId) {
        if (wallpaperEnabled) {
            // The direct setStream path runs only on API levels below 9 that have no chooser
            // support.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperCompat.isChooserSupported()) {
                // Loads asset photo and sets it as the wallpaper image
                final String photoPath = getPhotoPath(itemId);
                if (photoPath != "") {
                    try {
                        // Set before setStream so the WALLPAPER_CHANGED receiver confirms this
                        // change, and cleared on failure so a later unrelated change shows no
                        // toast.
                        wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(in);
                        } finally {
                            in.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                .show();
                    }
                }
            } else {
                if (wallpaperEnabled) {

                    Uri photoFile = null;

                    final String photoPath = getPhotoPath(itemId);
                    if (photoPath != "") {
                        // The asset is copied to public pictures storage so other apps can reach
                        // it through MediaStore.
                        photoFile = exportPhoto(itemId, wallpaperEnabled);
                        if (photoFile == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }

                        File file = new File(photoFile.getPath());
                        String fileForWallpaper = file.getAbsolutePath();

                        Uri imageUri = null;
                        // The exported file is looked up by its path. If no row exists and the
                        // file is present, a row is inserted, giving a content URI for
                        // ACTION_ATTACH_DATA.
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{fileForWallpaper}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, fileForWallpaper);
                            imageUri = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (imageUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(imageUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grants let the chosen app open the MediaStore URI without
                            // holding storage permissions itself.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // Needed because the chooser may start an activity in another app's
                            // task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // Launches an external app to set photo as wallpaper with tracking.
                            getActivityTitleForAnalytics();

                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException ex) {
                                // No app handles the chooser; use the fallback if one is available
                                if (WallpaperCompat.hasFallback()) {
                                    WallpaperCompat.openFallback(this);
                                } else {
                                    try {
                                        // Loads asset photo and sets it as the wallpaper image
                                        if (photoPath != "") {
                                            try {
                                                wallpaperPending = true;
                                                InputStream in = getResources().getAssets().open(
                                                        photoPath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(
                                                            in);
                                                } finally {
                                                    in.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ex2) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ex2) {
                                        // Ignore exception
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Broadcast receiver for wallpaper set event
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Every wallpaper change is broadcast here, but a toast appears only for one started
            // by this activity; the flag is reset so each change gives at most one toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /*
     * Copies a photo from the assets to the public pictures directory under a unique file name.
     *
     * @param itemId Index of the photo in the array
     * @param forWallpaper Whether the file is named as a wallpaper
     * @return An Uri referring to the exported file
     */
    private Uri exportPhoto(int itemId, boolean forWallpaper) {
        Uri uri = null;
        File file = null;

        final String uriString = getPhotoPath(itemId);
        // If the photo path is not blank, then try to process the request
        if (uriString != "") {
            uri = Uri.parse(uriString);

            // If URI is in the expected form, extract name and extension
            if (uri != null) {
                String name = (uri.getLastPathSegment());
                // The extension keeps its dot: "photo.jpg" gives ".jpg".
                String extension = name.substring(name.lastIndexOf("."));
                if (forWallpaper) {
                    if ((name != null) && !"".equals(name)) {
                        extension = name.substring(name.lastIndexOf("."));
                        // Wallpaper exports always use the base name "wallpaper"; uniqueFilePath
                        // then makes repeated exports distinct.
                        name = "wallpaper";
                    } else {
                        // Fall back on defaults when there appears to be no name to use
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if ((name != null) && !"".equals(name)) {
                        // Use real name and actual extension
                    } else {
                        // Fall back on defaults when there appears to be no name to use
                        name = "image";
                        extension = ".jpg";
                    }
                }

                final File dir;
                // Pictures/Uchiha Itachi HD Wallpaper is used on every level; before API 8 the
                // path is built by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(
                            Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Uchiha Itachi HD Wallpaper");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator
                            + "Uchiha Itachi HD Wallpaper");
                }
                if (!dir.exists()) {
                    // The folder is created on the first export.
                    dir.mkdirs();
                }
                String dirPath = dir.getAbsolutePath();
                if (dirPath != null) {
                    dirPath = uniqueFilePath(dirPath, name, extension);
                }

                if (dirPath != null) {
                    uri = Uri.parse(dirPath);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }

                // If the target file could be determined, copy the packaged photo to it
                if (file != null) {
                    // Get reference to packaged photo for import to external storage
                    try {
                        // openFd reads the asset straight from the package; it throws for a
                        // compressed asset, and then nothing is copied.
                        final AssetFileDescriptor fd = getResources().getAssets().openFd(uriString);
                        copyStream(fd, file);
                        final Intent mediaScanIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        // The scan makes the new file visible to MediaStore and gallery apps.
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, and null tells the caller that nothing was
                        // exported.
                        file.delete();
                        uri = null;
                    }
                }
            }
        }
        // The file URI is returned only when the copy succeeded; it is null when the photo path
        // is blank or the copy threw.
        return uri;
    }

    private static String uniqueFilePath(String dirPath, String name, String extension) {

        // Generate a filename using the original name and extension
        String outputName = name + extension;

        // Uniquify file name by adding an integer count if a file with the same name already exists
        File file = new File(dirPath, outputName);
        // Example: with wallpaper.jpg and wallpaper1.jpg present, the loop stops at
        // wallpaper2.jpg.
        int index = 0;
        while (file.exists()) {
            outputName = name + ++index + extension;
            file = new File(dirPath, outputName);
        }

        // Add 'file://' scheme to the path to form a Uri string
        return "file://" + dirPath + File.separator + outputName;
    }

    /*
     * Copies an asset photo from the packaged assets directory to storage.
     */
    private static void copyStream(AssetFileDescriptor assetFd, File outputFile) throws IOException {
        // Initialize streams and create a buffer to temporarily hold the data
        byte[] data = new byte[8192];
        BufferedInputStream is = null;
        BufferedOutputStream os = null;
        try {
            is = new BufferedInputStream(assetFd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(outputFile));
            // While input is being read, write the contents to the output stream
            int read = 0;
            while ((read = is.read(data)) != -1) {
                os.write(data, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so exportPhoto's catch skips the media scan.
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /*
     * This method is invoked when the user chooses a thumbnail.
     */
    @Override
    public final void onItemClick(int position) {

        // Create an intent for invoking the content activity.
        try {
            // The detail activity is looked up by name; if it is not found, the click does
            // nothing.
            Class activityClass = Class.forName(
                    "com.bellatec.uut230418.Gallery126951_Content");
            final Intent intent = new Intent(this, activityClass);

            // Associates the current photo index with the intent so that the photo detail activity knows which
            // photo index to get details for.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);

            IntentLauncher.start(this, intent);

        } catch (ClassNotFoundException cnfe) {
            // Swallow the exception and do not attempt to start the content activity
        }
    }
}
