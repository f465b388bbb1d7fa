/*
 * Robolectric tests of the gallery index screen, which is reached by tapping the first launcher
 * tile. They cover thumbnail binding and caching, the tap into the viewer, sharing through
 * FileAssetProvider, and the wallpaper copy with and without storage permission.
 */
package com.mivorio.dev623845.app707696;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class Gallery115004Test
{
  /**
   * Asset-relative folder, the form used both as cache keys and in provider URIs.
   */
  private static final String FOLDER = "Gallery115004/gallery_707696_623845_115004/";
  
  private static Gallery115004 openFromLauncher()
  {
    MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
    ((RecyclerView)launcher.findViewById(R.id.recycler)).getChildAt(0).performClick();
    // The index screen is built from the launcher's recorded intent, as a real tap would start it.
    return Robolectric.buildActivity(Gallery115004.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
  }
  
  static RoboMenuItem contextItem(int group, int position)
  {
    // Context items are simulated with the grid position in the item id and the action in the
    // group id.
    RoboMenuItem item = new RoboMenuItem(position);
    item.setGroupId(group);
    return item;
  }
  
  @Test
  public void gridBindsAThumbnailPerPhotoAndATapOpensTheViewerThere()
  {
    // Runs every AsyncTask inline, so ThumbnailLoadTask decodes during binding and only its
    // onPostExecute waits for the main looper.
    ShadowPausedAsyncTask.overrideExecutor(new Executor()
    {
      @Override
      public void execute(Runnable command)
      {
        command.run();
      }
    });
    Gallery115004 activity = openFromLauncher();
    // Idling delivers the posted results, after which every thumbnail is set.
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView recycler = activity.findViewById(R.id.recycler);
    String[] files = activity.getResources().getStringArray(R.array.Gallery115004_photo_index_files);
    assertEquals(files.length, recycler.getChildCount());
    // 320 px wide: a third of it, 106 px, fits 3.02 times, which rounds up to 4 columns.
    assertEquals(4, ((android.support.v7.widget.GridLayoutManager)recycler.getLayoutManager()).getSpanCount());
    for (int i = 0; i < files.length; i++)
    {
      ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
      assertNotNull(thumbnail.getDrawable());
      // A null tag means the load that was waiting for this view has delivered.
      assertNull(thumbnail.getTag());
      // A cached path returns without touching the task, which is why null is accepted here.
      assertNotNull(ImageCache.getInstance(activity).loadBitmap(FOLDER + files[i], null));
    }
    
    recycler.getChildAt(2).performClick();
    Intent viewer = shadowOf(activity).getNextStartedActivity();
    assertEquals(Gallery115004_Content.class.getName(), viewer.getComponent().getClassName());
    // The viewer receives the tapped position as the index_position extra.
    assertEquals(2, viewer.getIntExtra("index_position", -1));
  }
  
  @Test
  public void shareServesTheAssetThroughFileAssetProvider() throws Exception
  {
    Gallery115004 activity = openFromLauncher();
    // Group 3 is the share action, and item 1 is the second photo, photo2.png.
    assertTrue(activity.onContextItemSelected(contextItem(3, 1)));
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
    // The URI is the provider authority followed by the asset path.
    assertEquals("content://com.mivorio.dev623845.app707696.provider.FileAssetProvider/" + FOLDER + "photo2.png", uri.toString());
    
    Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
    assertTrue(cursor.moveToFirst());
    // These are the OpenableColumns names that receiving apps read for display name and size.
    assertEquals("photo2.png", cursor.getString(cursor.getColumnIndex("_display_name")));
    long size = new File("src/main/assets/" + FOLDER + "photo2.png").length();
    assertEquals(size, cursor.getLong(cursor.getColumnIndex("_size")));
    assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
    try (InputStream in = activity.getContentResolver().openInputStream(uri))
    {
      // Skipping to the end counts the bytes, which must match the file on disk.
      assertEquals(size, in.skip(Long.MAX_VALUE));
    }
    
    Uri missing = Uri.parse("content://com.mivorio.dev623845.app707696.provider.FileAssetProvider/" + FOLDER + "none.png");
    cursor = activity.getContentResolver().query(missing, null, null, null, null);
    // For a missing asset the query still returns a cursor, but without a _size column.
    assertEquals(-1, cursor.getColumnIndex("_size"));
    try
    {
      activity.getContentResolver().openAssetFileDescriptor(missing, "r");
      fail();
    }
    catch (FileNotFoundException e)
    {
      // Opening fails with FileNotFoundException naming the URI, rather than returning null.
      assertEquals("Unable to open " + missing, e.getMessage());
    }
  }
  
  private static File wallpaperCopy()
  {
    // Where the screen writes the wallpaper copy: a folder in the shared Pictures directory.
    return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sample Gallery/wallpaper.png");
  }
  
  @Test
  public void wallpaperWithPermissionCopiesThePhotoAndOffersItThroughMediaStore()
  {
    Application application = RuntimeEnvironment.getApplication();
    shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    LegacyMediaStore mediaStore = LegacyMediaStore.install();
    Gallery115004 activity = openFromLauncher();
    // Group 1 is the wallpaper action, and item 0 is the first photo.
    activity.onContextItemSelected(contextItem(1, 0));
    File copy = wallpaperCopy();
    assertEquals(new File("src/main/assets/" + FOLDER + "photo1.png").length(), copy.length());
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    // The chooser wraps ATTACH_DATA pointing at the media-store entry of the copy.
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/0", attach.getData().toString());
    assertEquals(copy.getAbsolutePath(), mediaStore.paths.get(0));
  }
  
  @Test
  public void wallpaperAsksForPermissionAndCopiesNothingWhenDenied()
  {
    LegacyMediaStore.install();
    Gallery115004 activity = openFromLauncher();
    activity.onContextItemSelected(contextItem(1, 0));
    // Without a grant the screen asks first, using request code 2.
    assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    // Clears the start recorded by the permission request itself.
    shadowOf(activity).getNextStartedActivity();
    activity.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
    assertFalse(wallpaperCopy().exists());
    assertNull(shadowOf(activity).getNextStartedActivity());
    
    // A later grant for the same code completes the pending copy, so the request is remembered
    // across results.
    activity.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
    assertTrue(wallpaperCopy().exists());
  }
}
