/*
 * Robolectric tests of the launcher: its tiles and their taps, the share menu item, and how
 * ColumnGridLayoutManager picks a column count from a measured width. Each test builds a fresh
 * MainActivity, and started activities are read from the shadow rather than launched.
 */
package com.mivorio.dev623845.app707696;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest
{
  @Test
  public void launcherShowsATilePerListedActivityAndATapOpensIt()
  {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    RecyclerView recycler = activity.findViewById(R.id.recycler);
    String[] listed = activity.getResources().getStringArray(R.array.activity_000_classes);
    // The child count equals the list length only while all tiles fit, since the recycler lays out
    // only the children it needs on screen.
    assertEquals(listed.length, recycler.getChildCount());
    TextView tile = (TextView)recycler.getChildAt(0);
    assertEquals(activity.getString(R.string.Gallery115004_activity_title), tile.getText().toString());
    assertEquals(-1, activity.dashboardIndex);
    
    tile.performClick();
    // The first listed entry, with the package prefixed, resolves to Gallery115004.
    assertEquals(Gallery115004.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }
  
  @Test
  public void shareItemStartsAChooserForTheAppShareIntent()
  {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    // The test calls the handler directly with a fake item, so no menu has to be inflated.
    activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    // The wrapped intent matches the action and type that ShareHelper.createShareIntent builds.
    assertEquals("text/plain", share.getType());
  }
  
  // The reference width is the shorter display side, 1080 px here, so base 3 aims at 360 px
  // columns, as in ColumnGridLayoutManager's own example.
  @Test
  @Config(qualifiers = "w1080dp-h1920dp-mdpi")
  public void spanCountFollowsTheMeasuredWidth()
  {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    // 3, 4, 5 and 6 columns miss by 173, 40, 40 and 94 px: the tie keeps 4 and 6 stops the search.
    assertEquals(4, spanCountFor(activity, 1600));
    // 1080 / 3 is exactly 360 px, a miss of 0, while 4 columns at 270 px miss by 90, so 3 stays.
    assertEquals(3, spanCountFor(activity, 1080));
    // Still unmeasured: the base count, and a retry once layout gives a width.
    assertEquals(3, spanCountFor(activity, 0));
    
    // Re-attached to a narrower window, it searches from its own base count again.
    RecyclerView recycler = new RecyclerView(activity);
    ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
    recycler.layout(0, 0, 1600, 100);
    // onAttachedToWindow is called directly, since that is where the manager reads the recycler's
    // width.
    manager.onAttachedToWindow(recycler);
    recycler.layout(0, 0, 1080, 100);
    manager.onAttachedToWindow(recycler);
    assertEquals(3, manager.getSpanCount());
  }
  
  private static int spanCountFor(MainActivity activity, int width)
  {
    RecyclerView recycler = new RecyclerView(activity);
    // Layout fixes the width the manager reads; only the width varies between calls.
    recycler.layout(0, 0, width, 100);
    ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
    manager.onAttachedToWindow(recycler);
    return manager.getSpanCount();
  }
}
