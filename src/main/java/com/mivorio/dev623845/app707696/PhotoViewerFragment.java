/*
 * A viewer page. newInstance packs all inputs into the fragment's arguments, which the framework
 * keeps when it recreates the fragment, and onCreateView reads them to fill the page. Caption
 * visibility lives in a field, so setCaptionVisible can be called whether or not the page has a
 * view. captionPanel is non-null only between onCreateView and onDestroyView.
 */
package com.mivorio.dev623845.app707696;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the viewer: the photo, loaded from the assets through Glide, with its title and
 * caption. A long press on the photo opens the activity's context menu.
 */
public class PhotoViewerFragment
  extends Fragment
{
  private boolean captionVisible;
  private View captionPanel;
  
  public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionVisible, ViewerSettings settings)
  {
    Bundle args = new Bundle();
    args.putString("assetPath", assetPath);
    args.putString("title", title);
    args.putString("caption", caption);
    args.putBoolean("captionVisible", captionVisible);
    // ViewerSettings is Serializable, so it can travel in the arguments bundle and supply the fade
    // length later.
    args.putSerializable("settings", settings);
    PhotoViewerFragment fragment = new PhotoViewerFragment();
    fragment.setArguments(args);
    return fragment;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Read once from the arguments; later changes go through setCaptionVisible and update only the
    // field.
    this.captionVisible = getArguments().getBoolean("captionVisible");
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
  {
    View page = inflater.inflate(R.layout.photo_viewer_page, container, false);
    ImageView photo = page.findViewById(R.id.photo);
    // The asset-root file URI prefix lets Glide open the path from inside the app's assets.
    Glide.with(this).load(Uri.parse("file:///android_asset/" + getArguments().getString("assetPath"))).into(photo);
    ((TextView)page.findViewById(R.id.title)).setText(getArguments().getString("title"));
    ((TextView)page.findViewById(R.id.caption)).setText(getArguments().getString("caption"));
    this.captionPanel = page.findViewById(R.id.caption_panel);
    this.captionPanel.setVisibility(this.captionVisible ? View.VISIBLE : View.GONE);
    // Registering with the activity sends the long press's context menu to the activity's menu
    // callbacks.
    getActivity().registerForContextMenu(photo);
    photo.setOnLongClickListener(new View.OnLongClickListener()
    {
      @Override
      public boolean onLongClick(View view)
      {
        ((PhotoViewPager)container).longPressedView = view;
        // Not consumed, so the view goes on to open the context menu.
        return false;
      }
    });
    return page;
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Dropping the reference lets setCaptionVisible recognise a page without a view and only
    // record the state.
    this.captionPanel = null;
  }
  
  /**
   * Keeps the state for a page not created yet; a live page shows it at once, fading when
   * animate is set.
   */
  public void setCaptionVisible(boolean show, boolean animate)
  {
    this.captionVisible = show;
    if (this.captionPanel == null) {
      return;
    }
    final View panel = this.captionPanel;
    if (!animate)
    {
      panel.setVisibility(show ? View.VISIBLE : View.GONE);
      return;
    }
    long duration = ((ViewerSettings)getArguments().getSerializable("settings")).captionFadeMillis;
    // The panel must be visible for the fade to show. The starting alpha is set so that a fade-in
    // runs from 0 to 1 and a fade-out from 1 to 0.
    panel.setVisibility(View.VISIBLE);
    panel.setAlpha(show ? 0f : 1f);
    panel.animate().alpha(show ? 1f : 0f).setDuration(duration).withEndAction(new Runnable()
    {
      @Override
      public void run()
      {
        // Reads the field rather than show, so if the caption is toggled again during the fade,
        // the last request decides the final visibility.
        panel.setVisibility(captionVisible ? View.VISIBLE : View.GONE);
      }
    });
  }
}
