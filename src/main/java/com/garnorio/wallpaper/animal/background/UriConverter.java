package com.garnorio.wallpaper.animal.background;

import android.net.Uri;

/** Gives the URI that a page's link hands to another app. */
public final class UriConverter {

  private UriConverter() {
  }

  /** The URI handed to the outside app: the link itself; the int changes nothing. */
  public static Uri convert(Uri uri, int flags) {
    return uri;
  }

  /** The URI that openExternally views for a non-web link: the link itself. */
  public static Uri toExternalUri(Uri uri) {
    return uri;
  }
}
