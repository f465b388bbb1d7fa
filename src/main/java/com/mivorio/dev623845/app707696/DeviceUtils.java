/*
 * Screen measurements that ColumnGridLayoutManager reads when it chooses how many columns the grid
 * shows.
 */
package com.mivorio.dev623845.app707696;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen facts for ColumnGridLayoutManager.
 */
public final class DeviceUtils
{
  private DeviceUtils() {}
  
  /**
   * Every screen fits its column count to its width.
   */
  public static boolean useAdaptiveColumns(Context context)
  {
    return true;
  }
  
  /**
   * The shorter side of the display in pixels, the width the base column count is meant for.
   */
  public static int getReferenceWidth(Context context)
  {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // Taking the minimum gives the same value in both orientations: a 1080 by 1920 display yields
    // 1080 either way.
    return Math.min(metrics.widthPixels, metrics.heightPixels);
  }
}
