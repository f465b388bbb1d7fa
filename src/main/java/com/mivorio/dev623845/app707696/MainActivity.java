/*
 * Launcher screen that keeps the action bar visible and turns ads on, inheriting everything else
 * from DashboardActivity.
 */
package com.mivorio.dev623845.app707696;

/**
 * The launcher screen: the dashboard with its action bar and ads.
 */
public class MainActivity
  extends DashboardActivity
{
  @Override
  protected boolean shouldHideActionBar()
  {
    return false;
  }
  
  @Override
  protected boolean shouldShowAds()
  {
    return true;
  }
}
