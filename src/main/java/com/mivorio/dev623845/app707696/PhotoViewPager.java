/*
 * ViewPager with one extra package-visible field, so context-menu handling can tell which page's
 * photo was long-pressed.
 */
package com.mivorio.dev623845.app707696;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager. It remembers the photo whose long press opened the context menu.
 */
public class PhotoViewPager
  extends ViewPager
{
  /**
   * Set by PhotoViewerFragment on a long press, and cleared when another page is selected.
   */
  View longPressedView;
  
  public PhotoViewPager(Context context)
  {
    super(context);
  }
  
  /**
   * Layout inflation uses this two-argument constructor when the pager is declared in XML.
   */
  public PhotoViewPager(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
}
