/*
 * Grid layout manager that, when adaptive columns are enabled, derives the column count from the
 * attached RecyclerView's width rather than keeping the constructor's count. Each attach
 * recomputes from that base count. If the view is not yet measured, a one-shot layout listener
 * recomputes after layout. Detaching clears the weak reference, so later computations return the
 * base count.
 */
package com.mivorio.dev623845.app707696;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager
  extends GridLayoutManager
{
  /**
   * Starts empty, so computeSpanCount returns its argument unchanged until the manager is
   * attached.
   */
  protected WeakReference<RecyclerView> recyclerRef = new WeakReference<>(null);
  protected int spanCount;
  protected final int baseSpanCount;
  
  public ColumnGridLayoutManager(Context context, int initialSpanCount)
  {
    super(context, initialSpanCount);
    this.baseSpanCount = initialSpanCount;
  }
  
  /**
   * Example: width 1080, reference width 720 and base 2 give a target of 360. Count 2 gives diff
   * 180, count 3 gives 0, and count 4 gives 90, which is worse than the previous diff, so 3 is
   * returned. baseCount is a divisor and must be nonzero.
   */
  protected final int computeSpanCount(int baseCount)
  {
    RecyclerView recyclerView = this.recyclerRef.get();
    if (recyclerView == null) {
      return baseCount;
    }
    if (recyclerView.getWidth() == 0)
    {
      // Width is zero before the first layout. A new listener is added on every such call, and it
      // removes itself once it fires.
      recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ColumnLayoutListener(recyclerView));
      return baseCount;
    }
    Context context = recyclerView.getContext();
    if (DeviceUtils.useAdaptiveColumns(context))
    {
      int width = recyclerView.getWidth();
      int targetColumnWidth = DeviceUtils.getReferenceWidth(context) / baseCount;
      int bestDiff = Integer.MAX_VALUE;
      int previousDiff = Integer.MAX_VALUE;
      int bestCount = baseCount;
      // Try up to nine larger counts and keep the one whose column width is closest to the target
      for (int step = 0; step < 9; step++)
      {
        int count = baseCount + step;
        int diff = Math.abs(width / count - targetColumnWidth);
        if (diff < bestDiff)
        {
          bestDiff = diff;
          bestCount = count;
        }
        else if (diff > previousDiff)
        {
          // A rising diff means the column width has dropped below the target, and larger counts
          // only narrow it further.
          return bestCount;
        }
        previousDiff = diff;
      }
      return bestCount;
    }
    return baseCount;
  }
  
  @Override
  public void onAttachedToWindow(RecyclerView recyclerView)
  {
    super.onAttachedToWindow(recyclerView);
    this.recyclerRef = new WeakReference<>(recyclerView);
    // Each attach searches from the constructor's count, so a narrower window can get fewer
    // columns than the last one.
    setSpanCount(computeSpanCount(this.baseSpanCount));
  }
  
  @Override
  public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler)
  {
    super.onDetachedFromWindow(recyclerView, recycler);
    // Dropping the reference lets the view be collected and makes later computations fall back to
    // the base count.
    this.recyclerRef = new WeakReference<>(null);
  }
  
  @Override
  public void setSpanCount(int count)
  {
    super.setSpanCount(count);
    this.spanCount = count;
  }
  
  protected final class ColumnLayoutListener
    implements ViewTreeObserver.OnGlobalLayoutListener
  {
    private RecyclerView recyclerView;
    
    public ColumnLayoutListener(RecyclerView recyclerView)
    {
      this.recyclerView = recyclerView;
    }
    
    @Override
    public final void onGlobalLayout()
    {
      // Removes itself first so the recomputation runs only once. APIs before Jelly Bean offer
      // only the older removal method name.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      } else {
        this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
      ((GridLayoutManager)this.recyclerView.getLayoutManager()).setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.baseSpanCount));
    }
  }
}
