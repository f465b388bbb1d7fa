/*
 * Application subclass that stores itself in a static field when it is created, which gives static
 * access to the running Application.
 */
package com.mivorio.dev623845.app707696;

import android.app.Application;

/**
 * The app's Application, kept so that code without a Context, such as FileAssetProvider's
 * messages, can still read resources.
 */
public class MivorioApplication
  extends Application
{
  private static MivorioApplication instance;
  
  public static MivorioApplication getInstance()
  {
    // Returns null until Application.onCreate has run.
    return instance;
  }
  
  @Override
  public void onCreate()
  {
    super.onCreate();
    instance = this;
  }
}
