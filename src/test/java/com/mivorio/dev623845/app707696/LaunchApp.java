/*
 * Runs the app's launcher activity under Robolectric and prints its action bar title and the text
 * of each list entry that was laid out. It finds that activity by resolving a MAIN/LAUNCHER intent
 * limited to the app's own package, then drives it through its lifecycle before reading views.
 */
package com.mivorio.dev623845.app707696;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher would and prints the first screen: run it with
 * mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp
{
  @Test
  public void launch() throws Exception
  {
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
    // The first match is used: this throws if the package declares no launcher activity.
    ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
    main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
    // The cast throws if the launcher activity is not a MivorioActivity, and setup() runs the
    // lifecycle so the list exists.
    MivorioActivity screen = (MivorioActivity)Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(MivorioActivity.class), main).setup().get();
    System.out.println("Screen: " + screen.getSupportActionBar().getTitle());
    RecyclerView list = screen.findViewById(R.id.recycler);
    // This counts only the children the RecyclerView has laid out, not every adapter item, and
    // each is cast to TextView.
    for (int i = 0; i < list.getChildCount(); i++) {
      System.out.println("  Entry: " + ((TextView)list.getChildAt(i)).getText());
    }
  }
}
