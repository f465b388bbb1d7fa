package com.mivorio.dev623845.app707696;

/**
 * Stand-in for the ad network's settings, which are not rebuilt here: only the placement that
 * the screens name.
 */
public final class AdSettings
{
  private AdSettings() {}
  
  public enum Placement
  {
    CONTENT
  }
}
