/*
 * Serves files bundled in the app's assets through a content provider, with the URI path minus its
 * leading slash naming the asset. onCreate caches the AssetManager that the open methods and query
 * read from. Both open methods return a descriptor for the asset or throw FileNotFoundException
 * with a localized message. query answers with a one-row cursor of name, MIME type and, when
 * known, size. Every URI is typed image/jpeg, and the write methods change nothing.
 */
package com.garnorio.wallpaper.animal.background;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

  private AssetManager assets;

  @Override
  public boolean onCreate() {
    assets = getContext().getAssets();
    return true;
  }

  @Override
  public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode)
      throws FileNotFoundException {
    // Example: a URI whose path is "/images/cat.jpg" gives the asset name "images/cat.jpg"; any
    // IOException from openFd, such as for a missing asset, falls through to the throw below.
    String fileName = uri.getPath().substring(1);
    if (fileName != null) {
      try {
        return assets.openFd(fileName);
      } catch (IOException ignore) {
      }
    }
    throw new FileNotFoundException(errorMessage(uri));
  }

  @Override
  public AssetFileDescriptor openTypedAssetFile(@NonNull Uri uri, @NonNull String mimeTypeFilter,
      Bundle opts) throws FileNotFoundException {
    // mimeTypeFilter and opts are not consulted, so this does the same lookup as openAssetFile.
    String fileName = uri.getPath().substring(1);
    if (fileName != null) {
      try {
        return assets.openFd(fileName);
      } catch (IOException ignore) {
      }
    }
    throw new FileNotFoundException(errorMessage(uri));
  }

  @Nullable @Override
  public String getType(@NonNull Uri uri) {
    // The type is fixed whatever the name's extension, and query reuses it for its MIME column.
    return "image/jpeg";
  }

  /**
   * Static, so it formats the unable_to_open_file string with the URI through the application
   * context.
   */
  private static String errorMessage(Uri from) {
    Context context = AndromoApplication.getAppContext();
    return context.getString(R.string.unable_to_open_file, from);
  }

  // Methods below are implemented to satisfy the requirements of ContentProvider class.

  @Override
  public Cursor query(@NonNull Uri uri, String[] projection, String selection,
      String[] selectionArgs, String sortOrder) {
    String fileName = uri.getPath().substring(1);
    // Zero doubles as "unknown": it stays 0 when the open fails and also for a zero-length asset,
    // so both report no size column.
    long uriSize = 0;
    if (fileName != null) {
      AssetFileDescriptor fileDescriptor;
      try {
        fileDescriptor = assets.openFd(fileName);
        if (fileDescriptor != null) {
          uriSize = fileDescriptor.getLength();
          // The descriptor is opened only to read its length and is closed at once.
          fileDescriptor.close();
        }
      } catch (IOException ignore) {
      }
    }
    // The size column is only reported when the asset length is known.
    String[] columns = uriSize == 0 ? new String[]{
        OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA
    } : new String[]{
        OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA
    };
    MatrixCursor cursor = new MatrixCursor(columns);

    // Values line up with the chosen columns; the name and data columns both hold the last path
    // segment, e.g. "cat.jpg" for "/images/cat.jpg".
    cursor.addRow(uriSize == 0 ? new Object[]{
        uri.getLastPathSegment(), getType(uri), uri.getLastPathSegment()
    } : new Object[]{
        uri.getLastPathSegment(), uriSize, getType(uri), uri.getLastPathSegment()
    });

    return cursor;
  }

  /**
   * The provider is read-only: insert returns null, and delete and update report zero rows
   * changed.
   */
  @Nullable @Override public Uri insert(@NonNull Uri uri, ContentValues values) {
    return null;
  }

  @Override public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override public int update(@NonNull Uri uri, ContentValues values, String selection,
      String[] selectionArgs) {
    return 0;
  }

  @Nullable @Override public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) {
    return null;
  }
}
