/*
 * Drives the full-screen photo viewer under Robolectric. Each test builds it through open with an
 * optional start index, and reads a page's views by reaching into the pager adapter's fragment
 * cache. The tests check paging, caption hiding across recreation, sharing through a file
 * provider, wallpaper export after a storage grant, and the theme and up arrow. After swipes and
 * recreation the main looper is idled, so the assertions see the settled page.
 */
package com.mivorio.dev678369.app866956;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    /**
     * The permission the wallpaper test grants before it replays the permission result by hand.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** Opens the viewer as the index does. */
    private static ActivityController<Gallery185876_Content> open(Integer index) {
        Intent intent = new Intent();
        // With a null index the extra is left out, so the viewer's default for a missing extra is
        // what gets tested.
        if (index != null) {
            intent.putExtra("index_position", index);
        }
        // setup runs the lifecycle through resume, so the pager and its first pages exist when
        // this returns.
        return Robolectric.buildActivity(Gallery185876_Content.class, intent).setup();
    }

    private static View page(Gallery185876_Content viewer, int position) {
        // Requires the cache to hold an entry for this position; the entry's get yields null once
        // the fragment is gone, and page then returns null.
        PhotoViewerFragment fragment = (PhotoViewerFragment) viewer.adapter.fragmentCache.get(position).get();
        return fragment == null ? null : fragment.getView();
    }

    private static TextView caption(Gallery185876_Content viewer, int position) {
        // Throws NullPointerException when page returns null.
        return (TextView) page(viewer, position).findViewById(R.id.caption);
    }

    @Test
    public void viewerOpensOnTheChosenPhotoAndSwipesToTheNext() throws Exception {
        Gallery185876_Content viewer = open(2).get();
        assertEquals(2, viewer.viewPager.getCurrentItem());
        View page = page(viewer, 2);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A plain blue placeholder photo.", caption(viewer, 2).getText().toString());
        assertEquals(View.VISIBLE, caption(viewer, 2).getVisibility());
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // Photos decode off the main thread, so the drawable is only checked after the wait.
        Host.awaitPhotos(photo);
        assertNotNull(photo.getDrawable());

        // Dragging the content 200 pixels left is settled by the pager as a swipe to the next
        // item, 2 to 3, once the looper runs.
        viewer.viewPager.beginFakeDrag();
        viewer.viewPager.fakeDragBy(-200);
        viewer.viewPager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, viewer.viewPager.getCurrentItem());
        assertEquals("Yellow", ((TextView) page(viewer, 3).findViewById(R.id.title)).getText().toString());
        assertNull(viewer.viewPager.currentTarget);
    }

    @Test
    public void missingOrNegativeIndexOpensTheFirstPhoto() {
        // Both a missing extra and -5 must land on item 0.
        assertEquals(0, open(null).get().viewPager.getCurrentItem());
        assertEquals(0, open(-5).get().viewPager.getCurrentItem());
    }

    @Test
    public void captionsHideWithAFadeOnTheCurrentPageAndSurviveRecreation() {
        ActivityController<Gallery185876_Content> controller = open(1);
        Gallery185876_Content viewer = controller.get();
        // The pager has already built neighbour page 0 next to page 1. The current page hides with
        // an animation, while the neighbour hides at once with none.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        assertEquals(View.INVISIBLE, caption(viewer, 1).getVisibility());
        assertNotNull(caption(viewer, 1).getAnimation());
        assertEquals(View.INVISIBLE, caption(viewer, 0).getVisibility());
        assertNull(caption(viewer, 0).getAnimation());

        // recreate tears down and rebuilds the activity, so the current item and the
        // hidden-caption state must both survive it.
        viewer = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals(View.INVISIBLE, caption(viewer, 1).getVisibility());
        // Page 3 is built only after recreation, so it shows the carried-over state applied to a
        // new page.
        viewer.viewPager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, caption(viewer, 3).getVisibility());
    }

    @Test
    public void shareCopiesThePhotoAndGrantsItsProviderUri() throws Exception {
        Gallery185876_Content viewer = open(0).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        // Sharing starts a chooser, and the real send intent sits inside it as EXTRA_INTENT.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Masks out the read-grant bit, since other flags may be set alongside it.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev678369.app866956.provider", stream.getAuthority());
        String name = stream.getLastPathSegment();
        // The copy is named by digits plus .jpg. Its length must match red.jpg, which is the asset
        // behind page 0.
        assertTrue(name.matches("\\d+\\.jpg"));
        assertEquals(new File(viewer.getFilesDir(), name).length(),
                new File("src/main/assets/Gallery185876/gallery_0/red.jpg").length());

        // the long press on the photo offers the same share
        Host.longPress(page(viewer, 0).findViewById(R.id.photo)).clickOnItem(1);
        send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());

        // a copy that can't be written (the private folder is a plain file) offers no share
        File files = viewer.getFilesDir();
        // A directory can only be deleted once it is empty. Removing the copies lets files.delete
        // succeed, and createNewFile then leaves a plain file where the folder was.
        for (File copy : files.listFiles()) {
            copy.delete();
        }
        assertTrue(files.delete() && files.createNewFile());
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        // When the copy fails, no chooser is started at all.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void wallpaperFromTheViewerExportsTheCurrentPhoto() {
        Gallery185876_Content viewer = open(3).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        // Wallpaper first asks for storage permission with request code 2.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        shadowOf(viewer.getApplication()).grantPermissions(STORAGE);
        // The test grants the permission and then calls the result callback itself, with the same
        // code 2.
        viewer.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Dinosaur Wallpaper");
        // Page 3 is the yellow asset, and its bytes land in wallpaper.jpg.
        assertEquals(new File("src/main/assets/Gallery185876/gallery_0/yellow.jpg").length(), new File(folder, "wallpaper.jpg").length());
        Intent attach = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());

        // the long press on the photo offers the same
        Host.longPress(page(viewer, 3).findViewById(R.id.photo)).clickOnItem(0);
        assertTrue(new File(folder, "wallpaper1.jpg").isFile());
    }

    @Test
    public void viewerRunsInThePinnedThemeAndItsUpArrowGoesBack() {
        Gallery185876_Content viewer = open(0).get();
        TypedArray theme = viewer.obtainStyledAttributes(new int[]{android.support.v7.appcompat.R.attr.windowActionBarOverlay});
        // The default of true makes a missing attribute fail, so only an explicit false passes.
        assertFalse(theme.getBoolean(0, true));
        theme.recycle();
        ActionBar actionBar = viewer.getSupportActionBar();
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // The home item must be consumed and must finish the activity.
        assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(viewer.isFinishing());
    }
}
