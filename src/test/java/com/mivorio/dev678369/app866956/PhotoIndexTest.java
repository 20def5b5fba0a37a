/*
 * Drives the photo index screen as a user would: grid layout and spacing, thumbnail loading, and
 * tapping through the interstitial into the viewer. It also covers the long-press menu's share and
 * set-as-wallpaper paths, with their permission prompts. Each test starts from a freshly set-up
 * index activity, and Host runs the main looper and performs long presses. Results are read back
 * from the activity's started intents, requested permissions, broadcasts, dialogs and toasts.
 */
package com.mivorio.dev678369.app866956;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
    private Gallery185876 activity;
    private RecyclerView grid;

    @Before
    public void openIndex() {
        // setup runs create, start and resume, so the grid has laid out its visible items before
        // each test.
        activity = Robolectric.buildActivity(Gallery185876.class).setup().get();
        grid = (RecyclerView) activity.findViewById(R.id.recycler);
    }

    /**
     * Works only for positions the grid has laid out; findViewHolderForAdapterPosition gives null
     * otherwise.
     */
    private ImageView thumbnail(int position) {
        return (ImageView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    @Test
    public void indexShowsEveryPhotoAsASquareThumbnail() throws Exception {
        assertEquals("Photo Gallery", activity.getTitle().toString());
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getChildCount());
        Rect spacing = new Rect();
        // calculateItemDecorationsForChild sums the offsets of every decoration on the grid, so
        // the 4 px a side comes from all of them together.
        grid.getLayoutManager().calculateItemDecorationsForChild(grid.getChildAt(0), spacing);
        assertEquals(new Rect(4, 4, 4, 4), spacing);
        ImageView[] thumbnails = new ImageView[4];
        for (int i = 0; i < 4; i++) {
            thumbnails[i] = thumbnail(i);
            // A fixed positive size also makes ImageLoadTask request 80 by 80 rather than the
            // original size.
            assertEquals(80, thumbnails[i].getLayoutParams().width);
            assertEquals(80, thumbnails[i].getLayoutParams().height);
        }
        // A cleared tag is the sign that ImageLoadTask gave the view its drawable.
        Host.awaitPhotos(thumbnails);
        for (ImageView thumbnail : thumbnails) {
            assertNull(thumbnail.getTag());
            assertTrue(thumbnail.getDrawable() != null);
        }
        // Neither the ad area nor the up arrow is shown on the index.
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void photosDecodeAsArgb8888ThroughTheAppsGlideModule() throws Exception {
        // Waits for the real decode, so the bitmap checked is Glide's output.
        ImageView thumbnail = thumbnail(0);
        Host.awaitPhotos(thumbnail);
        // Glide 3 would give RGB_565 for a JPEG without the module
        assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getConfig());
    }

    @Test
    public void tappingAPhotoShowsTheInterstitialThenOpensTheViewer() {
        // Fetched first so the test holds the same instance the click will use.
        InterstitialHelperBase interstitial = AdLoader.getInterstitial(activity);
        // Position 1 is tapped so the viewer's index extra can be told apart from a default of 0.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // the stand-in's ad is showing; the viewer waits for it to close
        assertFalse(interstitial.isReady());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Only after the looper runs is the viewer started and the interstitial ready again, so
        // both wait on a posted close.
        shadowOf(Looper.getMainLooper()).idle();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery185876_Content.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("index_position", -1));
        // CLEAR_TOP is checked by mask, as other flags may be set too.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, viewer.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(interstitial.isReady());
    }

    @Test
    public void longPressOffersWallpaperAndShare() {
        ShadowAlertDialog menu = Host.longPress(grid.findViewHolderForAdapterPosition(2).itemView);
        assertEquals("Photo", menu.getTitle().toString());
        // Exactly two entries, wallpaper first and share second; later tests pick them by these
        // positions with clickOnItem.
        assertEquals(2, menu.getAdapter().getCount());
        MenuItem wallpaper = (MenuItem) menu.getAdapter().getItem(0);
        MenuItem share = (MenuItem) menu.getAdapter().getItem(1);
        assertEquals("Set as wallpaper", wallpaper.getTitle().toString());
        assertEquals("Share", share.getTitle().toString());
        assertEquals(2, wallpaper.getItemId());
        assertEquals(2, share.getItemId());
    }

    @Test
    public void shareSendsTheProviderUriThatServesThePhoto() throws Exception {
        // Item 1 is Share, and position 3's photo is the asset named in the expected URI below.
        Host.longPress(grid.findViewHolderForAdapterPosition(3).itemView).clickOnItem(1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the provider's class name, and the path is the asset path with a
        // leading slash that FileAssetProvider strips.
        assertEquals("content://com.mivorio.dev678369.app866956.provider.FileAssetProvider/Gallery185876/gallery_0/yellow.jpg",
                stream.toString());
        // Reading through the content resolver goes through FileAssetProvider, so byte equality
        // with the asset shows the URI serves the photo.
        assertArrayEquals(readAll(activity.getAssets().open("Gallery185876/gallery_0/yellow.jpg")),
                readAll(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void wallpaperAsksForStorageFirstAndDoesNothingWhenDenied() {
        // With a rationale wanted, the first step is a dialog, not the permission request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Host.longPress(grid.findViewHolderForAdapterPosition(0).itemView).clickOnItem(0);
        // the rationale comes first; its OK asks
        assertNull(shadowOf(activity).getLastRequestedPermission());
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's positive button issues the request, which is seen after the looper runs.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Request code 2 must match the one passed back to onRequestPermissionsResult below.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Drains the started-activity queue, so the null check after denial sees only what the
        // result handler starts.
        shadowOf(activity).getNextStartedActivity(); // the platform's permission screen
        // The result is delivered by hand, as the platform's screen never answers here.
        activity.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Denial must neither start an activity nor create the export folder.
        assertFalse(wallpaperFolder().exists());
    }

    @Test
    public void grantedWallpaperIsExportedUnderAFreeNameAndOfferedToSetAs() {
        Host.longPress(grid.findViewHolderForAdapterPosition(2).itemView).clickOnItem(0);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Granted before the result arrives, so any permission check made while handling it agrees
        // with the answer.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        // The first export takes the plain name in the Pictures subfolder that wallpaperFolder
        // builds.
        File exported = new File(wallpaperFolder(), "wallpaper.jpg");
        assertTrue(exported.isFile());
        // The media scanner is told the exported path, and the set-as intent points at a
        // MediaStore image URI rather than at the file.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(exported.getPath(), scan.getData().getPath());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        // with the permission held, the next one goes straight on, under the next free name
        Host.longPress(grid.findViewHolderForAdapterPosition(2).itemView).clickOnItem(0);
        // A taken name gets a number appended: wallpaper.jpg exists, so the second export is
        // wallpaper1.jpg.
        assertTrue(new File(wallpaperFolder(), "wallpaper1.jpg").isFile());
        // No request is made this time; the chooser is the next activity started.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutASetAsAppTheAppSetsTheWallpaperAndToastsOnce() {
        // Granted up front so the wallpaper action skips the request.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // checkActivities makes starting an unresolvable intent fail, as on a device with no
        // matching app, which sends the action down its fallback.
        shadowOf(activity.getApplication()).checkActivities(true);
        // a wallpaper changed elsewhere gives no toast
        wallpaperChanged();
        // Zero toasts shows the receiver reacts only to changes the app made itself.
        assertEquals(0, ShadowToast.shownToastCount());

        Host.longPress(grid.findViewHolderForAdapterPosition(1).itemView).clickOnItem(0);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        // The fallback set the system wallpaper directly through WallpaperManager.
        assertTrue(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        wallpaperChanged();
        wallpaperChanged();
        // Two change broadcasts yield one toast, because the receiver toasts once per wallpaper
        // the app sets.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        // by the launcher's setting, the system's picker opens instead
        Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
        // The picker intent needs a resolvable activity, or checkActivities would block its start.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(picker, new ResolveInfo());
        WallpaperAppLauncher.enabled = true;
        // The flag is static, so it is reset in finally to keep it from leaking into other tests.
        try {
            Host.longPress(grid.findViewHolderForAdapterPosition(1).itemView).clickOnItem(0);
        } finally {
            WallpaperAppLauncher.enabled = false;
        }
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * The permission the wallpaper export asks for.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private static File wallpaperFolder() {
        // The export folder, a subfolder of the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Dinosaur Wallpaper");
    }

    private void wallpaperChanged() {
        // Sent as the platform would after a wallpaper change; idling delivers it to the
        // registered receivers.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4 KB chunks until read returns -1 at the end of the stream, then closes it.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
