/*
 * Funnels every screen-to-screen start through one static call, which hands the intent straight to
 * the activity.
 */
package com.mivorio.dev623845.app707696;

import android.app.Activity;
import android.content.Intent;

/**
 * The one place screens start other screens.
 */
public final class ActivityStarter
{
  private ActivityStarter() {}
  
  public static void start(Activity activity, Intent intent)
  {
    activity.startActivity(intent);
  }
}
