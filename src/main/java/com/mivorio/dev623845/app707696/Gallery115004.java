/*
 * Shows a scrollable grid of photo thumbnails stored as app assets, opens a detail screen for a
 * tapped photo, and offers set-as-wallpaper and share actions from a long-press menu. onCreate
 * sizes square thumbnails from the display and builds PhotoAdapter, whose view holders send taps
 * to onIndexClick and build context menus where the group id picks the action and the item id
 * carries the adapter position. onContextItemSelected shares through a content provider URI, or
 * asks for storage permission before calling setWallpaper. setWallpaper either streams the asset
 * straight into WallpaperManager or copies it into public Pictures, registers it with MediaStore
 * and offers an ATTACH_DATA chooser. The wallpaperPending flag is shared with WallpaperReceiver,
 * which is registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev623845.app707696;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
 * Implements IndexClickListener so each PhotoViewHolder can hand a tapped position back to
 * onIndexClick on this activity.
 */
public class Gallery115004 extends MivorioActivity implements IndexClickListener {

    /**
     * Static so the static nested PhotoViewHolder can read it when deciding whether to attach a
     * context menu.
     */
    private static boolean shareEnabled = true;
    /**
     * Evaluated once, when the class is initialised; it gates the wallpaper menu entry, its
     * context-menu handling and setWallpaper itself.
     */
    private static boolean wallpaperEnabled = !ShareHelper.isWallpaperDisabled();
    
    /**
     * Shared by every instance of this screen and consulted only by isSettingEnabled.
     */
    private static MivorioActivity.ScreenSettings screenSettings = new MivorioActivity.ScreenSettings();

    @Override
    protected boolean isTopLevelActivity() {
        // Marks this screen as a child screen for the base activity.
        return false;
    }

    @Override
    protected String getActivityType() {
        return "Photo Index";
    }

    /**
     * -1 means not yet resolved, so onCreate looks the theme up once per instance.
     */
    int themeResId = -1;
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Listening for ACTION_WALLPAPER_CHANGED lets WallpaperReceiver confirm a wallpaper this
        // screen set; each registration is paired with the unregister in onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

        registerReceiver(wallpaperReceiver, filter);

        if (themeResId == -1) {
            themeResId = OptionsMenuHelper.resolveThemeResId(this);
        }

        setupActionBar();
        // If the layout has no recycler, the whole grid setup below is skipped, but the banner
        // still loads.
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Takes a third of the shorter side, e.g. a 1000x1900 display gives min(333, 633) =
            // 333 pixels.
            int smallerDimension = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Fit a whole number of columns across the screen width
            thumbnailSize = smallerDimension;
            // Integer division floors, so the check below compares against the exact quotient and
            // adds a column when the width is not a whole multiple: 1000/333 = 3, but 1000/333.0 ≈
            // 3.003, so there are 4 columns.
            columnCount = display.getWidth() / smallerDimension;
            if (columnCount < (double) display.getWidth() / smallerDimension) {
                columnCount++;
            }

            // Recomputed so the columns exactly fill the width, e.g. 1000/4 = 250 pixels per
            // square thumbnail.
            thumbnailSize = display.getWidth() / columnCount;
            // Tells RecyclerView that changes to its items never change its own size, so it can
            // skip relayout of itself.
            recyclerView.setHasFixedSize(true);

            // layoutType is 1 unless changed, so the grid branch is the normal case; any unknown
            // value falls back to a list.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);


