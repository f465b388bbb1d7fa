/*
 * Serializable holder of viewer timing, filled from the platform's short animation duration, so it
 * can travel in fragment arguments.
 */
package com.mivorio.dev623845.app707696;

import android.content.Context;

import java.io.Serializable;

/**
 * What the viewer's pages read: how long a caption takes to fade in or out.
 */
public class ViewerSettings
  implements Serializable
{
  int captionFadeMillis;
  
  public static ViewerSettings get(Context context)
  {
    ViewerSettings settings = new ViewerSettings();
    // Platform value in milliseconds, used as the caption fade duration.
    settings.captionFadeMillis = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    return settings;
  }
}
