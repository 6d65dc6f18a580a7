/*
 * Opens the store page named by its own sublink resource, picking the store from build flags.
 * Amazon builds use an app link with a web fallback, alternate markets use one configured URL, and
 * other builds use a Play market link plus a web link.
 */
package com.garnorio.wallpaper.animal.background;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

public class Googleplay_1615198284_f9b432a20e {

  public void runIntent(Context context) {
    Context appContext = context.getApplicationContext();
    String sublink = appContext.getResources().getString(R.string.Googleplay_1615198284_f9b432a20e_sublink);
    if (BuildFlags.isAmazonMarket()) {
      String id = BuildFlags.toAmazonId(sublink);
      // An empty Amazon id means no link is attempted; a short toast reports the failure.
      if (id.length() > 0) {
        BuildFlags.openMarketLink(context, "amzn://apps/" + id, "http://www.amazon.com/gp/mas/dl/" + id);
      } else {
        Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
      }
    } else if (BuildFlags.usesAlternateMarket()) {
      String url = BuildFlags.getAlternateMarketUrl(context, sublink);
      // Nothing happens, not even a message, when the alternate market URL is null or empty.
      if (url != null && !url.equals("")) {
        BuildFlags.openMarketLink(context, url, url);
      }
    } else {
      Uri marketUri = Uri.parse("market://" + sublink);
      String webPrefix = "http://play.google.com/store/";
      // Example: "developer?id=z" gets the "apps/" segment, "dev?" switches to the https apps
      // prefix, and any other sublink is appended to the plain store prefix.
      if (sublink.startsWith("details?") || sublink.startsWith("developer?")) {
        webPrefix += "apps/";
      } else if (sublink.startsWith("dev?")) {
        webPrefix = "https://play.google.com/store/apps/";
      }
      Uri webUri = Uri.parse(webPrefix + sublink);
      BuildFlags.openMarketLink(context, marketUri.toString(), webUri.toString());
    }
  }
}
