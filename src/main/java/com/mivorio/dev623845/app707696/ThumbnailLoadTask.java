/*
 * AsyncTask that ImageCache starts on a miss. doInBackground opens and decodes the asset and puts
 * the result in the shared cache. onPostExecute then runs on the main thread and shows the bitmap
 * only if the view is still waiting for it.
 */
package com.mivorio.dev623845.app707696;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one asset off the main thread and caches it. The bitmap is shown only while the view's
 * tag still names this path, since a recycled view may be waiting for another photo by then.
 */
public class ThumbnailLoadTask
  extends AsyncTask<Void, Void, BitmapDrawable>
{
  private final ImageView imageView;
  private final String assetPath;
  
  public ThumbnailLoadTask(ImageView imageView, String assetPath)
  {
    this.imageView = imageView;
    this.assetPath = assetPath;
  }
  
  @Override
  protected BitmapDrawable doInBackground(Void... params)
  {
    try (InputStream stream = this.imageView.getContext().getAssets().open(this.assetPath))
    {
      BitmapDrawable drawable = new BitmapDrawable(this.imageView.getResources(), BitmapFactory.decodeStream(stream));
      // Caching happens here, before delivery, so the bitmap is kept even when the view has moved
      // on.
      ImageCache.getInstance(this.imageView.getContext()).put(this.assetPath, drawable);
      return drawable;
    }
    catch (IOException e)
    {
      // A missing or unreadable asset caches nothing and leaves the view untouched.
      return null;
    }
  }
  
  @Override
  protected void onPostExecute(BitmapDrawable drawable)
  {
    if (drawable != null && this.assetPath.equals(this.imageView.getTag()))
    {
      this.imageView.setImageDrawable(drawable);
      // Clearing the tag marks the view as served, so a later task for the same path will not
      // overwrite what it shows.
      this.imageView.setTag(null);
    }
  }
}
