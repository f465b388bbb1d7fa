/*
 * Robolectric tests of the photo viewer as reached from the index grid: starting position, the
 * captions toggle, sharing and wallpaper setting. Each viewer is built from the intent the index
 * screen actually starts, so the extras it carries are tested too. Shared or copied bytes are
 * compared with the asset files read straight from the source tree.
 */
package com.mivorio.dev623845.app707696;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Gallery115004ContentTest
{
  /**
   * Read through java.nio relative to the working directory, so it points into the module's source
   * assets.
   */
  private static final String FOLDER = "src/main/assets/Gallery115004/gallery_707696_623845_115004/";
  
  /** Opens the viewer by tapping the given photo on the index screen. */
  private static ActivityController<Gallery115004_Content> openFromIndex(int position)
  {
    Gallery115004 index = Robolectric.buildActivity(Gallery115004.class).setup().get();
    ((RecyclerView)index.findViewById(R.id.recycler)).getChildAt(position).performClick();
    // Building from the recorded intent passes its extras, such as the tapped position, to the
    // viewer.
    return Robolectric.buildActivity(Gallery115004_Content.class, shadowOf(index).getNextStartedActivity()).setup();
  }
  
  private static View page(Gallery115004_Content activity, int position, int viewId)
  {
    // Only pages the pager has created have a view; by default those are the current page and one
    // on each side.
    return activity.adapter.pages.get(position).get().getView().findViewById(viewId);
  }
  
  @Test
  public void opensOnTheTappedPhotoWithItsTitleAndCaption() throws Exception
  {
    Gallery115004_Content activity = openFromIndex(2).get();
    assertEquals(2, activity.pager.getCurrentItem());
    // Glide decodes off the main thread and posts the result back.
    ImageView photo = (ImageView)page(activity, 2, R.id.photo);
    // Up to 100 waits of 50 ms, about 5 seconds, idling the main looper each time so that Glide's
    // posted result can run.
    for (int wait = 0; wait < 100 && photo.getDrawable() == null; wait++)
    {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertNotNull(photo.getDrawable());
    assertEquals("Blue", ((TextView)page(activity, 2, R.id.title)).getText().toString());
    assertEquals("A blue placeholder photo", ((TextView)page(activity, 2, R.id.caption)).getText().toString());
    
    // Started without the index extras, the viewer falls back to the first photo.
    assertEquals(0, Robolectric.setupActivity(Gallery115004_Content.class).pager.getCurrentItem());
  }
  
  @Test
  public void captionsToggleReachesEveryLivePageAndSurvivesRecreation()
  {
    ActivityController<Gallery115004_Content> controller = openFromIndex(1);
    Gallery115004_Content activity = controller.get();
    activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
    // Advancing a second of virtual time lets the fade reach its end action, which sets the final
    // visibility.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // With the current item at 1, pages 0 to 2 are the ones created, and all of them must have
    // hidden captions.
    for (int position = 0; position <= 2; position++) {
      assertEquals(View.GONE, page(activity, position, R.id.caption_panel).getVisibility());
    }
    
    // recreate destroys and rebuilds the activity and its fragments, so the hidden state has to
    // come back from saved state.
    activity = controller.recreate().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.GONE, page(activity, 1, R.id.caption_panel).getVisibility());
    activity.pager.setCurrentItem(2, false);
    // Moving to 2 creates page 3 for the first time, and it must be built with its caption hidden.
    assertEquals(View.GONE, page(activity, 3, R.id.caption_panel).getVisibility());
    
    activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(View.VISIBLE, page(activity, 2, R.id.caption_panel).getVisibility());
    // Toggling again shows the captions on the current page and on the newly created neighbour.
    assertEquals(View.VISIBLE, page(activity, 3, R.id.caption_panel).getVisibility());
  }
  
  @Test
  public void shareCopiesThePhotoAndSharesItThroughFileProvider() throws Exception
  {
    Gallery115004_Content activity = openFromIndex(3).get();
    activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
    Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("com.mivorio.dev623845.app707696.provider", uri.getAuthority());
    // The read grant lets the receiving app open the URI without access of its own.
    assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    byte[] shared;
    try (InputStream in = activity.getContentResolver().openInputStream(uri))
    {
      shared = new byte[in.available()];
      in.read(shared);
    }
    // Position 3 is photo4.png; the bytes served through the provider must equal the asset
    // exactly.
    assertArrayEquals(Files.readAllBytes(Paths.get(FOLDER + "photo4.png")), shared);
    
    // A copy that can't be written shares nothing, and the viewer stays open.
    File files = activity.getFilesDir();
    for (File file : files.listFiles())
    {
      file.delete();
    }
    // The files directory is replaced by a plain file of the same name, so writing the copy into
    // it fails.
    files.delete();
    files.createNewFile();
    activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
    assertNull(shadowOf(activity).getNextStartedActivity());
  }
  
  @Test
  public void wallpaperWithPermissionOffersTheCopyThroughMediaStore() throws Exception
  {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    LegacyMediaStore mediaStore = LegacyMediaStore.install();
    Gallery115004_Content activity = openFromIndex(1).get();
    activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
    // The file registered with the fake media store must hold exactly photo2.png, the photo at
    // position 1.
    assertArrayEquals(Files.readAllBytes(Paths.get(FOLDER + "photo2.png")), Files.readAllBytes(Paths.get(mediaStore.paths.get(0))));
    Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    // The attach intent points at the media-store row of the copy, id 0 here.
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/0", attach.getData().toString());
  }
  
  @Test
  public void wallpaperFromTheContextMenuWithPermissionDeniedCopiesNothing()
  {
    LegacyMediaStore mediaStore = LegacyMediaStore.install();
    Gallery115004_Content activity = openFromIndex(0).get();
    // Group 1 with item id 0 stands for the wallpaper action on the photo at position 0, as in
    // Gallery115004Test.
    activity.onContextItemSelected(Gallery115004Test.contextItem(1, 0));
    assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    // Discards the start that the permission request recorded, so the later null check covers only
    // what follows the denial.
    shadowOf(activity).getNextStartedActivity();
    activity.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
    assertTrue(mediaStore.paths.isEmpty());
    assertNull(shadowOf(activity).getNextStartedActivity());
  }
}
