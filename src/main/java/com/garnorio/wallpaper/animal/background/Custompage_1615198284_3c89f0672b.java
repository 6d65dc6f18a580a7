/*
 * Hosts a single WebView screen. onCreate configures the view's settings, cookies and downloads,
 * attaches the two client objects, then loads a page taken from an intent extra, from saved state
 * or from a string resource. Each URL the page navigates to passes through WebPageClient.routeUrl.
 * It either returns false so the WebView loads the URL itself, or consumes it by handing it to an
 * intent or helper, recording it in lastUrl. WebChromeHandler answers geolocation prompts, parking
 * the WebView's callback and origin while a runtime permission request with code 1 is outstanding,
 * and onRequestPermissionsResult completes and clears them. Page callbacks set currentUrl and
 * pageLoading, lifecycle callbacks set resumed, and the refresh item, error dialog and retry logic
 * read them.
 */
package com.garnorio.wallpaper.animal.background;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage_1615198284_3c89f0672b extends AndromoActivity {
  /**
   * Both permissions are requested together under request code 1, and onRequestPermissionsResult
   * allows location only when every returned grant is PERMISSION_GRANTED.
   */
  private static String[] locationPermissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
  /**
   * Static, so every instance shares one checker; isParentReachable passes it this activity and
   * the literal "material".
   */
  private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

  /**
   * -1 means not yet resolved; onCreate fills it from IndexResolver.resolve only while it still
   * holds -1.
   */
  int colorTheme = -1;
  /**
   * Last non-blank URL reported by onPageStarted, null until the first page starts.
   * showOfflineDialog reacts only to errors for this URL, and both Retry and the refresh item
   * reload it.
   */
  private String currentUrl;
  private int lastRequestCode = -1;
  /**
   * True between onResume and onPause; the offline dialog is shown only while it is true.
   */
  private boolean resumed;
  /**
   * While false, sms and smsto links go through openExternalUri and unmatched schemes fall through
   * to the WebView. While true, routeUrl skips the sms case and runs its external-handling branch
   * instead.
   */
  private boolean externalHandling = false;
  /**
   * True from onPageStarted until onPageFinished; onCreateOptionsMenu reads it to expand the
   * refresh item when the menu is built mid-load.
   */
  private boolean pageLoading = false;
  /**
   * As initialised, false, so onCreate leaves WebView geolocation off and WebChromeHandler denies
   * every prompt.
   */
  private boolean geolocationEnabled = false;
  /**
   * Drives all five zoom-related settings in onCreate.
   */
  private boolean zoomEnabled = true;
  /**
   * Set only while a permission request or rationale dialog is pending, so the result handlers can
   * answer the WebView later.
   */
  private GeolocationPermissions.Callback pendingGeoCallback = null;
  private String pendingGeoOrigin = null;
  WebView webView;
  MenuItem refreshItem;
  
  /**
   * Looks up a public no-argument WebView method by name and calls it on webView. A missing method
   * or failed call is swallowed, and nothing happens when webView is null, for example after
   * onRenderProcessGone.
   */
  private void invokeWebViewMethod(final String methodName) {
    // Call the web view's lifecycle method using reflection
    if (webView != null) {
      try {
        Method method = WebView.class.getMethod(methodName);
        method.invoke(webView);
      }
      catch (NoSuchMethodException nsme) { }
      catch (IllegalAccessException iae) { }
      catch (InvocationTargetException ite) { }
    }
  }
  
  /**
   * Expanding the refresh item's action view marks a load in progress, and onPageFinished
   * collapses it again.
   */
  protected final void updateRefreshItem() {
    if (refreshItem != null) {
      MenuItemCompat.expandActionView(refreshItem);
    }
  }
  
  @Override protected String getActivityTitleForAnalytics() {
    return getString(R.string.Custompage_1615198284_3c89f0672b_activity_title);
  }

  @Override protected String getActivityTypeForAnalytics() {
    return "Custom Page";
  }
  
  @Override protected boolean getHandleCustomWindowColor() {
    return false;
  }
  
  @Override public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }
  
  @Override protected boolean isDetailActivity() {
    return false;
  }

  @Override protected boolean isParentReachable() {
    return parentChecker.isReachable(this, "material");
  }
  
  @Override protected boolean isToolbarEnabled() {
    return true;
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Receives the WebView's storage-quota and geolocation-permission requests.
   */
  final class WebChromeHandler extends WebChromeClient {
    @Override public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
      // Each overflow grants twice the estimated size; an estimate of 5 MB yields a 10 MB quota.
      quotaUpdater.updateQuota(estimatedSize * 2);
    }
    
    @Override public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
      if (geolocationEnabled) {
        // Fine and coarse location must both be granted; if only one is, the code falls into the
        // request path.
        if (ContextCompat.checkSelfPermission(Custompage_1615198284_3c89f0672b.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Custompage_1615198284_3c89f0672b.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
          // Location permission has been granted. Allow location access.
          callback.invoke(origin, true, false);
        } else {
          // Location permission has not been provided. Must request from the user.
          pendingGeoCallback = callback;
          // The callback and origin are stored before any dialog or request so that whichever path
          // answers later can reach the WebView.
          pendingGeoOrigin = origin;
          if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage_1615198284_3c89f0672b.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Custompage_1615198284_3c89f0672b.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Provide an additional rationale to the user. This would happen if the user denied the
            // request previously, but didn't choose the "don't ask again option".
            String explanation = getString(R.string.location_permission_request);
            // Positive starts the same code-1 request as the no-rationale path, whose answer
            // arrives in onRequestPermissionsResult. Negative denies at once without retaining the
            // choice.
            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
              public final void onClick(final DialogInterface dialog, final int button) {
                switch (button) {
                  case DialogInterface.BUTTON_POSITIVE:
                    // Request permission from the user
                    ActivityCompat.requestPermissions(Custompage_1615198284_3c89f0672b.this, locationPermissions, 1);
                    break;
                  case DialogInterface.BUTTON_NEGATIVE:
                    // Notify the API of the unavailable permission.
                    pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                    break;
                  default:
                    // Ignore the request.
                    break;
                }
              }
            };
            // Dismissing the dialog without a button, such as with the back key, counts as a
            // denial, so the WebView prompt never stays unanswered.
            DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
              public final void onCancel(final DialogInterface dialog) {
                // Notify the API of the unavailable permission.
                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
              }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(Custompage_1615198284_3c89f0672b.this)
              .setMessage(explanation)
              .setPositiveButton(android.R.string.ok, clickListener)
              .setNegativeButton(android.R.string.cancel, clickListener);
            builder.setOnCancelListener(cancelListener);
            builder.create().show();
          } else {
            // Request the permission. The result will be received in onRequestPermissionResult().
            ActivityCompat.requestPermissions(Custompage_1615198284_3c89f0672b.this, locationPermissions, 1);
          }
        }
      } else {
        // Geolocation is disabled for this page, deny access
        callback.invoke(origin, false, false);
      }
    }
  }
  
  /**
   * Decides which navigations the WebView performs, turns load errors into a retry dialog and
   * tracks the loading state.
   */
  final class WebPageClient extends WebViewClient {
    /**
     * Starts empty and is written by most routeUrl branches, openExternalUri and launchIntent;
     * routeUrl reads it back when about:blank is requested.
     */
    String lastUrl = "";
    
    /**
     * Errors for any URL other than currentUrl, such as subresources, are ignored. Loading
     * about:blank replaces the browser's error page, and because onPageStarted skips about:blank,
     * Retry still targets the failed page.
     */
    private void showOfflineDialog(final WebView view, final String url) {
      if (currentUrl != null && currentUrl.equals(url)) {
        // Flag the fact that we handled this so browser doesn't render its own error page
        view.loadUrl("about:blank");
        
        // The blank page has already been loaded, so it stays even when the dialog is suppressed.
        if (!Custompage_1615198284_3c89f0672b.this.resumed || Custompage_1615198284_3c89f0672b.this.isFinishing()) {
          // Don't report error in background, or if the activity is currently being destroyed
          return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(Custompage_1615198284_3c89f0672b.this);
        builder.setTitle("No Internet connection");
        builder.setMessage("Please check your connection and try again.");
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
          public final void onClick(final DialogInterface dialog, final int whichButton) {
            // Attempt reload from original URL
            if (currentUrl != null) {
              view.loadUrl(currentUrl);
            }
          }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
          public final void onClick(final DialogInterface dialog, final int whichButton) {
            dialog.dismiss();
          }
        });
        builder.create().show();
      }
    }

    /**
     * lastUrl is recorded before the launch so it is kept even on failure. The method returns true
     * when startActivity succeeds and false after a toast on any exception.
     */
    private boolean openExternalUri(Uri uri, String scheme) {
      lastUrl = uri.toString();
      try {
        // Use the URI to re-create the Intent
        final Intent intent = LinkLauncher.buildIntent(uri, scheme);
        startActivity(intent);
        return true;
      } catch (Exception e) {
        // Notify user we couldn't process this request for them
        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
      }
      return false;
    }
    
    private boolean routeUrl(final WebView view, Uri requestUri) {
      final String scheme = requestUri.getScheme();
      final String requestUrl = requestUri.toString();
      
      // Internal links are consumed even when opening fails; the user just sees a toast.
      if (UriUtils.isInternalLink(requestUri)) {
        // handle link to an internal page
        if (!LinkLauncher.openInternalLink(Custompage_1615198284_3c89f0672b.this, requestUri)) {
          String failedUrl = UriUtils.toDisplayString(requestUri);
          CharSequence toastMessage;
          toastMessage = getString(R.string.failed_to_open_url, failedUrl);
          Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
        }
        lastUrl = requestUri.toString();
        return true;
      }
      
      // If it wasn't a standard web request, see if we handle that scheme - or pass to android
      final String telScheme = "tel";
      if (telScheme.equals(scheme)) {
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        launchIntent(Intent.ACTION_DIAL, UriConverter.convert(UriUtils.toDialUri(requestUri), 5432), R.string.dialer_not_available);
        return true;
      }
      
      final String smsScheme = "sms";
      final String smstoScheme = "smsto";
      if (!externalHandling && ((smsScheme.equals(scheme) || (smstoScheme.equals(scheme))))) {
        openExternalUri(UriConverter.convert(requestUri, 5432), scheme);
        return true;
      }
      
      final String mailtoScheme = "mailto";
      if (mailtoScheme.equals(scheme)) {
        launchIntent(Intent.ACTION_VIEW, UriConverter.convert(requestUri, 5418), R.string.no_email_clients_configured);
        return true;
      }
      
      final String geoScheme = "geo";
      if (geoScheme.equals(scheme)) {
        launchIntent(Intent.ACTION_VIEW, UriConverter.convert(requestUri, 5418), R.string.no_app_found_to_open_map_location);
        return true;
      }

      final String marketScheme = "market";
      if (marketScheme.equals(scheme)) {
        launchIntent(Intent.ACTION_VIEW, UriConverter.convert(requestUri, 5432), R.string.no_app_found_to_open_market_link);
        return true;
      }

      final String youtubeScheme = "vnd.youtube";
      if (youtubeScheme.equals(scheme)) {
        launchIntent(Intent.ACTION_VIEW, UriConverter.convert(requestUri, 5383), R.string.no_app_found_to_open_url);
        return true;
      }

      // Let external apps attempt handling the uri, or allow failure
      if (externalHandling) {
        Uri intentUri = null;
        String intentUrl = null;
        try {
          if (UriUtils.isWebUri(requestUri)) {
            lastUrl = requestUrl;
            return false;
          }

          intentUri = UriConverter.toExternalUri(requestUri);
          intentUrl = intentUri.toString();
          try {
            LinkLauncher.openExternally(view.getContext(), intentUrl);
          }
          catch (ActivityNotFoundException anf) {
            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
          }
          lastUrl = intentUrl;
          return true;
          
        } catch (Exception e) {
          // ignore exception error
        }

        // Reached when conversion or launch threw. The toast shows the formatted web URL, the
        // converted URI if conversion succeeded, or else the raw request.
        String failedUrl = "";
        if (UriUtils.isWebUri(requestUri)) {
          failedUrl = UriUtils.formatUrl(UriUtils.toDisplayString(requestUri));
          CharSequence toastMessage = getString(R.string.failed_to_open_url, failedUrl);
          Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
        } else if (intentUri != null) {
          failedUrl = UriUtils.toDisplayString(intentUri);
          CharSequence toastMessage = getString(R.string.failed_to_open_url, failedUrl);
          Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
          lastUrl = intentUrl;
          return true;
        } else {
          failedUrl = UriUtils.toDisplayString(requestUri);
          CharSequence toastMessage = getString(R.string.failed_to_open_url, failedUrl);
          Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
        }
        lastUrl = requestUrl;
        return true;
      }

      // See if we want to handle this URI scheme internally
      if ("file:///android_asset/webkit/".equals(requestUrl)) {
        // Let android handle it on its own
        return false;
      }

      if ("about:blank".equalsIgnoreCase(requestUrl)) {
        // Route the last request url back to this web view
        Uri lastRequestUri = Uri.parse(lastUrl);
        boolean handled = false;
        if (lastRequestUri != null) {
          String lastScheme = lastRequestUri.getScheme();
          handled = "andromo".equals(lastScheme) || telScheme.equals(lastScheme) || mailtoScheme.equals(lastScheme) || geoScheme.equals(lastScheme) || marketScheme.equals(lastScheme) || youtubeScheme.equals(lastScheme) || smsScheme.equals(lastScheme) || smstoScheme.equals(lastScheme);
        }
        if (handled) {
          routeUrl(view, lastRequestUri);
        } else {
          view.loadUrl(lastUrl);
        }
        return true;
      }

      // let the webview handle all other urls
      lastUrl = requestUrl;
      return false;
    }
    
    /**
     * Records the URL in lastUrl first, then returns true if an activity starts. Otherwise it
     * toasts notFoundResId, unless that is 0, and returns false.
     */
    private boolean launchIntent(final String action, final Uri url, final int notFoundResId) {
      lastUrl = url.toString();
      try {
        // Hand the URI to an external app
        final Intent intent = new Intent(action, url);
        startActivity(intent);
        return true;
      } catch (Exception e) {
        // Notify user we couldn't process this request for them
        if (notFoundResId != 0) {
          Toast.makeText(getApplicationContext(), notFoundResId, Toast.LENGTH_SHORT).show();
        }
      }
      return false;
    }
    
    @Override public void onLoadResource(WebView view, String url) {
    }
    
    /**
     * Clears the loading flag and collapses the refresh item. History is cleared whenever
     * about:blank finishes, so the back key cannot step back into or past the blank page.
     */
    @Override public void onPageFinished(final WebView view, final String url) {
      pageLoading = false;
      if (refreshItem != null) {
        MenuItemCompat.collapseActionView(refreshItem);
      }
      
      // let the CookieSyncManager know the content might have moved cookies
      CookieSyncManager.getInstance().sync();
      
      // Special case, clean history on this page - this catches JavaScript sub-request handling
      if (url.equals("about:blank")) {
        view.clearHistory();
      }
    }

    /**
     * about:blank is excluded so currentUrl keeps naming the real page for Retry and refresh.
     */
    @Override public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
      if (!url.equals("about:blank")) {
        currentUrl = url;
      }
      pageLoading = true;
      updateRefreshItem();
    }

    /**
     * Older error callback; it and the request-based overload both funnel into showOfflineDialog.
     */
    @Override public void onReceivedError(final WebView view, final int line, final String description, final String url) {
      showOfflineDialog(view, url);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      showOfflineDialog(view, request.getUrl().toString());
    }
    
    /**
     * Destroys and drops the activity's WebView; returning true tells the system the crash was
     * handled, so the app process is not killed. Later uses of webView are guarded by null checks.
     */
    @Override public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
      if (webView != null) {
        webView.destroy();
        webView = null;
      }
      // Render process crashed, but we handled it here
      return true;
    }
    
    @Override public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      return super.shouldInterceptRequest(view, url);
    }
    
    @TargetApi(Build.VERSION_CODES.N)
    @Override public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
      // Request-based overload, delegating straight to routeUrl.
      return routeUrl(view, request.getUrl());
    }
    
    @Override public boolean shouldOverrideUrlLoading(final WebView view, final String rawUrl) {
      // A null or empty URL is consumed without routing, and lastUrl takes that value.
      if (rawUrl == null || rawUrl.equals("")) {
        lastUrl = rawUrl;
        return true;
      }
      return routeUrl(view, Uri.parse(rawUrl));
    }
  }
  
  /**
   * CookieSyncManager.createInstance must run here, before the getInstance calls in
   * onPageFinished, onPause and onResume.
   */
  @Override public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    if (colorTheme == -1) {
      // Set the color theme for this activity 
      colorTheme = IndexResolver.resolve(this);
    }

    setToolbarTitle(R.string.Custompage_1615198284_3c89f0672b_activity_title);

    // Set up web view behaviors
    // Use the deprecated singleton class
    CookieSyncManager.createInstance(this);
    
    // The webView field and the local wv refer to the same view.
    final WebView wv = webView = findViewById(R.id.webView1);
    
    // Handle geolocation prompts and storage quota
    wv.setWebChromeClient(new WebChromeHandler());
    
    // Set up GEO-location
    if (geolocationEnabled) {
      wv.getSettings().setGeolocationEnabled(true);
    }
    
    // Handle web page errors
    final WebPageClient webViewClient = new WebPageClient();
    wv.setWebViewClient(webViewClient);
    
    // Set some basic functionality
    wv.getSettings().setJavaScriptEnabled(true);
    wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    wv.getSettings().setLightTouchEnabled(true);

    // Enable storage and cookies
    wv.getSettings().setDatabaseEnabled(true);
    // Built from the package name; package "a.b" gives "/data/data/a.b/databases/".
    wv.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
    wv.getSettings().setDomStorageEnabled(true);
    
    CookieManager.getInstance().setAcceptCookie(true);
    CookieManager.getInstance().setAcceptFileSchemeCookies(true);

    // Help with mixed content
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // API = 21
      // Mixed-content mode and third-party cookies are set only on API 21 and above.
      wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    // Enable plugins
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
      wv.getSettings().setPluginState(WebSettings.PluginState.ON);
    }

    // Enable zoom if requested
    wv.getSettings().setBuiltInZoomControls(zoomEnabled);
    wv.getSettings().setDisplayZoomControls(false);
    wv.getSettings().setSupportZoom(zoomEnabled);
    wv.getSettings().setLoadWithOverviewMode(zoomEnabled);
    wv.getSettings().setUseWideViewPort(zoomEnabled);
    
    // Allow downloads passed to native external handler
    wv.setDownloadListener(new DownloadListener() {
      public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
        final Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse(url), mimetype);
        try {
          startActivity(i);
        } catch (ActivityNotFoundException e) {
          // handle link to open this file externally
          LinkLauncher.openExternally(webView.getContext(), url);
        }
      }
    });
    
    // Check if this is a call to specific page
    String urlToLoad = "";
    final Intent i = getIntent();
    if (i != null) {
      urlToLoad = i.getStringExtra("com.garnorio.wallpaper.animal.background.NAVIGATION_PAGE");
    }
    
    // Now load the content
    if (urlToLoad != null && !urlToLoad.equals("")) {
      urlToLoad = "file:///android_asset/".concat("Custompage_1615198284_3c89f0672b").concat(urlToLoad);
      wv.loadUrl(urlToLoad);
    } else if (savedInstanceState != null) {
      wv.restoreState(savedInstanceState);
    } else {
      wv.loadUrl(getString(R.string.Custompage_1615198284_3c89f0672b_webview_content));
    }
    
    // The same banner load runs again in onDelayedAdLoad.
    final LinearLayout contentLayout = findViewById(R.id.contentAdLayout);
    AdLoader.loadBanner(this, contentLayout, AdConfig.AdUnits.CONTENT);
  }
  
  @Override public boolean onCreateOptionsMenu(final Menu menu) {
    getMenuInflater().inflate(R.menu.webview_options_menu, menu);
    
    // Also support refresh item / control
    refreshItem = menu.findItem(R.id.refresh);
    if (pageLoading) {
      updateRefreshItem();
    }
    
    return super.onCreateOptionsMenu(menu);
  }

  @Override protected void setContentView() {
    setContentView(R.layout.webview_main);
  }
  
  @Override public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    
    final LinearLayout contentLayout = findViewById(R.id.contentAdLayout);
    AdLoader.loadBanner(this, contentLayout, AdConfig.AdUnits.CONTENT);
  }
    
  @Override public void onDestroy() {
    super.onDestroy();
    // webView is null if onRenderProcessGone already destroyed it.
    if (webView != null) {
      webView.destroy();
    }
  }
  
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key walks WebView history first, falling to the activity default only when there is
    // no history or no WebView.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override public boolean onOptionsItemSelected(MenuItem menuItem) {
    final int id = menuItem.getItemId();
    if (id != R.id.refresh) {
      return super.onOptionsItemSelected(menuItem);
    }
    if (webView != null) {
      // Loading currentUrl rather than calling reload() returns to the failed page after an error
      // replaced it with about:blank; reload() is used only before any page has started.
      if (currentUrl != null) {
        webView.loadUrl(currentUrl);
      } else {
        webView.reload();
      }
    }
    return true;
  }
  
  @Override public void onPause() {
    super.onPause();
    
    // Pauses the WebView and stops cookie syncing; clearing resumed suppresses error dialogs while
    // in the background.
    invokeWebViewMethod("onPause");
    CookieSyncManager.getInstance().stopSync();
    resumed = false;
  }
  
  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only code-1 results with a pending callback and origin are handled here; anything else goes
    // to the superclass.
    if (requestCode != 1 || this.pendingGeoCallback == null || this.pendingGeoOrigin == null) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    } else {
      // Check for geolocation permissions checks
      boolean allow = false;
      // An empty result array, as from an interrupted request, means deny. Otherwise one denied
      // entry, say fine granted but coarse denied, gives false.
      if (grantResults.length > 0) {
        allow = true;
        for (final int grant : grantResults) {
          if (grant != PackageManager.PERMISSION_GRANTED) {
            allow = false;
            break;
          }
        }
      }
      // Notify JavaScript with permission flag
      this.pendingGeoCallback.invoke(this.pendingGeoOrigin, allow, false);
      // Both fields are cleared so a later result cannot reuse the answered callback.
      this.pendingGeoCallback = null;
      this.pendingGeoOrigin = null;
    }
  }
  
  @Override public void onResume() {
    super.onResume();
    
    // Mirrors onPause: resumes the WebView and cookie syncing and re-enables error dialogs.
    invokeWebViewMethod("onResume");
    CookieSyncManager.getInstance().startSync();
    resumed = true;
  }
  
  @Override public void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    if (webView != null) {
      // onCreate restores this saved state only when no navigation extra is present.
      webView.saveState(outState);
    }
  }

  @Override public void onStart() {
    super.onStart();
  }

  @Override public void onStop() {
    super.onStop();
  }
}
