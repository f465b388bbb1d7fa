/*
 * Content provider that serves read-only files from the app's assets, using the URI path without
 * its leading slash as the asset name. Both asset-open methods return a descriptor from
 * AssetManager.openFd and turn read failures into FileNotFoundException. Query returns one row
 * describing the file. Every URI is reported as image/jpeg, and insert, update and delete change
 * nothing.
 */
package com.mivorio.dev623845.app707696;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider
  extends ContentProvider
{
  /**
   * Set in onCreate, which the platform calls before the other provider methods.
   */
  private AssetManager assets;
  
  private static String unableToOpenMessage(Uri uri)
  {
    return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
  }
  
  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs)
  {
    return 0;
  }
  
  @Override
  public String getType(Uri uri)
  {
    // Same type for every URI, whatever its extension.
    return "image/jpeg";
  }
  
  @Override
  public Uri insert(Uri uri, ContentValues values)
  {
    return null;
  }
  
  @Override
  public boolean onCreate()
  {
    this.assets = getContext().getAssets();
    return true;
  }
  
  @Override
  public AssetFileDescriptor openAssetFile(Uri uri, String mode)
    throws FileNotFoundException
  {
    // Example: path /photos/a.jpg becomes asset name photos/a.jpg. openFd works only on
    // uncompressed assets, and compressed ones raise IOException here.
    String path = uri.getPath().substring(1);
    if (path != null) {
      try
      {
        return this.assets.openFd(path);
      }
      catch (IOException e)
      {
        throw new FileNotFoundException(unableToOpenMessage(uri));
      }
    }
    throw new FileNotFoundException(unableToOpenMessage(uri));
  }
  
  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode)
  {
    return null;
  }
  
  @Override
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
    throws FileNotFoundException
  {
    String path = uri.getPath().substring(1);
    if (path != null) {
      try
      {
        return this.assets.openFd(path);
      }
      catch (IOException e)
      {
        throw new FileNotFoundException(unableToOpenMessage(uri));
      }
    }
    throw new FileNotFoundException(unableToOpenMessage(uri));
  }
  
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    // Zero stands for an unknown size, so an unreadable or empty asset gets no _size column.
    long length = 0L;
    String path = uri.getPath().substring(1);
    if (path != null) {
      try
      {
        AssetFileDescriptor descriptor = this.assets.openFd(path);
        if (descriptor != null)
        {
          length = descriptor.getLength();
          descriptor.close();
        }
      }
      catch (IOException e)
      {
        // The size column is left out when the asset cannot be read
      }
    }
    String[] columns;
    if (length == 0L) {
      columns = new String[] { "_display_name", "mime_type", "_data" };
    } else {
      columns = new String[] { "_display_name", "_size", "mime_type", "_data" };
    }
    MatrixCursor cursor = new MatrixCursor(columns);
    Object[] row;
    if (length == 0L) {
      // The _data column holds the last path segment, not a filesystem path. For a 2048-byte asset
      // the full row is name, 2048, image/jpeg, name.
      row = new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() };
    } else {
      row = new Object[] { uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment() };
    }
    cursor.addRow(row);
    return cursor;
  }
  
  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    return 0;
  }
}
