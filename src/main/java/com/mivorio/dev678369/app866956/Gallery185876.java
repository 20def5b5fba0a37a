/*
 * Shows a scrollable index of photos stored as app assets, as a grid or a single column, and lets
 * the user open, share or set a photo as wallpaper. The adapter builds square thumbnails from a
 * string array of asset file names. Each holder reports taps to onPhotoClick and fills a
 * long-press menu whose item id is the adapter position. onContextItemSelected routes that menu
 * choice either to a share chooser, or through a storage permission check to setWallpaper. The
 * wallpaperPending flag is shared with the wallpaper-changed receiver so a success toast appears
 * only for changes this activity started.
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
import java.io.OutputStream;

/**
 * <p>This activity displays an index of photos either as a single column list or as a grid.
 * Photos can be opened, set as wallpaper or shared from a context menu.</p>
 */
public class Gallery185876 extends MivorioActivity implements PhotoClickListener {

    /**
     * Static so the static PhotoHolder can read it; computed once at class load. It gates the
     * wallpaper menu item, the permission branch and both wallpaper methods.
     */
    private static boolean wallpaperEnabled = !AppFlags.isWallpaperDisabled();
    /**
     * Not reassigned in this class, so the share item is offered and handled whenever the menu
     * appears.
     */
    private static boolean shareEnabled = true;

    //region onCreate
    private static MivorioActivity.AdHelper helper = new MivorioActivity.AdHelper();
    @Override
    protected final boolean shouldShowAd() {
        // Delegates to the shared static helper with the key "none".
        return helper.shouldShowAd(this, "none");
    }

    @Override
    public final String[] getActivityClassNames() {
        // Class names come from a resource array rather than from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery185876_activity_title);
    }

    @Override
    protected final boolean isBackEnabled() {
        return false;
    }

