/*
 * Static helpers for the screens: the theme resource an activity actually runs with, and an
 * options-item handler that handles nothing.
 */
package com.mivorio.dev623845.app707696;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.MenuItem;

/**
 * Options menu and theme helpers shared by the screens.
 */
public final class OptionsMenuHelper
{
  private OptionsMenuHelper() {}
  
  /**
   * The theme the manifest gives the activity, or the application's when it gives none.
   */
  public static int resolveThemeResId(Activity activity)
  {
    try
    {
      // getThemeResource already falls back to the application theme when the activity sets none;
      // the catch covers a component that the package manager cannot find.
      return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
    }
    catch (PackageManager.NameNotFoundException e)
    {
      return activity.getApplicationInfo().theme;
    }
  }
  
  /**
   * Handles the items of R.menu.dashboard_options_menu. That menu holds none, so every item goes
   * on to the activity.
   */
  public static boolean handleItemSelected(Activity activity, MenuItem item)
  {
    return false;
  }
}
