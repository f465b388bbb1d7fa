/*
 * Static switches for wallpaper setting, both off, plus a helper that opens the system's
 * set-wallpaper chooser.
 */
package com.mivorio.dev623845.app707696;

import android.app.Activity;
import android.content.Intent;

/**
 * How the gallery screens set a wallpaper where the system offers no "set as" chooser.
 */
public final class WallpaperSupport
{
  private WallpaperSupport() {}
  
  /**
   * Whether releases older than Gingerbread still go through the attach-data chooser. They do
   * not: they set the wallpaper directly.
   */
  public static boolean supportsAttachData()
  {
    return false;
  }
  
  /**
   * Whether a screen whose chooser found no app opens the system wallpaper picker. It does not:
   * it sets the photo directly.
   */
  public static boolean hasFallbackPicker()
  {
    return false;
  }
  
  public static void openFallbackPicker(Activity activity)
  {
    // Wrapping the intent in a chooser lets the user pick among installed wallpaper apps, under
    // the set_as_chooser_title string.
    activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), activity.getString(R.string.set_as_chooser_title)));
  }
}
