package com.garnorio.wallpaper.animal.background;

import android.net.Uri;

/** Tells the kinds of link a page gives apart, and shows them to the user. */
public final class UriUtils {

  private UriUtils() {
  }

  /** A link to one of the app's own screens: andromo://<screen>[/<page>]. */
  public static boolean isInternalLink(Uri uri) {
    return "andromo".equals(uri.getScheme());
  }

  public static boolean isWebUri(Uri uri) {
    return "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme());
  }

  /** The URI as a person reads it, with its escapes decoded. */
  public static String toDisplayString(Uri uri) {
    return Uri.decode(uri.toString());
  }

  /** A web address without its http:// or https:// prefix. */
  public static String formatUrl(String url) {
    return url.replaceFirst("(?i)^https?://", "");
  }

  /** tel:<number>, also for a tel://<number> link, as ACTION_DIAL takes it. */
  public static Uri toDialUri(Uri uri) {
    return Uri.parse("tel:" + uri.getEncodedSchemeSpecificPart().replaceFirst("^//", ""));
  }
}
