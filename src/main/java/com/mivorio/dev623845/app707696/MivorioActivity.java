/*
 * Common base for the screens. onCreate sets the theme, the layout and the enabled check in that
 * order, onResume refreshes ads, and initActivity builds the action bar before it may hand off
 * through launch. Subclasses override the small hook methods to change the title, theme, top-level
 * status and whether the screen stays open. The nested ScreenSettings and Launcher supply the
 * preference lookup and the start by class name that such hooks can use.
 */
package com.mivorio.dev623845.app707696;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen. onCreate applies the theme and the content layout, so subclasses find
 * their views right after super.onCreate.
 */
public abstract class MivorioActivity
  extends AppCompatActivity
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The theme is set before super.onCreate and before any view is inflated, so the layout picks
    // up this theme.
    setTheme(getThemeStyle());
    super.onCreate(savedInstanceState);
    setContentLayout();
    // A screen whose setting is off closes at once.
    if (!isSettingEnabled()) {
      // finish only schedules the close, so the rest of onCreate still runs, including a
      // subclass's code after super.onCreate.
      finish();
    }
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    refreshAds();
  }
  
  /**
   * Sets up the action bar and hands over to another screen when launch() says so.
   */
  protected void initActivity()
  {
    setupActionBar();
    // Here launch returning true means another screen has replaced this one, so this one leaves
    // the back stack.
    if (launch()) {
      finish();
    }
  }
  
  /**
   * Title from getActivityTitle, subtitle from getActivityType, and the Up arrow on every screen
   * that is not top-level.
   */
  protected void setupActionBar()
  {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null)
    {
      actionBar.setTitle(getActivityTitle());
      actionBar.setSubtitle(getActivityType());
      actionBar.setDisplayHomeAsUpEnabled(!isTopLevelActivity());
    }
  }
  
  protected boolean isTopLevelActivity()
  {
    return true;
  }
  
  protected String getActivityType()
  {
    return null;
  }
  
  protected String getActivityTitle()
  {
    return getTitle().toString();
  }
  
  /**
   * Activity class names relative to the package, in launcher order.
   */
  public String[] getActivityClasses()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }
  
  protected boolean isSettingEnabled()
  {
    return true;
  }
  
  /**
   * True when this screen has started another one in its place.
   */
  protected boolean launch()
  {
    return false;
  }
  
  protected boolean isDetailActivity()
  {
    return false;
  }
  
  protected int getThemeStyle()
  {
    return isDetailActivity() ? R.style.DetailOverrides_UnpinnedWithBackgroundImage : R.style.DetailOverrides_UnpinnedNoImage;
  }
  
  protected abstract void setContentLayout();
  
  /**
   * Called on every resume; screens that show ads load them again here.
   */
  public void refreshAds()
  {
  }
  
  /**
   * Screen switches kept in the default shared preferences. A key never written is on.
   */
  public static class ScreenSettings
  {
    public boolean isEnabled(Context context, String key)
    {
      return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
    }
  }
  
  /**
   * Starts the activity named relative to the package, or nothing for "none".
   */
  public static class Launcher
  {
    public boolean launch(Activity activity, String className)
    {
      if ("none".equals(className)) {
        return false;
      }
      // For example "Gallery115004" starts the package name plus ".Gallery115004". The caller gets
      // true, so it can finish itself.
      ActivityStarter.start(activity, new Intent().setClassName(activity, activity.getPackageName() + "." + className));
      return true;
    }
  }
}
