/*
 * Callback that receives the position of a tapped grid item.
 */
package com.mivorio.dev623845.app707696;

/**
 * Told which grid position was tapped.
 */
public interface IndexClickListener
{
  void onIndexClick(int index);
}
