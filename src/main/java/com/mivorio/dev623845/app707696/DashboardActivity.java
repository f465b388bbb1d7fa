/*
 * Base activity for dashboard screens. On creation it either hides the action bar or finds its own
 * position in the activity class list, then optionally sets up a content ad. It supplies an
 * options menu whose share item opens a share intent, while other items go to OptionsMenuHelper
 * and then the superclass. Subclasses decide about the action bar and ads through the two abstract
 * methods.
 */
package com.mivorio.dev623845.app707696;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity
  extends MivorioRecyclerActivity
{
  private ImageView contentImage;
  /**
   * -1 means the position has not been found. It stays -1 when the action bar is hidden or when no
   * list entry matches.
   */
  int dashboardIndex = -1;
  
  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (shouldHideActionBar())
    {
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.hide();
      }
    }
    else if (this.dashboardIndex == -1)
    {
      // Entries are compared as names relative to the package: with package p, entry Main matches
      // class p.Main.
      String[] classNames = getActivityClasses();
      String className = getClass().getName();
      String prefix = getPackageName() + ".";
      int count = classNames.length;
      // Position of this activity among the listed activity classes, or -1
      int found = -1;
      for (int index = 0; index < count; index++)
      {
        if (className.equals(prefix + classNames[index]))
        {
          found = index;
          break;
        }
      }
      this.dashboardIndex = found;
    }
    if (shouldShowAds()) {
      AdHelper.setupContentAd(this, findViewById(R.id.contentAdLayout));
    }
    // Called whether or not ads are shown.
    AdHelper.onScreenCreated();
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater menuInflater = getMenuInflater();
    if (menuInflater != null) {
      menuInflater.inflate(R.menu.dashboard_options_menu, menu);
    }
    MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
    if (shareItem != null) {
      // Always shown, keeping share in the action bar.
      shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
    if (shareItem != null)
    {
      shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      shareItem.setIcon(R.drawable.ic_share_black_24dp);
    }
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if (this.contentImage != null)
    {
      this.contentImage.setImageDrawable(null);
      this.contentImage.setBackgroundDrawable(null);
      this.contentImage = null;
    }
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Share is handled here first. Other items go to OptionsMenuHelper, and only if it declines do
    // they go to the superclass.
    if (item.getItemId() != R.id.share) {
      if (!OptionsMenuHelper.handleItemSelected(this, item))
      {
        if (super.onOptionsItemSelected(item)) {
          return true;
        }
        return false;
      }
      else {
        return true;
      }
    }
    startActivity(ShareHelper.createShareIntent(this));
    return true;
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
  }
  
  @Override
  protected void onStart()
  {
    super.onStart();
  }
  
  @Override
  protected void onStop()
  {
    super.onStop();
  }
  
  /**
   * When true, the activity-index lookup in onCreate is skipped.
   */
  protected abstract boolean shouldHideActionBar();
  
  protected abstract boolean shouldShowAds();
}