    /** Screen name */
    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final void applyLayout() {
        // The layout must provide the ids recycler and contentAdLayout that onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }

    //endregion

    int permissionRequestCode;
    /**
     * The same instance must be passed to unregisterReceiver in onDestroy, so it is held as a
     * final field.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    //region globals
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter adapter;
    /**
     * -1 means not yet resolved; onCreate fills it from ActionMenuHandler only while it still
     * holds -1.
     */
    int menuIndex = -1;
    private int selectedIndex = -1;
    //endregion

    //region Activity Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // add this receiver to override the default wallpaper set message
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the activity's whole lifetime so the broadcast that follows a setStream
        // call reaches the receiver.
        registerReceiver(wallpaperReceiver, filter);

        if (menuIndex == -1) {
            menuIndex = ActionMenuHandler.getMenuIndex(this);
        }
        setupViews();

        // Set up the view
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null){

            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Calculate screen metrics
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Worked example: a 1000x1800 display gives thumbSize = min(333, 600) = 333 and
            // columnCount = 1000 / 333 = 3.
            columnCount = display.getWidth() / thumbSize;

            // If integer division dropped a remainder, one more column is added: 1000 / 333.0 =
            // 3.003 > 3, so columnCount becomes 4 and thumbSize becomes 1000 / 4 = 250. A
            // 1080-wide display gives exactly 3 columns of 360 with no extra column.
            if (columnCount < (double)display.getWidth() / thumbSize) {
                columnCount++;
            }
            // Override thumbSize to fill width perfectly
            thumbSize = display.getWidth() / columnCount;

            // Lets RecyclerView skip measuring itself again when adapter contents change.
            recyclerView.setHasFixedSize(true);

            // layoutType is initialised to 1 at construction, before onCreate runs, and is not
            // changed here, so the grid branch is the one taken; 0 or any other value gives a
            // single column.
            switch (layoutType) {
                case 0: {   // Single column
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {   // Grid
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                }
                default : {
                    layoutManager = new LinearLayoutManager(this);
                }
            }
            recyclerView.setLayoutManager(layoutManager);

            // Specify the adapter
            adapter = new GalleryAdapter(this, thumbSize, this);

            // Set up the recycler
            if (layoutType == 1) {
                // Spacing is only added for the grid; the single column list has none.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4)); // 4dp space on all side for grid photo index
            }
            // The adapter receives thumbSize as its column width, so each thumbnail is a thumbSize
            // square that exactly fills a grid column.
            recyclerView.setAdapter(adapter);
        }

        // Loaded after the views are set up so the banner container already exists.
        AdLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.BannerPlacement.CONTENT);
    }
    //endregion

    private int layoutType = 1;

    //region thumbnail creation
    private int thumbSize = 0;
    private int columnCount = 0;        // used to control the number of columns in the grid
    //endregion

    //region onDestroy
    @Override
    public void onDestroy() {
        // unregister the wallpaper change receiver
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }
    //endregion

    //region onStart
    @Override
    public void onStart() {
        super.onStart();
    }
    //endregion

    //region onStop
    @Override
    public void onStop() {
        super.onStop();
    }
    //endregion

    //region onPause
    @Override
    public void onPause() {
        super.onPause();
    }
    //endregion

    //region onResume
    @Override
    public void onResume() {
        super.onResume();
    }
    //endregion

    //region back pressed
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    //endregion

    //region UI methods
    @Override
    public final void refreshAds() {
        super.refreshAds();

        // forward it to the ad loader
        AdLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.BannerPlacement.CONTENT);
    }
    //endregion

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The id is the adapter position stored by PhotoHolder.onCreateContextMenu; -1 is
        // RecyclerView's NO_POSITION when the holder was no longer bound, and is passed to the
        // base class.
        final int index = item.getItemId();
        if (index == -1) {
            return super.onContextItemSelected(item);
        }
        // Group ids match those added in onCreateContextMenu: 1 for wallpaper, 3 for share. Group
        // 2 is consumed without any action.
        switch (item.getGroupId()) {
            case 1: {
                if (wallpaperEnabled) {
                    // The dialog listener reads this field when it requests the permission, and 2
                    // is the code handled in onRequestPermissionsResult.
                    permissionRequestCode = 2;
                    pendingItemId = index; // store the id for a call back
                    int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // True when the user has denied the permission before, so an explanation
                        // is shown first. Cancel in that dialog does nothing and the pending
                        // wallpaper is never set.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String msg = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery185876.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                    }
                                }
                            };

                            new AlertDialog.Builder(this)
                                    .setMessage(msg)
                                    .setPositiveButton(android.R.string.ok, onClickListener)
                                    .setNegativeButton(android.R.string.cancel, onClickListener)
                                    .create()
                                    .show();
                        }
                        else {
                            // Uses the literal 2, the same code as permissionRequestCode, so the
                            // result reaches the same case.
                            ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        // Permission already held, so the wallpaper is set at once with no
                        // callback.
                        setWallpaper(pendingItemId);
                    }
                }
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                if (shareEnabled) {
                    Intent intent = null;
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String photoAssetPath = getPhotoAssetPath(index);
                    if (photoAssetPath != "") {
                        shareIntent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse("content://com.mivorio.dev678369.app866956.provider.FileAssetProvider/"
                                        .concat(photoAssetPath)));
                        intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    }
                    // intent stays null for an empty array entry, so nothing is launched.
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;
            }
            default: {
                return super.onContextItemSelected(item);
            }
        }
        // Groups 1 to 3 report the item as handled even when their feature flag is off.
        return true;
    }

    private int pendingItemId;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only code 2, the wallpaper storage request, is handled here; other codes go to the
            // base class.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted, set the pending wallpaper
                    setWallpaper(pendingItemId);
                }
                // A denied or cancelled request just returns, leaving pendingItemId unused.
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No menu items of its own, so every selection goes to the base class.
        switch (item.getItemId()){
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //region data methods
    private String getPhotoAssetPath(int index) {
        // The index is an adapter position used directly into this array, so the entry acted on is
        // the one at the same position as the tapped thumbnail; an index past the end throws
        // ArrayIndexOutOfBoundsException.
        final String[] photo_files = getResources().getStringArray(R.array.Gallery185876_photo_files);
        // Example: entry "a.jpg" gives "Gallery185876/gallery_0/a.jpg"; an empty entry gives "".
        return !"".equals(photo_files[index]) ? "Gallery185876" + "/gallery_0/" + photo_files[index] : "";
    }
    //endregion

    //region image methods
    private static Uri getMediaStoreUri (Context context, File img) {
        String absolutePath = img.getAbsolutePath();
        // Looks for an existing MediaStore row whose _data column equals the file's absolute path.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // the image is already known to the media store
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        // Only an existing file is inserted, with just its path; the insert result is returned as
        // is and may be null.
        if (img.exists()) {
            // add the image to the media store
            ContentValues values = new ContentValues();
            values.put("_data", absolutePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    private void setWallpaperViaIntent(int index) {
        if (wallpaperEnabled) {
            final String photoAsset = getPhotoAssetPath(index);
            if (photoAsset != "") {
                // export the file first
                Uri filePhoto = exportPhoto(index, wallpaperEnabled);

                // get the media store uri
                Uri mediaStoreUri = getMediaStoreUri(Gallery185876.this, new File(filePhoto.getPath()));
                if (mediaStoreUri != null) {
                    // ATTACH_DATA opens apps that accept an image, such as a set-as-wallpaper
                    // screen. The read and write grant flags let the chosen app open the
                    // MediaStore URI.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaStoreUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    // Create the chooser
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // start the intent
                    try {
                        startActivity(chooser);
                    }
                    catch (ActivityNotFoundException e) {
                        // With no app able to handle the chooser, the wallpaper app launcher is
                        // tried first, then the asset is streamed straight to WallpaperManager.
                        if (WallpaperAppLauncher.isEnabled()) {
                            WallpaperAppLauncher.launch(this);
                            return;
                        }
                        // else try the default wallpaper manager
                        try {
                            if (photoAsset != "") {
                                try (InputStream is = getResources().getAssets().open(photoAsset)) {
                                    // Set before setStream so the receiver sees it when the
                                    // wallpaper-changed broadcast arrives.
                                    wallpaperPending = true;
                                    WallpaperManager.getInstance(this).setStream(is);
                                } catch (IOException ioe) {
                                    // Cleared on failure so a later, unrelated wallpaper change
                                    // shows no success toast.
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        catch (NullPointerException npe) {
                            // continue without setting the wallpaper
                        }
                    }
                }
            }
        }
    }

    private void setWallpaper(int index) {
        if (wallpaperEnabled) {
            // Below API 9 (Gingerbread), unless the launcher is preferred, the asset is streamed
            // directly; on newer versions the exported-file chooser path is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperAppLauncher.isPreferred()) {
                final String photoAsset = getPhotoAssetPath(index);
                if (photoAsset != "") {
                    try (InputStream is = getResources().getAssets().open(photoAsset)) {
                        wallpaperPending = true;
                        WallpaperManager.getInstance(this).setStream(is);
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // Returns so the intent path is not also run after a direct set.
                return;
            }
            setWallpaperViaIntent(index);
        }
    }

    private boolean wallpaperPending = false;

    final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // Only changes this activity started show the toast, since the broadcast also fires
            // for wallpaper changes made elsewhere.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // to ensure only one
                wallpaperPending = false;
            }
        }
    }

    private static String uniqueFileUri(String folder, String baseName, String extension)
    {
        String fileName = baseName + extension;
        File file = new File(folder, fileName);
        int i = 0;
        while (file.exists()) {
            i++;
            fileName = baseName + i + extension;
            file = new File(folder, fileName);
        }

        return "file://" + folder + File.separator + fileName;
    }

    /**
     * Copies the asset in 8 KB chunks. Errors are printed and rethrown, and both streams are
     * closed in finally.
     */
    private static void copyAssetToFile(AssetFileDescriptor srcFile, File destFile) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(srcFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            int n = 0;
            // read returns -1 at the end of the stream; only the n bytes actually read are
            // written.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    //region export
    private Uri exportPhoto(int index, boolean renameAsWallpaper) {
        final String photoAsset = getPhotoAssetPath(index);
        if (photoAsset != "") {
            Uri photoAssetUri = Uri.parse(photoAsset);
            if (photoAssetUri == null) {
                return null;
            }

            //region Photo file name
            String namePrefix = photoAssetUri.getLastPathSegment();
            // Taken from the last dot onward, so "photo12.png" gives ".png" and "a.b.jpg" gives
            // ".jpg".
            String nameSuffix = namePrefix.substring(namePrefix.lastIndexOf("."));

            // For wallpaper the base name becomes "wallpaper" and the extension is kept, so
            // "photo12.png" is exported as wallpaper.png, or wallpaper1.png if that exists.
            // Otherwise the original name is kept.
            if (renameAsWallpaper) {
                // determine the extension and set the name to wallpaper
                if (namePrefix != null && !"".equals(namePrefix)) {
                    nameSuffix = namePrefix.substring(namePrefix.lastIndexOf("."));
                    namePrefix = "wallpaper";
                } else {
                    namePrefix = "wallpaper";
                    nameSuffix = ".jpg";
                }
            }
            else {
                if (namePrefix == null || "".equals(namePrefix)) {
                    namePrefix = "image";
                    nameSuffix = ".jpg";
                }
            }
            //endregion

            //region Copy photo asset to the Pictures directory
            File appFolder = null;
            // getExternalStoragePublicDirectory exists from API 8 (Froyo); older versions build
            // the same Pictures subfolder path from the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                appFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        File.separator + "Dinosaur Wallpaper");
            } else {
                appFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dinosaur Wallpaper");
            }
            // make the directory if needed
            if (!appFolder.exists()) {
                // mkdirs also creates any missing parent folders.
                appFolder.mkdirs();
            }

            String exportedPhotoUri = null;    // reset the uri
            String uriToWrite = appFolder.getAbsolutePath();
            // The folder's absolute path is the base for the unique name, so the URI names a file
            // inside that folder.
            if (uriToWrite != null) {
                // get a unique file path in the desired directory
                String uf = uniqueFileUri(uriToWrite, namePrefix, nameSuffix);
                if (uf != null) {
                    exportedPhotoUri = uf;
                }
            }

            // Create the local file
            Uri exportedPhotoAssetUri;
            if (exportedPhotoUri != null) {
                exportedPhotoAssetUri = Uri.parse(exportedPhotoUri);
            }
            else {
                exportedPhotoAssetUri = null;
            }
            File exportedPhotoFile = null;                    // reset the file
            if (exportedPhotoAssetUri != null) {
                exportedPhotoFile = new File(exportedPhotoAssetUri.getPath());    // create the file which will be duplicated
            }
            if (exportedPhotoFile != null) {
                try {
                    // AssetManager.openFd only opens assets stored uncompressed. If the copy
                    // fails, the error is printed, the partial file is deleted and the failure
                    // toast is shown. The URI is still returned.
                    copyAssetToFile(getResources().getAssets().openFd(photoAsset), exportedPhotoFile);

                    // Inform the Media Scanner
                    Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportedPhotoAssetUri);
                    sendBroadcast(scannerIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Deleting removes a partly written copy so the unique name can be reused.
                    exportedPhotoFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            //endregion
            return exportedPhotoAssetUri;
        }
        return null;
    }
    //endregion
    //endregion


    @Override
    public final void onPhotoClick(int index) {
        Class<?> contentClass = null;
        try {
            // Looked up by name so a missing content activity is silently ignored instead of
            // failing to compile or link.
            contentClass = Class.forName("com.mivorio.dev678369.app866956.Gallery185876_Content");
            Intent galleryContentActivityIntent = new Intent(this, contentClass);
            // CLEAR_TOP reuses an existing content activity in the task rather than stacking
            // another, and the tapped position is passed under the key index_position.
            galleryContentActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            galleryContentActivityIntent.putExtra("index_position", index);
            ActivityLauncher.start(this, galleryContentActivityIntent);
        }
        catch (ClassNotFoundException e) {
            // the content activity is not available
        }
    }

    /** Adapter class for the RecyclerView housing the photo gallery. */
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        Resources resources;

        /**
         * This adapter lists the photo_index_files array, while the activity's actions read
         * photo_files at the same position.
         */
        int photoFilesRes = R.array.Gallery185876_photo_index_files;
        String[] photoFiles;

        private PhotoClickListener clickListener;
        private final LayoutInflater inflater;
        /**
         * A shared cache from ImageCache.getInstance, so thumbnails can be reused across adapter
         * instances.
         */
        private ImageCache imageCache = null;

        // used to make the thumbnail square
        private int columnWidth;

        public GalleryAdapter(final Context context, int columnWidth, final PhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = resources.getStringArray(photoFilesRes);
            this.columnWidth = columnWidth;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            // One row or cell per entry in the index array, including empty entries.
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoHolder(view, columnWidth, clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            PhotoHolder photoHolder = (PhotoHolder) holder;

            // check the holder still exists
            if (photoHolder != null && photoHolder.thumbnail != null) {
                // Built the same way as getPhotoAssetPath, but without the empty-entry check.
                String photoAssetPath = "Gallery185876" + "/gallery_0/" + photoFiles[i];
                ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, photoAssetPath);
                // The tag records which asset this recycled ImageView is waiting for; it is
                // cleared when the cache returns a drawable at once.
                photoHolder.thumbnail.setTag(photoAssetPath);
                // A non-null result means the bitmap was already cached and can be shown without
                // waiting for the task.
                BitmapDrawable drawable = imageCache.getDrawable(photoAssetPath, task);
                if (drawable != null) {
                    photoHolder.thumbnail.setImageDrawable(drawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Holder for a single square photo thumbnail; handles clicks and the photo context menu.
         */
        public final static class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener listener;

            public PhotoHolder(View itemView, int columnWidth, PhotoClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // Without either action, no context menu listener is set, so a long press shows no
                // menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Width and height are both columnWidth, giving a square thumbnail, such as
                    // 250x250 in the 1000-pixel example. These are LinearLayout params, so the
                    // thumbnail's parent in the entry layout is a LinearLayout.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            columnWidth, columnWidth
                    );
                    thumbnail.setLayoutParams(layoutParams);
                }
            }


            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // The position may be NO_POSITION (-1) if the item was removed, and it is
                    // passed on unchecked.
                    int clickedPhotoId = getAdapterPosition();
                    listener.onPhotoClick(clickedPhotoId);
                }
            }

            // add the context menu options
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each MenuItem's id, which onContextItemSelected reads back
                // as the photo index.
                int itemId = getAdapterPosition();

                // define the title
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // add the wallpaper item
                if (wallpaperEnabled) {
                    // Group 1 selects the wallpaper branch in onContextItemSelected.
                    menu.add(1, itemId, 0, R.string.photo_context_menu_wallpaper);
                }
                // add the share item
                if (shareEnabled) {
                    // Group 3 selects the share branch in onContextItemSelected.
                    menu.add(3, itemId, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

}
