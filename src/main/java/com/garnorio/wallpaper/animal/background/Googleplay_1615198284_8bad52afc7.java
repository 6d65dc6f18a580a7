package com.garnorio.wallpaper.animal.background;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

public class Googleplay_1615198284_8bad52afc7 {

  public void runIntent(Context context) {
    Context _context = context.getApplicationContext();
    String _resource = _context.getResources().getString(R.string.Googleplay_1615198284_8bad52afc7_sublink);
    if (BuildFlags.isAmazonMarket()) {
      String id = BuildFlags.toAmazonId(_resource);
      // An empty Amazon id shows a toast instead of opening anything.
      if (id.length() > 0) {
        BuildFlags.openMarketLink(context, "amzn://apps/" + id, "http://www.amazon.com/gp/mas/dl/" + id);
      } else {
        Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
      }
    } else if (BuildFlags.usesAlternateMarket()) {
      String _url = BuildFlags.getAlternateMarketUrl(context, _resource);
      // A null or empty alternate URL does nothing, with no toast.
      if (_url != null && !_url.equals("")) {
        BuildFlags.openMarketLink(context, _url, _url);
      }
    } else {
      Uri marketUri = Uri.parse("market://" + _resource);
      String _webPrefix = "http://play.google.com/store/";
      if (_resource.startsWith("details?") || _resource.startsWith("developer?")) {
        _webPrefix += "apps/";
      } else if (_resource.startsWith("dev?")) {
        _webPrefix = "https://play.google.com/store/apps/";
      }
      Uri webUri = Uri.parse(_webPrefix + _resource);
      BuildFlags.openMarketLink(context, marketUri.toString(), webUri.toString());
    }
  }
}
