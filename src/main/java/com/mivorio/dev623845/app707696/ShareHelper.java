/*
 * Static helpers: one builds the chooser intent that shares the app as text, the other reports
 * whether setting photos as wallpaper is turned off.
 */
package com.mivorio.dev623845.app707696;

import android.app.Activity;
import android.content.Intent;

/**
 * Sharing the app, and whether photos may be set as wallpaper.
 */
public final class ShareHelper
{
  private ShareHelper() {}
  
  /**
   * A chooser for a plain-text message naming the app and its store page.
   */
  public static Intent createShareIntent(Activity activity)
  {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    // The message is the app name, a space, then the store page address built from the package
    // name.
    intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
    return Intent.createChooser(intent, activity.getString(R.string.share_using));
  }
  
  /**
   * Setting photos as wallpaper is allowed in this app.
   */
  public static boolean isWallpaperDisabled()
  {
    return false;
  }
}
