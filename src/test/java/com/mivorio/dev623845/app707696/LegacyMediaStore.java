/*
 * A fake media provider that tests register under MediaStore's authority, so resolver calls made
 * by the screens reach it. It keeps inserted file paths in a list, and each path's list index
 * serves as its row id. A query looks up one path. install must run before the code under test
 * touches the media store.
 */
package com.mivorio.dev623845.app707696;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Test double of the MediaStore that the gallery screens were written for, which takes a file's
 * path in _data (Robolectric's own refuses it, as newer releases do). Row ids are list indexes.
 */
final class LegacyMediaStore
  extends ContentProvider
{
  /**
   * Index i holds the path inserted as row i. Duplicate paths are kept, and a query then returns
   * the first index.
   */
  final List<String> paths = new ArrayList<>();
  
  static LegacyMediaStore install()
  {
    LegacyMediaStore store = new LegacyMediaStore();
    ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
    return store;
  }
  
  @Override
  public boolean onCreate()
  {
    return true;
  }
  
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID });
    // Only selectionArgs[0] is read; uri, projection, selection and sortOrder are ignored, and
    // null or empty selectionArgs throws. The cursor has at most one _ID row.
    if (this.paths.contains(selectionArgs[0])) {
      cursor.addRow(new Object[] { this.paths.indexOf(selectionArgs[0]) });
    }
    return cursor;
  }
  
  @Override
  public Uri insert(Uri uri, ContentValues values)
  {
    this.paths.add(values.getAsString(MediaStore.Images.Media.DATA));
    // The id is the new path's index: a third insert yields the given uri with 2 appended.
    return ContentUris.withAppendedId(uri, this.paths.size() - 1);
  }
  
  @Override
  public String getType(Uri uri)
  {
    return null;
  }
  
  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs)
  {
    // Nothing is removed, so row ids never shift.
    return 0;
  }
  
  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    return 0;
  }
}
