/*
 * Shows the photos listed in a string-array resource as swipeable full-screen pages, each a
 * PhotoViewerFragment loaded from the app's assets, with share and set-as-wallpaper actions.
 * onCreate wires the pager, the adapter, a wallpaper-changed receiver and an optional start page
 * taken from the launching intent. One activity-wide captionsVisible flag is saved across
 * recreation and pushed into live fragments through showCaption and the adapter's weak fragment
 * cache. Sharing copies the asset into private app files and exposes it through a FileProvider
 * URI. Setting a wallpaper first needs storage write permission, then exports the asset to public
 * Pictures and offers its MediaStore URI to "set as" handlers, falling back to
 * WallpaperManager.setStream, where wallpaperPending links that direct set to the toast shown by
 * the receiver.
 */
package com.mivorio.dev678369.app866956;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery185876_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * The field is static, so one AdHelper is shared by every instance of this activity.
	 */
	private static final MivorioActivity.AdHelper helper = new MivorioActivity.AdHelper();

	PhotoViewPager viewPager;
	PhotoPagerAdapter adapter;
	int selectedIndex = -1;
	/**
	 * onCreate honours the intent's "index_position" extra only while this is true.
	 */
	private boolean useIntentPosition = true;
	/**
	 * Read once when the activity is constructed. It gates the options menu item, the context menu
	 * entry and both wallpaper paths.
	 */
	private boolean wallpaperEnabled = (!AppFlags.isWallpaperDisabled());
    private boolean shareEnabled = true;
    /**
     * Besides seeding captionsVisible, this decides whether the captions item stays in the options
     * menu.
     */
    private boolean captionsDefault = true;
    private boolean captionsVisible = (captionsDefault);
    /**
     * setAsWallpaper sets this to 2, and onRequestPermissionsResult handles the grant under the
     * same code.
     */
    private int permissionRequestCode;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
     * the activity exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set to true just before a direct WallpaperManager.setStream, so that the next
     * wallpaper-changed broadcast shows one success toast. It is reset when the stream cannot be
     * opened.
     */
    private boolean wallpaperPending = false;
    /**
     * Obtained in onCreate and passed to each fragment that the adapter creates.
     */
    private ImageCache imageCache = null;

    @Override
    protected final boolean shouldShowAd() {
        return helper.shouldShowAd(this, "none");
    }

    @Override
    protected final int getThemeStyle() {
        // Maps the two unpinned detail styles to their pinned counterparts. Any other style is
        // returned unchanged.
        int themeResId = super.getThemeStyle();
        if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeResId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return themeResId;
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
	protected final String getActivityTitle() {
        return getString(R.string.Gallery185876_activity_title);
    }

    @Override
    protected final void applyLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
        if (savedInstanceState != null) {
            // A bundle without the key shows captions, because the default is true.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsDefault;
        }
        imageCache = ImageCache.getInstance(this);

        // The receiver relies on this broadcast to confirm a wallpaper set directly through
        // WallpaperManager.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        // On a screen with density 2.0, the 16 dp page margin set below becomes 32 px.
        viewPager = (PhotoViewPager) findViewById(R.id.pager);
        // Set a margin on the photo pager view for the swipe between pictures gap
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        if (useIntentPosition) {
            Bundle extras = getIntent().getExtras();
            // Missing extras and a missing key both give -1, and in that case no page is selected
            // explicitly.
            int photoIndex = extras != null ? extras.getInt("index_position", -1) : -1;
            if (photoIndex != -1) {
                viewPager.selectPage(photoIndex, false);
            }
        }

        // refreshAds reloads the same banner placement into the same layout.
        AdLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.BannerPlacement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

	@Override
    public final void refreshAds() {
		super.refreshAds();
        AdLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.BannerPlacement.CONTENT);
	}
	
	/**
	 * Returns null when sharing is off, when the index has no asset, or when the copy or the URI
	 * lookup fails. The asset is copied in 1024-byte chunks into getFilesDir under a name made of
	 * the current time in milliseconds and the asset's extension; for example, an asset ending in
	 * ".png" becomes "<millis>.png".
	 */
	private Intent createShareIntent(int i) {
        if (!shareEnabled) {
            return null;
        }

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
        String assetPath = getPhotoAssetPath(i);
        if (assetPath != "") {
            // lastIndexOf keeps the dot, so the extension is ".jpg", not "jpg".
            String extension = assetPath.substring(assetPath.lastIndexOf("."));
            String fileName = System.currentTimeMillis() + extension;
            File locationFile = new File(getFilesDir(), fileName);

            try {
                android.content.res.AssetManager assetManager = getAssets();
                try (InputStream inputStream = assetManager.open(assetPath);
                     FileOutputStream outputStream = new FileOutputStream(locationFile)) {
                    byte[] buffer = new byte[1024];
                    int length;

                    while ((length = inputStream.read(buffer, 0, buffer.length)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }
                }

                // The authority is the package name plus ".provider". FileProvider throws
                // IllegalArgumentException when no matching provider covers the file; the catch
                // below turns that into null.
                Uri photoUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", locationFile);
                // Lets the receiving app read the content URI without holding any storage
                // permission.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, photoUri);
                return intent;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
	}
	
	private Intent createShareChooser(int i) {
        if (!shareEnabled) {
            return null;
        }

		Intent intent = createShareIntent(i);
        if (intent != null) {
            // A null from createShareIntent is passed through, so callers must check before
            // calling startActivity.
            return Intent.createChooser(intent, getString(R.string.share_using));
        }
        return null;
	}

    private String getPhotoAssetPath(int i) {
        // Maps a page index to "Gallery185876/gallery_0/" plus that array entry. An index outside
        // the array, such as 5 for a five-entry array, or an empty entry gives "".
        String prefix = "Gallery185876" + "/gallery_0/";
        String[] photos = getResources().getStringArray(R.array.Gallery185876_photo_files);
        if (i >= 0 && i < photos.length) {
            String fileName = photos[i];
            if (!"".equals(fileName)) {
                 return prefix + fileName;
            }
        }
        return "";
    }
	
	private void showCaption(int i, boolean revealed, boolean animate) {
        // Indices below zero or at getCount and above are ignored. This matters for
        // onPageScrolled, which asks for position + 1 even on the last page.
        if (i >= 0) {
            if (i < adapter.getCount()) {
                // instantiateItem hands back the fragment already held for this position or
                // creates one, and the adapter's override records it in the weak cache.
                PhotoViewerFragment existingItem = (PhotoViewerFragment) adapter.instantiateItem(viewPager, i);
                if (existingItem != null) {
                    existingItem.setCaptionVisible(revealed, animate);
                }
            }
        }
	}
	
	// Page scrolled: update the captions of this page and the next one
	@Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        showCaption(position, captionsVisible, false);
        // On the last page, position + 1 equals getCount, and showCaption does nothing.
        showCaption(position + 1, captionsVisible, false);
	}

    // Page selected
    @Override
    public final void onPageSelected(int newPosition) {
        viewPager.currentTarget = null;
        // Captions are set without animation while paging; only the menu toggle animates.
        showCaption(newPosition, captionsVisible, false);
    }

    // Scroll state changed
    @Override
    public final void onPageScrollStateChanged(int state) { }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The captions and wallpaper items come from the menu resource and are removed according
		// to the flags. Share is added in code as an always-visible action with an icon.
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.captions: {
				// The current page animates the change. Cached pages are updated without
				// animation, and pages created later read the new flag through getItem's
				// captionsVisible argument.
				captionsVisible = !captionsVisible;
				int position = viewPager.getCurrentItem();
				showCaption(position, captionsVisible, true);

				for (int i = 0; i < adapter.getCount(); i++) {
                    Fragment cached = null;
                    // The reference is missing for positions never instantiated, and ref.get() is
                    // null once destroyItem has cleared it or the fragment has been collected.
                    WeakReference<Fragment> ref = adapter.fragmentCache.get(i);
                    if (ref != null) {
                        cached = ref.get();
                    }
					PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
					// The current page is skipped because it was already updated with animation
					// above.
					if (i != position && fragment != null) {
						fragment.setCaptionVisible(captionsVisible, false);
					}
				}
				return true;
			}
			case R.id.share: {
				// The item is consumed even when no chooser could be built.
				Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
				if (shareChooser != null) {
					startActivity(shareChooser);
				}
				return true;
			}
			case R.id.set_as_wallpaper: {
				setAsWallpaper();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

    private void setAsWallpaper() {
        // Exporting writes to public Pictures, so storage write permission comes first. When it is
        // already granted, the wallpaper is set at once; otherwise a grant arrives later through
        // onRequestPermissionsResult under code 2.
        permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // True after the user has denied the permission once without choosing not to be asked
            // again, so an explanation dialog is shown before asking.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // One listener serves both buttons, so only OK leads to a request; Cancel
                        // just closes the dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery185876_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    private void showPermissionRationale(String text, DialogInterface.OnClickListener l) {
        // Both buttons share l, which tells them apart through the which argument.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, l)
                .setNegativeButton(android.R.string.cancel, l)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Request for write external storage permission
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the page that is current when the result arrives, not when the request
                    // was made.
                    setWallpaper(viewPager.getCurrentItem());
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		// Entries are told apart only by group id, 1 for wallpaper and 3 for share; every item id
		// is 0.
		menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
        int position = viewPager.getCurrentItem();
		if (position != -1) {
			switch (item.getGroupId())
			{
                case 1: {
                    if (wallpaperEnabled) {
                        setAsWallpaper();
                    }
                    break;
                }
                // No entry here uses group 2; such an item is consumed without any action.
                case 2:
                    break;
				case 3: {
                    if (shareEnabled) {
                        Intent intent = createShareChooser(position);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
				}
                default:
                    // Groups other than 1, 2 and 3 go to the superclass.
                    return super.onContextItemSelected(item);
			}
            return true;
		}
		return super.onContextItemSelected(item);
	}

    private void setWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        // On API 9 and later, or when WallpaperAppLauncher.isPreferred() is true, the chooser path
        // is taken. Otherwise the asset stream goes straight to WallpaperManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperAppLauncher.isPreferred()) {
            setWallpaperViaIntent(position);
        } else {
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                    // Set before setStream so that the change broadcast can confirm success; the
                    // catch resets it.
                    wallpaperPending = true;
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    wallpaperManager.setStream(inputStream);
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Exports the photo to public storage and resolves it to a MediaStore content URI, then offers
     * it to "set as" handlers. If the content URI is null, it returns without a message of its own.
     */
    private void setWallpaperViaIntent(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
            Uri exportedPhotoUri = exportPhoto(position, wallpaperEnabled);
            String filePath = exportedPhotoUri.getPath();

            File tempFile = new File(filePath);

            Uri contentUri = getMediaStoreUri(this, tempFile);
            if (contentUri == null) {
                return;
            }
            // ATTACH_DATA with an image type reaches "set as" handlers. The type is given both as
            // the intent type and as a "mimeType" extra.
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(contentUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                Gallery185876_Content.this.startActivity(chooser);
            } catch (ActivityNotFoundException e) {
                if (WallpaperAppLauncher.isEnabled()) {
                    WallpaperAppLauncher.launch(Gallery185876_Content.this);
                } else {
                    try {
                        if (assetPath != "") {
                            try (InputStream bitmapStream = getResources().getAssets().open(assetPath)) {
                                wallpaperPending = true;
                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery185876_Content.this);
                                wallpaperManager.setStream(bitmapStream);
                            } catch (IOException e2) {
                                wallpaperPending = false;
                                Toast.makeText(Gallery185876_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException e3) {
                        // ignored
                    }
                }
            }
        }
    }

    private static Uri getMediaStoreUri(Context context, File file) {
        // Finds the MediaStore row whose DATA column equals the file's absolute path and builds
        // its content URI from the _id; for example, id 42 gives EXTERNAL_CONTENT_URI followed by
        // "/42". When no row matches and the file exists, a row holding only DATA is inserted, and
        // that insert's URI is returned. A missing file gives null.
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        // moveToFirst is false for an empty result, which leads to the insert branch.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // The cursor is closed on both the found and the not-found paths.
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    /**
     * Every wallpaper change triggers this receiver, including changes made through the chooser
     * path. It toasts only while wallpaperPending is set, and clearing the flag limits it to one
     * toast per direct set.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private Uri exportPhoto(int i, boolean isWallpaper) {
        String assetPath = getPhotoAssetPath(i);
        if (assetPath != "") {
            Uri fileUri = Uri.parse(assetPath);
            if (fileUri != null) {
                String fileName = fileUri.getLastPathSegment();
                String extension = fileName.substring(fileName.lastIndexOf("."));
                String baseName;
                if (!isWallpaper) {
                    baseName = "image";
                    if (fileName != null && !"".equals(fileName)) {
                        baseName = fileName;
                    } else {
                        extension = ".jpg";
                    }
                } else {
                    // For a wallpaper, an asset "x.png" is saved as "wallpaper.png", or as
                    // "wallpaper1.png" when that name is taken.
                    baseName = "wallpaper";
                    if (fileName == null || "".equals(fileName)) {
                        extension = ".jpg";
                    } else {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                    }
                }

                File storageDir;
                // On API 8 and later, the public Pictures directory comes from the platform; older
                // versions build the same folder from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    storageDir = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Dinosaur Wallpaper");
                } else {
                    storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dinosaur Wallpaper");
                }
                // Creates the folder and any missing parents.
                if (!storageDir.exists()) {
                    storageDir.mkdirs();
                }

                String uri = null;
                String path = storageDir.getAbsolutePath();
                if (path != null) {
                    uri = uniqueFileUri(path, baseName, extension);
                }

                Uri contentUri;
                if (uri != null) {
                    contentUri = Uri.parse(uri);
                } else {
                    contentUri = null;
                }

                File targetFile;
                if (contentUri != null) {
                    targetFile = new File(contentUri.getPath());
                } else {
                    targetFile = null;
                }

                if (targetFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed; otherwise it throws an
                        // IOException, which the catch below handles.
                        AssetFileDescriptor fd = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(fd, targetFile);

                        // The scan runs asynchronously. If getMediaStoreUri queries before it is
                        // done, it inserts the row itself.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The partial file is removed and a toast is shown, but the URI is still
                        // returned afterwards.
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return contentUri;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String path, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(path, fileName);
        int incremental = 0;
        while (file.exists()) {
            fileName = baseName + (++incremental) + extension;
            file = new File(path, fileName);
        }
        return "file://" + path + File.separator + fileName;
    }

    private static void copyAssetToFile(AssetFileDescriptor source, File target) throws IOException {
        // Copies through 8 KB buffered streams until read returns -1. Copy and close errors are
        // logged and rethrown, and both streams are closed in finally.
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(source.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(target));
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A bundle without the key gives true. The flag is set before super restores the rest
            // of the state.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    /**
     * Builds pages from three parallel arrays: files, titles and captions. The count comes from
     * the files array, so titles and captions need at least as many entries or getItem goes out of
     * bounds.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references to the instantiated fragments, by position.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            Resources res = Gallery185876_Content.this.getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Gallery185876_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery185876_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery185876_photo_captions);

                if (photoFiles == null || photoTitles == null || photoCaptions == null)
                    return null;

                // Uses the same asset prefix as getPhotoAssetPath. captionsVisible at creation
                // time seeds the new fragment, so pages created after a toggle follow the current
                // setting.
                return PhotoViewerFragment.newInstance(
                        "Gallery185876" + "/gallery_0/" + photoFiles[position],
                        photoTitles[position],
                        photoCaptions[position],
                        captionsVisible,
                        imageCache);
            }

            return null;
        }

        @Override
        public final int getCount() {
            // The array is read again on every call.
            String[] photoFiles = getResources().getStringArray(R.array.Gallery185876_photo_files);
            return photoFiles.length;
        }

        /**
         * Remembers the instantiated fragment for its position.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position or builds one
            // through getItem. Any older reference is cleared before being replaced.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> ref = fragmentCache.get(position);
                if (ref != null) {
                    ref.clear();
                }

                ref = new WeakReference<>(fragment);
                fragmentCache.put(position, ref);
            }

            return object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The map entry is kept with a cleared reference, so the caption toggle sees ref.get()
            // return null and skips that position.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = fragmentCache.get(position);
            if (ref != null) {
                ref.clear();
            }
        }
    }
}
