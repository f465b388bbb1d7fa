/*
 * Item decoration that converts a dp gap to pixels once, at construction, and then reports it as
 * each item's offset on all four sides.
 */
package com.mivorio.dev623845.app707696;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts the same gap, given in dp, on every side of each grid item.
 */
public class GridSpacingDecoration
  extends RecyclerView.ItemDecoration
{
  private final int spacing;
  
  public GridSpacingDecoration(Context context, int spacingDp)
  {
    // The cast truncates, so 3 dp at density 1.5 gives 4.5 px and becomes 4.
    this.spacing = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics());
  }
  
  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
  {
    // Each of two neighbouring items adds the gap, so they sit twice the spacing apart while the
    // outer edges get it once.
    outRect.set(this.spacing, this.spacing, this.spacing, this.spacing);
  }
}