            // Passes this activity as the click listener, so view holders created by the adapter
            // route taps to onIndexClick.
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutType == 1) {
                // Spacing is only added in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4));
            }
            recyclerView.setAdapter(adapter);
        }

        // Runs whether or not the recycler was found.
        AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void refreshAds() {
        super.refreshAds();
        // Reloads the banner after the base class refresh.
        AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    private static String uniqueFileUri(String directory, String beginning, String finalBit) {
        String name = beginning + finalBit;
        File dest = new File(directory, name);
        int trailingNumber = 0;
        while (dest.exists()) {
            trailingNumber++;
            name = beginning + trailingNumber + finalBit;
            dest = new File(directory, name);
        }
        return "file://" + directory + File.separator + name;
    }

    private Uri copyPhotoToPictures(int index, boolean asWallpaper) {
        String fileAssetName = getPhotoPath(index);
        if (fileAssetName != "") {

            Uri fileAssetUri = Uri.parse(fileAssetName);
            if (fileAssetUri != null) {
                String filenameBeginning;
                String filenameEnd;


                String lastSegment = fileAssetUri.getLastPathSegment();
                // Keeps the dot, e.g. "photo.png" gives ".png".
                String extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                if (asWallpaper) {
                    // Wallpaper copies are named wallpaper, wallpaper1, and so on, keeping the
                    // source extension.
                    filenameBeginning = "wallpaper";
                    if ((lastSegment == null) || ("".equals(lastSegment))) {
                        filenameEnd = ".jpg";
                    } else {
                        filenameEnd = lastSegment.substring(lastSegment.lastIndexOf("."));
                    }
                } else {
                    if ((lastSegment != null) && !("".equals(lastSegment))) {
                        filenameBeginning = lastSegment;
                        filenameEnd = extension;
                    } else {
                        filenameBeginning = "image";
                        filenameEnd = ".jpg";
                    }
                }

                File picturesDirectory;
                Uri dstUri = null;
                // getExternalStoragePublicDirectory exists from API 8; older builds assemble the
                // same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sample Gallery");
                } else {
                    picturesDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Sample Gallery");
                }

                if (!picturesDirectory.exists()) {
                    // Creates the folder and any missing parents before uniqueFileUri probes it
                    // for free names.
                    picturesDirectory.mkdirs();
                }

                String outputUri;
                String picturesPath = picturesDirectory.getAbsolutePath();
                if (picturesPath != null) {
                    outputUri = uniqueFileUri(picturesPath, filenameBeginning, filenameEnd);
                } else {
                    outputUri = null;
                }
                if (outputUri != null) {
                    dstUri = Uri.parse(outputUri);
                } else {
                    dstUri = null;
                }
                File dst;
                if (dstUri != null) {
                    dst = new File(dstUri.getPath());
                } else {
                    dst = null;
                }
                if (dst != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, which is caught below.
                        copyAsset(getResources().getAssets().openFd(fileAssetName), dst);
                        // Asks the media scanner to index the new file so gallery apps and
                        // MediaStore can see it; the scan runs asynchronously.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return dstUri;
            }
        }
        return null;
    }

    /**
     * Copies the asset into dstFile in 8 KB chunks until read returns -1. Any IOException is
     * logged and rethrown, and both streams are closed in finally.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File dstFile) throws IOException {
        InputStream src = null;
        OutputStream dstStream = null;
        try {
            byte[] buffer = new byte[8192];
            int numBytesRead = 0;

            src = new BufferedInputStream(descriptor.createInputStream());
            dstStream = new BufferedOutputStream(new FileOutputStream(dstFile));
            while ((numBytesRead = src.read(buffer)) != -1) {
                // Writes only numBytesRead bytes, since the last chunk is usually shorter than the
                // buffer.
                dstStream.write(buffer, 0, numBytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output stream flushes its last partial chunk to the file.
            try {
                if (src != null) {
                    src.close();
                }
                if (dstStream != null) {
                    dstStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps an adapter position to an asset-relative path under the gallery folder, or "" when that
     * array entry is empty. The resource array is re-read on each call, and index must be within
     * its bounds.
     */
    private String getPhotoPath(int index) {
        String[] photoAssetFiles = getResources().getStringArray(R.array.Gallery115004_photo_files);
        if (!photoAssetFiles[index].isEmpty()) {
            return "Gallery115004/gallery_707696_623845_115004/" + photoAssetFiles[index];
        }
        return "";
    }


    /**
     * Set just before this screen writes the wallpaper itself, and cleared by WallpaperReceiver or
     * on failure, so only those changes produce a success toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Applies the photo at index as the wallpaper by one of two routes. On old devices without
     * attach-data support, it writes the asset bytes directly. Otherwise, it copies the photo to
     * public storage and lets the user pick a handler through an ATTACH_DATA chooser.
     */
    private void setWallpaper(final int index) {
        if (wallpaperEnabled) {
            Uri uri;
            // Pre-Gingerbread devices lacking attach-data support skip the copy and chooser
            // entirely.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.supportsAttachData()) {
                try {
                    String fileAssetName = getPhotoPath(index);
                    if (fileAssetName != "") {
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(fileAssetName);
                        try {
                            // A successful setStream makes the system send
                            // ACTION_WALLPAPER_CHANGED, which the receiver turns into the success
                            // toast.
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
                // Returning here keeps the chooser route below from running as well.
                return;
            }


            if (wallpaperEnabled) {
                String fileAssetName = getPhotoPath(index);
                if (fileAssetName != "") {
                    // wallpaperEnabled is true here, so the copy gets the wallpaper file name.
                    uri = copyPhotoToPictures(index, wallpaperEnabled);
                    Uri imageUri = null;

                    File imageFile = new File(uri.getPath());
                    String absPath = imageFile.getAbsolutePath();

                    ContentResolver cr = getContentResolver();
                    String[] projection = new String[]{MediaStore.Images.Media._ID};
                    Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{absPath}, null);

                    if (cur != null && cur.moveToFirst()) {
                        int id = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));
                        imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else {
                        // When the scanner has not indexed the file yet, a row pointing at the
                        // path is inserted directly, but only if the copy actually exists.
                        if (imageFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, absPath);
                            imageUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }
                    if (cur != null) {
                        cur.close();
                    }

                    Intent intent = null;

                    if (imageUri != null) {
                        // ATTACH_DATA asks other apps to use the image for something, such as a
                        // wallpaper. The grant flags let the chosen app open the content URI.
                        intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(imageUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }

                    if (intent != null) {
                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chooser start in its own task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException exception) {
                            if (WallpaperSupport.hasFallbackPicker()) {
                                WallpaperSupport.openFallbackPicker(this);
                            }else {
                                try {
                                    String fileAssetName2 = getPhotoPath(index);
                                    if (fileAssetName2 != "") {
                                        wallpaperPending = true;
                                        InputStream stream = getResources().getAssets().open(fileAssetName2);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(stream);
                                        } finally {
                                            stream.close();
                                        }
                                    }
                                } catch (IOException e) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                } catch (NullPointerException e) {
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * An inner, non-static class so it can read and clear the activity's wallpaperPending.
     * Wallpaper changes made elsewhere leave the flag false and produce no toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Supplies one square thumbnail per entry of the index-files array. Thumbnails come from that
     * array, while the share and wallpaper actions use getPhotoPath's photo-files array; both are
     * looked up by the same adapter position.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        Resources resources;
        int photoFilesArrayId = R.array.Gallery115004_photo_index_files;
        String[] photoFiles;
        private ImageCache imageLoader = null;
        private int thumbnailSize;
        private IndexClickListener listener;

        public PhotoAdapter(final Context context, int thumbnailSize, IndexClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            // The item count is the length of the thumbnail array.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

            if ((photoHolder != null) && (photoHolder.thumbnail != null)) {
                String photoPath = "Gallery115004/gallery_707696_623845_115004/" + photoFiles[position];
                final ThumbnailLoadTask loadTask = new ThumbnailLoadTask(photoHolder.thumbnail, photoPath);
                // The tag records which path this view is waiting for. If loadBitmap returns a
                // cached drawable, it is shown at once and the tag is cleared; otherwise the image
                // is left to loadTask.
                photoHolder.thumbnail.setTag(photoPath);
                BitmapDrawable drawable = imageLoader.loadBitmap(photoPath, loadTask);
                if (drawable != null) {
                    photoHolder.thumbnail.setImageDrawable(drawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent for layout params but does not attach, since RecyclerView
            // attaches the view itself.
            View new_view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(new_view, thumbnailSize, listener);
        }

        /**
         * Static, so it reads the class-level shareEnabled and wallpaperEnabled flags directly.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private IndexClickListener listener;

            public PhotoViewHolder(View new_view, int properWidth, IndexClickListener listener) {
                super(new_view);

                this.listener = listener;

                new_view.setOnClickListener(this);
                // The context menu is hooked up only when at least one action is available, so a
                // long-press otherwise shows nothing.
                if ((wallpaperEnabled) || (shareEnabled)) {
                    new_view.setOnCreateContextMenuListener(this);
                }
                thumbnail = new_view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes the thumbnail a square of the computed width, e.g. 250x250 in the
                    // four-column example.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(properWidth, properWidth));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    int position = getAdapterPosition();
                    listener.onIndexClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group 1 means wallpaper and group 3 means share. The item id carries the
                    // adapter position, so onContextItemSelected knows which photo was pressed.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    public final void onIndexClick(final int index) {
        // The detail activity is found by name at run time; if the class cannot be loaded, the tap
        // does nothing.
        String activityName = "com.mivorio.dev623845.app707696.Gallery115004_Content";
        try {
            Class<?> clazz = Class.forName(activityName);
            Intent intent = new Intent(this, clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped position under the key index_position.
            intent.putExtra("index_position", index);
            ActivityStarter.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public String[] getActivityClasses() {
        // The list of activity classes is read from a shared resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Remembered so the rationale dialog's callback can request with the same code; 2 matches the
     * case in onRequestPermissionsResult.
     */
    int pendingRequestCode;

    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The photo waiting on the storage permission, used once the permission is granted.
     */
    private int pendingItemPosition;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected boolean isSettingEnabled() {

        // Delegates to the shared screenSettings with the key "none".
        return screenSettings.isEnabled(this, "none");

    }

    @Override
    protected final void setContentLayout() {
        // Called by the base activity to set this screen's layout.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected void onStop() {
        super.onStop();


    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    /**
     * Both fields are filled in by onCreate, e.g. 250 and 4 for a 1000-pixel-wide display.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;

    // 0 = list, 1 = grid
    private int layoutType = 1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    /**
     * Handles the context-menu actions built by PhotoViewHolder, where the group id selects the
     * action and the item id is the photo's adapter position. Anything else is passed to the base
     * class.
     */
    public boolean onContextItemSelected(MenuItem item) {
        boolean actionTaken = true;

        int position = item.getItemId();
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        pendingRequestCode = 2;
                        pendingItemPosition = position;
                        // Write permission is needed because setWallpaper copies the photo into
                        // public Pictures.
                        int permissionState = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionState != PackageManager.PERMISSION_GRANTED) {
                            // The rationale dialog is shown only when the system says the user
                            // should be told why. Its OK button requests with pendingRequestCode,
                            // so both request paths report back through case 2.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String rationale = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery115004.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        pendingRequestCode);
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                // Cancelled, no action needed
                                                break;
                                        }
                                    }
                                };
                                android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(rationale)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener);
                                dialog.create().show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }

                        } else {
                            // The permission is already held, so the wallpaper is set at once.
                            setWallpaper(pendingItemPosition);
                        }
                    }
                    break;

                case 2:
                    break;

                case 3:
                    if (shareEnabled) {
                        Intent result = null;
                        if (shareEnabled) {
                            // Shares through a content URI made of the app's asset provider
                            // authority plus the asset path, so the photo is read through the
                            // provider without copying it to storage.
                            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String photoPath = getPhotoPath(position);
                            if (photoPath != "") {
                                Uri imageUri = Uri.parse("content://com.mivorio.dev623845.app707696.provider.FileAssetProvider/" + photoPath);
                                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                result = Intent.createChooser(intent, getString(R.string.share_using));
                            }
                        }
                        if (result != null) {
                            startActivity(result);
                        }
                    }
                    break;

                default:
                    // Groups other than 1, 2 and 3 go to the base class.
                    actionTaken = super.onContextItemSelected(item);
            }

        } else {
            // NO_POSITION carries no photo, so the base class handles it.
            actionTaken = super.onContextItemSelected(item);
        }

        return actionTaken;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty grantResults means the request was interrupted. Only a grant continues
                // to setWallpaper; a denial does nothing.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    setWallpaper(pendingItemPosition);
                }
                break;

            default:
                // Other request codes go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected final String getActivityTitle() {
        // The title comes from this gallery's string resource.
        return getString(R.string.Gallery115004_activity_title);
    }
}
