/*
 * Drives the custom page activity under Robolectric and checks how it loads pages, routes links,
 * handles load errors, refresh, back, downloads and geolocation prompts. Before each test,
 * openPage builds and sets up a fresh activity and keeps its WebView and the WebViewClient the
 * activity installed. Tests then call that client's callbacks directly instead of loading real
 * pages. Results are read back from Robolectric shadows: the last loaded URL, the next started
 * intent, the latest toast and the latest dialog.
 */
package com.garnorio.wallpaper.animal.background;

import static com.garnorio.wallpaper.animal.background.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PageTest {

  /**
   * The asset URL the activity loads when its intent names no other page.
   */
  private static final String HOME =
      "file:///android_asset/Custompage_1615198284_3c89f0672b/index.html";

  private Application app;
  /**
   * Reset before every test; the controller is kept so a test can save state from, or pause, the
   * same activity.
   */
  private ActivityController<Custompage_1615198284_3c89f0672b> controller;
  private Custompage_1615198284_3c89f0672b page;
  private WebView web;
  private WebViewClient client;

  @Before
  public void openPage() {
    app = RuntimeEnvironment.getApplication();
    // setup() runs the activity through create, start, resume and visible, so HOME is already
    // loaded and the clients are installed before any test body runs.
    controller = Robolectric.buildActivity(Custompage_1615198284_3c89f0672b.class).setup();
    page = controller.get();
    web = page.webView;
    // Reading the client from the shadow lets the tests invoke the activity's own callbacks as the
    // WebView would.
    client = shadowOf(web).getWebViewClient();
  }

  /**
   * getNextStartedActivity removes the intent it returns, so each call yields the next started one
   * and null once none are left; tests drain it after each link to stay in step.
   */
  private Intent started() {
    return shadowOf(page).getNextStartedActivity();
  }

  @Test
  public void loadsItsPageAnotherPageOfItsAssetsOrItsSavedState() {
    assertEquals(HOME, shadowOf(web).getLastLoadedUrl());
    // The NAVIGATION_PAGE value is appended to the asset folder, so "/credits.html" loads
    // credits.html beside index.html.
    Intent other = new Intent(app, Custompage_1615198284_3c89f0672b.class)
        .putExtra("com.garnorio.wallpaper.animal.background.NAVIGATION_PAGE", "/credits.html");
    WebView credits = Robolectric.buildActivity(Custompage_1615198284_3c89f0672b.class, other)
        .setup().get().webView;
    assertEquals("file:///android_asset/Custompage_1615198284_3c89f0672b/credits.html",
        shadowOf(credits).getLastLoadedUrl());

    // A history entry gives the saved state a URL other than HOME, so the restored URL can only
    // come from the bundle.
    shadowOf(web).pushEntryToHistory("https://example.com/a");
    Bundle saved = new Bundle();
    controller.saveInstanceState(saved);
    WebView restored = Robolectric.buildActivity(Custompage_1615198284_3c89f0672b.class)
        .setup(saved).get().webView;
    assertEquals("https://example.com/a", restored.getUrl());
  }

  @Test
  public void routesEachKindOfLink() {
    assertTrue(client.shouldOverrideUrlLoading(web, "andromo://Photogallery_1615198351_648576659e"));
    assertEquals(Photogallery_1615198351_648576659e.class.getName(),
        started().getComponent().getClassName());
    // A path after the screen name is passed on as the NAVIGATION_PAGE extra, keeping its leading
    // slash.
    assertTrue(client.shouldOverrideUrlLoading(web,
        "andromo://Custompage_1615198284_3c89f0672b/credits.html"));
    assertEquals("/credits.html",
        started().getStringExtra("com.garnorio.wallpaper.animal.background.NAVIGATION_PAGE"));
    // An unknown screen is still consumed (true), but it only toasts failed_to_open_url with the
    // link.
    assertTrue(client.shouldOverrideUrlLoading(web, "andromo://NoSuchScreen"));
    assertEquals(app.getString(R.string.failed_to_open_url, "andromo://NoSuchScreen"),
        ShadowToast.getTextOfLatestToast());

    // Each outside scheme is paired with the intent action expected for it; the intent's data
    // string must be the link unchanged.
    String[][] external = {
        {"tel:+15550100", Intent.ACTION_DIAL}, {"sms:+15550100", Intent.ACTION_VIEW},
        {"smsto:+15550100", Intent.ACTION_SENDTO}, {"mailto:a@example.com", Intent.ACTION_VIEW},
        {"geo:0,0?q=zoo", Intent.ACTION_VIEW}, {"market://details?id=x", Intent.ACTION_VIEW},
        {"vnd.youtube:lions", Intent.ACTION_VIEW}};
    for (String[] link : external) {
      assertTrue(client.shouldOverrideUrlLoading(web, link[0]));
      Intent intent = started();
      assertEquals(link[1], intent.getAction());
      assertEquals(link[0], intent.getDataString());
    }
    assertTrue(client.shouldOverrideUrlLoading(web, request("tel://5550100")));
    assertEquals("tel:5550100", started().getDataString());

    // http, https and other schemes return false, which leaves the WebView to load them itself; an
    // empty URL is consumed but starts nothing.
    assertFalse(client.shouldOverrideUrlLoading(web, "https://example.com/"));
    assertFalse(client.shouldOverrideUrlLoading(web, request("http://example.com/")));
    assertFalse(client.shouldOverrideUrlLoading(web, "ftp://example.com/file"));
    assertTrue(client.shouldOverrideUrlLoading(web, ""));
    assertNull(started());
  }

  @Test
  public void eachOutsideLinkToastsItsOwnMessageWhenNoAppTakesIt() {
    // checkActivities(true) makes startActivity fail when nothing resolves the intent, which is
    // true for every link here, so each link reaches its own fallback toast.
    shadowOf(app).checkActivities(true);
    String[][] links = {
        {"tel:1", "dialer_not_available"}, {"sms:1", "no_app_found_to_open_url"},
        {"mailto:a@example.com", "no_email_clients_configured"},
        {"geo:0,0", "no_app_found_to_open_map_location"},
        {"market://details?id=x", "no_app_found_to_open_market_link"},
        {"vnd.youtube:x", "no_app_found_to_open_url"}};
    for (String[] link : links) {
      client.shouldOverrideUrlLoading(web, link[0]);
      // Messages are looked up by resource name, so the table can hold plain names.
      int message = app.getResources().getIdentifier(link[1], "string", app.getPackageName());
      assertEquals(link[0], app.getString(message), ShadowToast.getTextOfLatestToast());
    }
  }

  /**
   * Every method of the proxy returns the parsed Uri, so it serves only code that reads getUrl
   * from the request.
   */
  private static WebResourceRequest request(String url) {
    return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
        new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
  }

  @Test
  public void offlineDialogRetriesTheFailedPageOnlyForItsOwnErrors() {
    // onPageStarted records the page being loaded; an error for any other URL, such as an image on
    // it, shows no dialog.
    client.onPageStarted(web, "https://example.com/", null);
    client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.com/x.png");
    assertNull(ShadowDialog.getLatestDialog());

    // An error on the started page swaps in about:blank and shows the offline dialog, whose
    // positive button reloads the failed URL.
    client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.com/");
    assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
    AlertDialog offline = (AlertDialog) ShadowDialog.getLatestDialog();
    offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Runs the main looper so any posted retry has happened before the URL is checked.
    idle();
    assertEquals("https://example.com/", shadowOf(web).getLastLoadedUrl());

    // The blank page's own navigation goes back to the last routed link.
    client.shouldOverrideUrlLoading(web, "https://example.com/b");
    assertTrue(client.shouldOverrideUrlLoading(web, "about:blank"));
    assertEquals("https://example.com/b", shadowOf(web).getLastLoadedUrl());
    // After a tel: link, the blank page replays it and starts the dial intent again; the first
    // started() drains the original intent, so the next one read is the replay.
    client.shouldOverrideUrlLoading(web, "tel:1");
    started();
    client.shouldOverrideUrlLoading(web, "about:blank");
    assertEquals("tel:1", started().getDataString());

    // Once the activity is paused, a new page error does not show the dialog again: the dialog
    // dismissed here stays the latest and is not showing.
    controller.pause();
    offline.dismiss();
    client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.com/");
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void refreshShowsLoadingWhileAPageLoadsAndReloadsTheCurrentPage() {
    // Running the looper first lets the options menu, and with it refreshItem, be created.
    idle();
    assertFalse(page.refreshItem.isActionViewExpanded());
    // The refresh item's action view stays expanded from onPageStarted until onPageFinished, as
    // the loading indicator.
    client.onPageStarted(web, "https://example.com/", null);
    assertTrue(page.refreshItem.isActionViewExpanded());
    client.onPageFinished(web, "https://example.com/");
    assertFalse(page.refreshItem.isActionViewExpanded());

    // Refresh reloads the page the client last saw start, not the URL most recently passed to
    // loadUrl.
    web.loadUrl("https://example.com/other");
    shadowOf(page).clickMenuItem(R.id.refresh);
    assertEquals("https://example.com/", shadowOf(web).getLastLoadedUrl());
  }

  @Test
  public void backStepsThroughHistoryThenLeaves() {
    // With two history entries, the first back press calls goBack and keeps the activity open; the
    // second finishes it.
    shadowOf(web).pushEntryToHistory(HOME);
    shadowOf(web).pushEntryToHistory("https://example.com/2");
    pressBack();
    assertEquals(1, shadowOf(web).getGoBackInvocations());
    assertFalse(page.isFinishing());
    pressBack();
    assertTrue(page.isFinishing());

    // After onRenderProcessGone with a null detail, a back press must still complete without
    // throwing.
    client.onRenderProcessGone(web, null);
    pressBack();
  }

  /**
   * Sends a full down and up pair, as a real key press would.
   */
  private void pressBack() {
    page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
  }

  @Test
  public void downloadsGoToAViewerOfTheirTypeElseOpenExternally() {
    // A download with a MIME type is opened by an intent that carries that type.
    shadowOf(web).getDownloadListener().onDownloadStart("https://example.com/a.pdf", "", "",
        "application/pdf", 10);
    assertEquals("application/pdf", started().getType());

    // When nothing resolves the typed intent and only an https browser is installed, the download
    // opens as a plain view of its URL with no type.
    shadowOf(app).checkActivities(true);
    Screens.installBrowser("https");
    shadowOf(web).getDownloadListener().onDownloadStart("https://example.com/a.pdf", "", "",
        "application/pdf", 10);
    Intent opened = started();
    assertNull(opened.getType());
    assertEquals("https://example.com/a.pdf", opened.getDataString());
  }

  @Test
  public void geolocationIsDeniedWhileDisabledAndAPendingPromptIsAnsweredOnce() throws Exception {
    List<Boolean> answers = new ArrayList<>();
    // Records each allow answer, so the test can see how many times and how the prompt was
    // answered.
    GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(allow);
    // geolocationEnabled starts false, so the prompt is refused at once.
    shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://a", callback);
    assertEquals(List.of(false), answers);

    // The flag is private, so it is set by reflection to reach the permission path.
    java.lang.reflect.Field enabled =
        Custompage_1615198284_3c89f0672b.class.getDeclaredField("geolocationEnabled");
    enabled.setAccessible(true);
    enabled.setBoolean(page, true);
    // With the permission denied, the prompt requests it with request code 1 instead of answering.
    shadowOf(app).denyPermissions("android.permission.ACCESS_FINE_LOCATION");
    shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://a", callback);
    assertEquals(1, shadowOf(page).getLastRequestedPermission().requestCode);
    int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    // The result is delivered twice, but only the first answers the pending callback, so answers
    // gains a single true.
    page.onRequestPermissionsResult(1, new String[2], granted);
    page.onRequestPermissionsResult(1, new String[2], granted);
    assertEquals(List.of(false, true), answers);
  }
}
