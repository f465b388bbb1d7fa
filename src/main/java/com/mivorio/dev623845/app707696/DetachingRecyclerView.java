/*
 * RecyclerView that, when detached from its window, swaps its adapter for null with existing views
 * removed and recycled, so it stops holding the adapter and its item views.
 */
package com.mivorio.dev623845.app707696;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView
  extends RecyclerView
{
  public DetachingRecyclerView(Context context)
  {
    super(context);
  }
  
  public DetachingRecyclerView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    swapAdapter(null, true);
  }
}
