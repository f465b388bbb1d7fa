package com.mivorio.dev623845.app707696;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network wrapper, which is not rebuilt here. It shows no ad: every call
 * leaves the ad layout empty, so the screens run as they would with no ad to show.
 */
public final class AdHelper
{
  private AdHelper() {}
  
  public static void setupContentAd(Activity activity, LinearLayout adLayout) {}
  
  public static void onScreenCreated() {}
  
  public static void loadBanner(Activity activity, LinearLayout adLayout) {}
  
  public static void loadBanner(Activity activity, LinearLayout adLayout, AdSettings.Placement placement) {}
}
