/*
 * Shows the photos listed in string-array resources as swipeable pages, and lets the user toggle
 * captions, share the current photo, or set it as wallpaper. PhotoPagerAdapter builds one
 * PhotoViewerFragment per position and keeps weak references to live pages, so that a caption
 * toggle can reach pages other than the current one. The wallpaper path runs from a menu to
 * checkStoragePermissionThenSet, then through the permission result to setWallpaper. setWallpaper
 * copies the asset into the public pictures folder and either offers a "set as" chooser or streams
 * the asset to WallpaperManager. wallpaperPending is shared between setWallpaper and
 * WallpaperChangedReceiver so that only wallpaper changes started here report success.
 * captionState is saved with instance state and applied to each page as it is created or scrolled
 * into view.
 */
package com.mivorio.dev623845.app707696;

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
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class Gallery115004_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {


    /**
     * Static, so one launcher is shared by every instance of this activity; launch() delegates to
     * it.
     */
    private static MivorioActivity.Launcher launcher = new MivorioActivity.Launcher();
    int currentIndex = -1;
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    /**
     * When true, onCreate opens the pager at the "index_position" intent extra instead of the
     * first page.
     */
    private boolean useIntentIndex = true;
    /**
     * Evaluated once, when the activity object is constructed; it gates the wallpaper menu entries
     * and setWallpaper itself.
     */
    private boolean canSetWallpaper = !ShareHelper.isWallpaperDisabled();
    private boolean canShare = true;
    /**
     * Caption visibility used when there is no saved state; when false, the captions toggle is
     * removed from the options menu.
     */
    private boolean defaultCaptionState = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or by the change
     * broadcast, so the success toast appears only for changes made here.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption visibility, applied to every page and saved under "CaptionState".
     */
    private boolean captionState = defaultCaptionState;
    /**
     * Loaded in onCreate before the adapter exists, so every page the adapter builds receives the
     * loaded settings.
     */
    private ViewerSettings viewerSettings = null;
    /**
     * Request code that matches the storage permission result back to the wallpaper action in
     * onRequestPermissionsResult.
     */
    private static final int REQ_ID_WRITE_STORAGE_WALLPAPER = 2;
    /**
     * Read inside the rationale dialog's listener; checkStoragePermissionThenSet assigns it before
     * the dialog can be shown.
     */
    private int storageRequestCode;

    /**
     * The state-saving base class destroys fragments that go off-screen and rebuilds them through
     * getItem, so per-page state must come from fields such as captionState.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Maps position to a weak reference of the fragment shown there, so the caption toggle can
         * update pages that are not current without keeping destroyed fragments alive.
         */
        Map<Integer, WeakReference<Fragment>> pages = new HashMap<Integer, WeakReference<Fragment>>();

        @Override
        public int getCount() {
            // The page count comes from the file-name array alone; the title and caption arrays
            // are indexed with the same position, so they need at least as many entries.
            return getResources().getStringArray(R.array.Gallery115004_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources != null)
            {
                String[] fileNames = resources.getStringArray(R.array.Gallery115004_photo_files);
                String[] titleNames = resources.getStringArray(R.array.Gallery115004_photo_titles);
                String[] captionNames = resources.getStringArray(R.array.Gallery115004_photo_captions);
                if (fileNames != null && titleNames != null && captionNames != null)
                {
                    // The asset path is the fixed folder prefix plus fileNames[position], the same
                    // path getPhotoPath builds, so viewing, sharing and wallpaper all use one
                    // file.
                    return PhotoViewerFragment.newInstance("Gallery115004/gallery_707696_623845_115004/" + fileNames[position], titleNames[position], captionNames[position], captionState, viewerSettings);
                }
            }
            // Reached only when the resources or one of the arrays are unavailable.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment already attached at this position, or creates
            // one through getItem; setCaptionState uses this to reach a page's fragment.
            Object result = super.instantiateItem(container, position);
            if (result != null)
            {
                PhotoViewerFragment fragment = (PhotoViewerFragment)result;
                // Any earlier reference for this position is cleared before being replaced, so the
                // map holds at most one live reference per page.
                WeakReference<Fragment> oldRef = pages.get(position);
                if (oldRef != null) {
                    oldRef.clear();
                }
                pages.put(position, new WeakReference<Fragment>(fragment));
            }
            return result;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The entry stays in the map with a cleared reference, so later lookups return null
            // instead of a destroyed fragment.
            WeakReference<Fragment> oldRef = pages.get(position);
            if(oldRef != null) {
                oldRef.clear();
            }
        }
    }

    /*
     * Copies the photo asset into the public Pictures folder and returns the file URI of the copy.
     */
    private Uri copyImageToPictures(int position, boolean wallpaper) {
        // getPhotoPath gives "" for an out-of-range position or a blank file name, and that result
        // ends the copy here.
        String assetPath = getPhotoPath(position);
        if(assetPath == "") {
            return null;
        }
        Uri assetUri = Uri.parse(assetPath);
        if(assetUri == null) {
            return null;
        }
        String assetName = assetUri.getLastPathSegment();
        // Extension keeps its dot, for example "photo.png" gives ".png".
        String assetType = assetName.substring(assetName.lastIndexOf("."));
        String fileBase;
        // Wallpaper copies are always named "wallpaper" plus the extension; uniqueFileUri then
        // adds a counter so earlier copies are kept.
        if(wallpaper) {
            if(assetName != null && !"".equals(assetName)) {
                assetType = assetName.substring(assetName.lastIndexOf("."));
                fileBase = "wallpaper";
            } else {
                assetType = ".jpg";
                fileBase = "wallpaper";
            }
        } else {
            if(assetName != null && !"".equals(assetName)) {
                fileBase = assetName;
            } else {
                assetType = ".jpg";
                fileBase = "image";
            }
        }
        File copyFile = null;
        File targetFile;
        // From API 8 the public Pictures directory comes from the platform; older builds compose
        // the same path from the storage root.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
            targetFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + "Cute Laura Wallpaper");
        } else {
            targetFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cute Laura Wallpaper");
        }
        // Creates the target folder on first use so that the uniqueness check and the copy have a
        // directory to write into.
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }
        String targetPath = targetFile.getAbsolutePath();

        if(targetPath != null) {
            targetPath = uniqueFileUri(targetPath, fileBase, assetType);
        }

        Uri targetUri = null;
        if (targetPath != null) {
            targetUri = Uri.parse(targetPath);
            if (targetUri != null) {
                copyFile = new File(targetUri.getPath());
            }
        }

        if (copyFile != null) {
            try {
                copyAsset(getResources().getAssets().openFd(assetPath), copyFile);
                // make sure the gallery application knows about the new file
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
                // setWallpaper queries MediaStore for this path right after the copy; if the scan
                // has not finished by then, it inserts the row itself.
                sendBroadcast(intent);
            } catch (IOException e1) {
                // A failed copy is only logged; the URI of the intended target is still returned
                // to the caller.
                e1.printStackTrace();
            }
        }

        // Null is returned only when the asset path is empty or cannot be parsed.
        return targetUri;
    }

    private static String uniqueFileUri(String targetPath, String fileBase, String fileType) {
        String fileName = fileBase + fileType;
        File file = new File(targetPath, fileName);
        int indexer = 0;
        while(file.exists()) {
            indexer++;
            fileName = fileBase + indexer + fileType;
            file = new File(targetPath, fileName);
        }
        return "file://" + targetPath + File.separator + fileName;
    }

    private void setCaptionState(int position, boolean showState, boolean tryAnimation) {
         // Out-of-range positions are ignored, which lets onPageScrolled pass position + 1 on the
         // last page without a check.
         if(position >= 0 && position < adapter.getCount()) {
             // Fetches the fragment already attached at this position, or builds it, before
             // applying the caption state.
             PhotoViewerFragment fragment = (PhotoViewerFragment)adapter.instantiateItem(pager, position);
             if(fragment != null) {
                 fragment.setCaptionVisible(showState, tryAnimation);
             }
        }
    }

    /**
     * Copies the whole asset in 8192-byte chunks through buffered streams and closes both streams
     * in finally; read or close errors are logged and rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor assetFile, File target) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {  in = new BufferedInputStream(assetFile.createInputStream());

            // Output stream
            out = new BufferedOutputStream(new FileOutputStream(target));

            // Transfer bytes from in to out
            byte[] buf = new byte[8192];
            int len;
            // read returns -1 at end of stream; a shorter chunk is written with its actual length.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }catch (IOException e1) {
            e1.printStackTrace();
            throw e1;
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }
    /**
     * Shares a private copy of the asset: it writes the copy into the app's internal files
     * directory and exposes it through a FileProvider content URI with a read grant. Any
     * exception, including a missing asset or provider, yields null.
     */
    private Intent createShareIntent(int position) {
        if (canShare) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String path = getPhotoPath(position);
            if (path != "") {
                String assetType = path.substring(path.lastIndexOf("."));
                // Names the temporary file with the current millisecond count plus the asset's
                // extension, so repeated shares do not overwrite each other.
                String fileName = System.currentTimeMillis() + assetType;
                File tempFile = new File(getFilesDir(), fileName);
                try {

                    InputStream stream = getAssets().open(path);

                    byte[] buffer = new byte[1024];
                    int count;

                    FileOutputStream fos = new FileOutputStream(tempFile);

                    // Copies in 1024-byte chunks until read returns 0 or -1.
                    while ((count = stream.read(buffer, 0, 1024)) > 0) {
                        fos.write(buffer, 0, count);
                    }

                    fos.close();
                    stream.close();

                    // The authority is the package name plus ".provider"; getUriForFile must find
                    // a provider registered under that name that covers this file.
                    Uri fileUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", tempFile);

                    // Lets the receiving app open the content URI without holding its own storage
                    // permission.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri);

                    return intent;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using; it returns null when sharing is
     * off or the copy failed, and both callers check for null before starting it.
     */
    private Intent createShareChooser(int position) {
        if (canShare) {
            Intent shareIntent = createShareIntent(position);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
            else {
                return null;
            }
        }
        else {
            return null;
        }
    }

    /**
     * Builds the asset-relative path for a position, or returns "" when the position is out of
     * range or the entry is blank; callers test the result against "".
     */
    private String getPhotoPath(int position) {
        String[] fileNames = getResources().getStringArray(R.array.Gallery115004_photo_files);
        if (position >= 0 && position < fileNames.length && !fileNames[position].isEmpty()) {
            return "Gallery115004/gallery_707696_623845_115004/" + fileNames[position];
        }
        else {
            return "";
        }
    }

    /*
     * Older devices set the wallpaper directly, newer ones offer a "set as" chooser.
     */
    private void setWallpaper(int position) {
        if(canSetWallpaper) {
            // GINGERBREAD is API 9. From there, or when WallpaperSupport.supportsAttachData() says so,
            // the image goes through an "attach data" chooser. Otherwise the asset is streamed
            // straight to WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.supportsAttachData()) {
                if(canSetWallpaper) {
                    String photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        // The copy in public storage gives MediaStore a row, and through it a
                        // content URI that other apps can open.
                        Uri assetUri = copyImageToPictures(position, canSetWallpaper);
                        File assetFile = new File(assetUri.getPath());
                        String imagePath = assetFile.getAbsolutePath();
                        // Looks up an existing media row whose DATA column equals the copy's
                        // absolute path.
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{imagePath}, null);

                        Uri uri = null;

                        if (cursor != null && cursor.moveToFirst()) {
                            int column_index = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                            int id = cursor.getInt(column_index);
                            // Builds the content URI from the row id; for example, id 42 gives
                            // EXTERNAL_CONTENT_URI followed by "/42".
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else {
                            // When the scanner has not indexed the file yet, this inserts a row
                            // holding only the path and uses the URI that the insert returns.
                            if (assetFile.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, imagePath);
                                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        Intent intent;

                        // When neither the lookup nor the insert yields a URI, the method ends
                        // without any message.
                        if (uri != null) {
                            intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Grants the chosen app read and write access to the media URI; the
                            // "mimeType" extra repeats the type next to setDataAndType.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chosen handler run in its own task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                if (WallpaperSupport.hasFallbackPicker()) {
                                    WallpaperSupport.openFallbackPicker(this);
                                } else {
                                    try {
                                        if (photoPath != "") {
                                            try {
                                                // Pending is set before setStream so that the
                                                // wallpaper-changed broadcast caused by this write
                                                // shows the success toast.
                                                wallpaperPending = true;
                                                InputStream paperStream = getResources().getAssets().open(photoPath);
                                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                                try {
                                                    wallpaperManager.setStream(paperStream);
                                                } finally {
                                                    paperStream.close();
                                                }
                                            } catch (IOException e2) {
                                                wallpaperPending = false;
                                                Toast.makeText(Gallery115004_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e3) {
                                        // Ignore
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else {
                // Older devices without attach-data support get the asset streamed straight to
                // WallpaperManager; on IOException, pending is cleared and a failure toast is
                // shown.
                try {
                    String photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        wallpaperPending = true;
                        InputStream paperStream = getResources().getAssets().open(photoPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(paperStream);
                        } finally {
                            paperStream.close();
                        }

                    }
                } catch (IOException e)
                {
                    wallpaperPending = false;
                    Toast.makeText(Gallery115004_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate; it toasts only while a change started
     * here is pending and then clears the flag, so later outside changes stay silent.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery115004_activity_title);
    }

    @Override
    protected final boolean launch() {
        return launcher.launch(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Swaps each unpinned detail style for its pinned counterpart and passes every other style
     * through unchanged.
     */
    @Override
    protected final int getThemeStyle() {
        int styleId = super.getThemeStyle();
        if(styleId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if(styleId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        } else {
            return styleId;
        }
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        // After the base refresh, it reloads the content banner into contentAdLayout.
        AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The actions below work on the page currently shown.
        int selectedPhoto = pager.getCurrentItem();
        if(selectedPhoto == -1) {
            return super.onContextItemSelected(item);
        } else {
            // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share;
            // group 2 is consumed without any action.
            switch (item.getGroupId()) {
                case 1:
                    if(canSetWallpaper) {
                        // The wallpaper path reads the pager's current item again after the
                        // permission check, and that item is the same page as selectedPhoto.
                        checkStoragePermissionThenSet();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (canShare) {
                        Intent chooser = createShareChooser(selectedPhoto);
                        if (chooser != null) {
                            startActivity(chooser);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActivity();

        // Falls back to true when the bundle lacks the key, matching onRestoreInstanceState.
        captionState = (savedInstanceState == null ? defaultCaptionState : savedInstanceState.getBoolean("CaptionState", true));

        viewerSettings = ViewerSettings.get(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, or the
        // receiver leaks or the unregister throws.
        registerReceiver(wallpaperReceiver, filter);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);
        // A 16dp gap between pages converted to pixels; for example, at density 2.0 it becomes
        // 32px.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(adapter);
        // This activity receives the scroll and selection callbacks that keep captions in sync
        // while paging.
        pager.setOnPageChangeListener(this);

        if (useIntentIndex)
        {
            Bundle extras = getIntent().getExtras();
            // The extra defaults to -1 when it is missing, and the pager then stays on the first
            // page; a valid index is shown without animation.
            int index = (extras != null ? extras.getInt("index_position", -1) : -1);
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }


        AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);


    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(canSetWallpaper) {
            // Group ids 1 and 3 are what onContextItemSelected switches on; changing them here
            // requires the same change there.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if(canShare) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null)
        {
            // The captions toggle and the wallpaper entry are removed from the inflated menu when
            // their feature is off.
            if(defaultCaptionState == false) {
                menu.removeItem(R.id.captions);
            }
            if(canSetWallpaper == false) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if(canShare == true){
            // The share item is added in code with R.id.share, so onOptionsItemSelected handles
            // it, and it always shows as an action button.
            MenuItem shareOption = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if(shareOption != null)
            {
                shareOption.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if(shareOption != null)
                {
                    shareOption.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS); //Show as action button
                    shareOption.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId())
        {
            case R.id.set_as_wallpaper:
                // No canSetWallpaper check is needed here, because onCreateOptionsMenu removes
                // this item when the feature is off.
                checkStoragePermissionThenSet();
                return true;
            case R.id.captions:
                // Flip state and update all visible pages.
                captionState = !captionState;
                int currentIndex = pager.getCurrentItem();
                setCaptionState(currentIndex, captionState, true);
                // Do other non-current pages but don't use animations.
                for (int i = 0; i < adapter.getCount(); i++) {
                    Fragment fragment = null;
                    // Positions with no reference or a cleared one are skipped; those pages read
                    // captionState when getItem rebuilds them.
                    WeakReference<Fragment> reference = adapter.pages.get(i);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    PhotoViewerFragment viewerFragment = (PhotoViewerFragment)fragment;
                    if(i != currentIndex && viewerFragment != null) {
                        viewerFragment.setCaptionVisible(captionState, false);
                    }
                }
                return true;
            case R.id.share:
                // Shares the page currently shown.
                Intent chooser = createShareChooser(pager.getCurrentItem());
                if (chooser != null) {
                    startActivity(chooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if(savedInstanceState != null)
        {
            // Stored under the key that onCreate and onRestoreInstanceState read back.
            savedInstanceState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState != null)
        {
            // Reads back the key written in onSaveInstanceState, with true as the default.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public final void onPageSelected(int position) {
        // Drops the pager's recorded long-pressed view when a different page is selected, then
        // applies captionState to the new page without animation.
        pager.longPressedView = null;
        setCaptionState(position, captionState, false);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called repeatedly while dragging, so both pages that can be partly visible get the
        // current caption state; with 5 photos, position 4 makes position + 1 equal 5, which
        // setCaptionState ignores.
        setCaptionState(position, captionState, false);
        // and the next one if there's a partial scroll
        setCaptionState(position + 1, captionState, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Sets the wallpaper at once when storage permission is held. Otherwise it requests the
     * permission, first behind a rationale dialog if the platform asks for one, and
     * onRequestPermissionsResult finishes the action.
     */
    private void checkStoragePermissionThenSet() {
        storageRequestCode = REQ_ID_WRITE_STORAGE_WALLPAPER;
        int permissionState = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(permissionState != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat
                    .shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                String rationale = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Only the OK button requests the permission; Cancel leaves the
                                // action undone, and the result arrives in
                                // onRequestPermissionsResult under storageRequestCode.
                                ActivityCompat.requestPermissions(Gallery115004_Content.this, new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        }
                                        , storageRequestCode);


                            default:
                                // otherwise do nothing
                                break;
                        }
                    }
                };
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        this);
                alertDialogBuilder
                        .setMessage(rationale)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .create()
                        .show();
            }
            else {
                // Requests the permission directly when no rationale is needed; the result is
                // handled in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        REQ_ID_WRITE_STORAGE_WALLPAPER);
            }
        }
        else
        {
            int photoPosition = pager.getCurrentItem();
            setWallpaper(photoPosition);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case REQ_ID_WRITE_STORAGE_WALLPAPER:
            {
                // Only one permission is requested, so only the first result is checked; an empty
                // or denied result does nothing.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    int photoPosition = pager.getCurrentItem();
                    setWallpaper(photoPosition);
                }
            }
            break;
            default:
                // Codes from other requests go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}
