/*
 * Robolectric tests of the gallery screen and its photo screen: the thumbnail grid, opening a
 * photo, going Up, and the long-press menu. Native graphics mode decodes the assets into real
 * bitmaps, so the tests can check sizes and pixels. The static helpers start the gallery, open a
 * thumbnail's menu, choose an entry and read the chooser's intent. ShareTest and WallpaperTest
 * reuse these helpers, so a change to them affects all three classes.
 */
package com.bellatec.uut230418;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * The asset folder of the full-size photos; the tests read their expected bytes from it.
     */
    static final String PHOTO_FOLDER = "Gallery126951/gallery_740089_578290_126951/";

    static Gallery126951 startGallery() throws InterruptedException {
        // setup() takes the activity through create, start, resume and visible, so the grid is
        // laid out and its children exist before the wait.
        final Gallery126951 gallery = Robolectric.buildActivity(Gallery126951.class).setup().get();
        final RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        // Waits until every laid-out child shows a drawable; idleUntil gives up after ten seconds
        // without failing, so a slow load surfaces as a failed assertion later.
        Start.idleUntil(() -> Start.thumbnailsShown(grid) == grid.getChildCount());
        return gallery;
    }

    // Long-presses the thumbnail at position and returns the context menu that opens
    static AlertDialog openMenu(Gallery126951 gallery, int position) {
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position).performLongClick();
        // getLatestDialog is null when the long press showed no dialog, and the cast fails if it
        // showed a dialog of another kind.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // Chooses item (0: set as wallpaper, 1: share) of the thumbnail's context menu
    static void choose(Gallery126951 gallery, int position, int item) {
        // performItemClick acts as a tap on the row, with both position and id set to item.
        openMenu(gallery, position).getListView().performItemClick(null, item, item);
        // Runs what the choice posted to the main thread before the caller checks the results.
        ShadowLooper.idleMainLooper();
    }

    // Checks that a chooser with the title was started and returns the intent that it offers
    static Intent offeredByChooser(Gallery126951 gallery, String title) {
        // getNextStartedActivity takes the oldest recorded start not yet taken, so each call moves
        // on to the next one.
        final Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void showsOneSquareThumbnailPerPhotoInTheComputedColumns() throws Exception {
        final Gallery126951 gallery = startGallery();
        final RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);

        assertEquals("Gallery", gallery.getActionBar().getTitle());
        final int photos = gallery.getResources().getStringArray(R.array.Gallery126951_photo_index_files).length;
        // Six photos fill one row of 4 and two places of a second row.
        assertEquals(6, photos);
        assertEquals(photos, grid.getChildCount());
        // The default display, 320 x 470 px, gives columns of at most 106 px: 4 columns of 80 px
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Positions 0 and 3 share the first row; 4 starts the second row and lies strictly below
        // 3, because the item decorations leave a gap.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(3).getTop());
        assertTrue(grid.getChildAt(4).getTop() > grid.getChildAt(3).getBottom());
        final ImageView thumbnail = (ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail);
        // Width and height are both set to the column width, 80 px, which keeps the thumbnail
        // square.
        assertEquals(80, thumbnail.getLayoutParams().width);
        assertEquals(80, thumbnail.getLayoutParams().height);
        // The thumbnail file (160 px), not the full-size photo, is shown, and the view waits no more
        assertEquals(160, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
        assertNull(thumbnail.getTag());
    }

    @Test
    public void tappingAThumbnailShowsItsFullSizePhotoAndUpLeadsBack() throws Exception {
        final Gallery126951 gallery = startGallery();
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(2).performClick();
        // The click only records the start of the photo screen with index_position set to the
        // tapped position; the test then builds that screen itself from the recorded intent.
        final Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery126951_Content.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("index_position", -1));

        final Gallery126951_Content content = Robolectric.buildActivity(Gallery126951_Content.class, intent)
                .setup().get();
        final ImageView photo = (ImageView) content.findViewById(R.id.photo);
        // The full-size photo may arrive through a background load, so the test waits for a
        // drawable.
        Start.idleUntil(() -> photo.getDrawable() != null);
        final Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // A width of 480 px confirms the full-size file rather than the 160 px thumbnail.
        assertEquals(480, bitmap.getWidth());
        // The third photo is a green triangle
        final int middle = bitmap.getPixel(240, 400);
        // The thresholds are loose because JPEG decoding does not give exact colours: clearly
        // green, little red.
        assertTrue(Color.green(middle) > 120 && Color.red(middle) < 90);

        // A navigation icon shows that setDisplayHomeAsUpEnabled(true) was applied, meaning a
        // parent class loaded.
        assertNotNull(((Toolbar) content.findViewById(R.id.toolbar)).getNavigationIcon());
        // clickMenuItem sends android.R.id.home through onOptionsItemSelected, which starts the
        // parent and finishes this screen.
        shadowOf(content).clickMenuItem(android.R.id.home);
        assertEquals(Gallery126951.class.getName(),
                shadowOf(content).getNextStartedActivity().getComponent().getClassName());
        assertTrue(content.isFinishing());
    }

    @Test
    public void theGalleryNamesNoParentAndShowsNoUp() {
        final Gallery126951 gallery = Robolectric.buildActivity(Gallery126951.class).setup().get();
        // No icon means isParentReachable returned false: the gallery names no class that loads.
        assertNull(((Toolbar) gallery.findViewById(R.id.toolbar)).getNavigationIcon());
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        // Home falls through to Activity's default handling, so nothing starts and the screen
        // stays open.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertFalse(gallery.isFinishing());
    }

    @Test
    public void longPressOpensTheThumbnailsMenu() throws Exception {
        final AlertDialog menu = openMenu(startGallery(), 1);
        assertEquals("Photo", shadowOf(menu).getTitle());
        final ListAdapter items = menu.getListView().getAdapter();
        assertEquals(2, items.getCount());
        // The adapter's items are MenuItem objects; the two entries differ by group id (1 and 3),
        // while both have item id 1.
        final MenuItem wallpaper = (MenuItem) items.getItem(0);
        final MenuItem share = (MenuItem) items.getItem(1);
        assertEquals("Set as wallpaper", wallpaper.getTitle());
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(1, wallpaper.getItemId());
        assertEquals("Share", share.getTitle());
        assertEquals(3, share.getGroupId());
        assertEquals(1, share.getItemId());
    }
}
