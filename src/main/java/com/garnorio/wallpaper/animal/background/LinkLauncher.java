package com.garnorio.wallpaper.animal.background;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens the links of a page: in other apps, or in the app's own screens. */
public final class LinkLauncher {

  private LinkLauncher() {
  }

  /** The intent of an sms: (view) or smsto: (send to) link. */
  public static Intent buildIntent(Uri uri, String scheme) {
    return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
  }

  /** Views the URL in the app that takes it; throws ActivityNotFoundException when none does. */
  public static void openExternally(Context context, String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Opens andromo://<screen class's simple name>[/<page>], the page as the NAVIGATION_PAGE extra;
   * false when the app has no such screen.
   */
  public static boolean openInternalLink(Activity activity, Uri uri) {
    Class<?> screen;
    try {
      screen = Class.forName(LinkLauncher.class.getPackage().getName() + "." + uri.getAuthority());
    } catch (ClassNotFoundException e) {
      return false;
    }
    if (!Activity.class.isAssignableFrom(screen)) {
      return false;
    }
    Intent intent = new Intent(activity, screen);
    String page = uri.getPath();
    if (page != null && page.length() > 1) {
      intent.putExtra("com.garnorio.wallpaper.animal.background.NAVIGATION_PAGE", page);
    }
    Navigator.open(activity, intent);
    return true;
  }
}
