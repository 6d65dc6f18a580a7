package com.garnorio.wallpaper.animal.background;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The MediaStore images table as an app targeting SDK 28 sees it (legacy storage: rows by _data).
 * Robolectric's own fake models scoped storage, which refuses _data.
 */
public class LegacyMediaStore extends ContentProvider {

  /** The _data of each row; a row's _ID is its position plus one. */
  static final List<String> paths = new ArrayList<String>();

  static ContentValues row(String path) {
    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.DATA, path);
    return values;
  }

  @Override
  public boolean onCreate() {
    paths.clear();
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
    MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID});
    int index = paths.indexOf(args[0]);
    if (index >= 0) {
      cursor.addRow(new Object[] {index + 1});
    }
    return cursor;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    paths.add(values.getAsString(MediaStore.Images.Media.DATA));
    return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] args) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] args) {
    return 0;
  }
}
