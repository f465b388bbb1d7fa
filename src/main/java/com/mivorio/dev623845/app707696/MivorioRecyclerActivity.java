/*
 * Builds its grid in onCreate after the base class has inflated recycler_main, so the recycler
 * view already exists. TileAdapter then turns each class name into a labelled tile whose click
 * listener starts the named component. The adapter keeps the array it was given and never reloads
 * it.
 */
package com.mivorio.dev623845.app707696;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Grid of tiles, one for each activity that getActivityClasses lists. A tile shows the activity's
 * label from the manifest, and a tap opens it.
 */
public abstract class MivorioRecyclerActivity
  extends MivorioActivity
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setupActionBar();
    RecyclerView recyclerView = findViewById(R.id.recycler);
    // 2 is the base column count; the layout manager can change it to fit the measured width.
    recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
    recyclerView.setAdapter(new TileAdapter(getActivityClasses()));
  }
  
  @Override
  protected void setContentLayout()
  {
    setContentView(R.layout.recycler_main);
  }
  
  final class TileAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder>
  {
    private final String[] classNames;
    
    TileAdapter(String[] classNames)
    {
      this.classNames = classNames;
    }
    
    @Override
    public int getItemCount()
    {
      return this.classNames.length;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
      // ViewHolder is abstract, hence the empty anonymous subclass; the root of the tile layout
      // serves directly as the tile.
      return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_tile, parent, false)) {};
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
      final ComponentName component = new ComponentName(getPackageName(), getPackageName() + "." + this.classNames[position]);
      TextView tile = (TextView)holder.itemView;
      try
      {
        PackageManager packageManager = getPackageManager();
        // The label comes from the manifest entry. A class with no such entry throws
        // NameNotFoundException and the tile shows its bare name instead.
        tile.setText(packageManager.getActivityInfo(component, 0).loadLabel(packageManager));
      }
      catch (PackageManager.NameNotFoundException e)
      {
        tile.setText(this.classNames[position]);
      }
      // Each bind sets a new listener, which replaces the one left from the holder's previous
      // position when views are recycled.
      tile.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ActivityStarter.start(MivorioRecyclerActivity.this, new Intent().setComponent(component));
        }
      });
    }
  }
}
