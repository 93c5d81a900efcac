/*
 * Drives the article viewer, the about dialog, the rating action and the Back key through
 * Robolectric shadows instead of a real browser or store. Article tests set the default Locale
 * before starting the main activity, then open the article screen from the intent it starts; the
 * captured locale is restored after each test so that later tests see the original language. The
 * WebView shadow records loaded URLs but has no engine, so history and page callbacks are driven
 * by hand.
 */
package com.prisaro.teeth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.app.NavUtils;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import com.prisaro.teeth.ui.activity.MainActivity;
import com.prisaro.teeth.ui.activity.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Jobs 15 to 17 and 23: articles, about, rating and the Back key. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Captured when the test instance is built, before any test changes the default Locale.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static WebViewActivity articles(Locale language) throws Exception {
        // Set first so that the activities started next see this language.
        Locale.setDefault(language);
        MainActivity main = Screens.start();
        Screens.click(main, R.id.txtArticlesAction);
        return Screens.open(WebViewActivity.class, Screens.nextStarted(main));
    }

    private static ShadowWebView web(WebViewActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    @Test
    public void articlesOpenTheLandingPageOfTheDeviceLanguage() throws Exception {
        // Russian has its own landing page, while Italian has none and falls back to English.
        assertEquals("file:///android_asset/ru_menu.html", web(articles(new Locale("ru"))).getLastLoadedUrl());
        assertEquals("file:///android_asset/en_menu.html", web(articles(new Locale("it"))).getLastLoadedUrl());
        for (String language : new String[]{"ru", "en", "es", "fr", "de"}) {
            try (InputStream page = Screens.app().getAssets().open(language + "_menu.html")) {
                String html = new String(page.readAllBytes(), "UTF-8");
                assertTrue(html.contains("<title>") && html.contains("href=\"teething.html\""));
            }
        }
        Intent url = new Intent(Screens.app(), WebViewActivity.class).putExtra(WebViewActivity.PARAM_URL, "file:///android_asset/teething.html");
        assertEquals("file:///android_asset/teething.html", web(Screens.open(WebViewActivity.class, url)).getLastLoadedUrl());
        // An intent without PARAM_URL gets the landing page; the default Locale is still Italian
        // from the call above, so the landing page is the English one.
        Intent other = new Intent(Screens.app(), WebViewActivity.class).putExtra("from", "drawer");
        assertEquals("file:///android_asset/en_menu.html", web(Screens.open(WebViewActivity.class, other)).getLastLoadedUrl());
    }

    @Test
    public void linksOpenInsideTheTitleFollowsAndBackWalksTheHistory() throws Exception {
        WebViewActivity activity = articles(Locale.ENGLISH);
        WebView view = activity.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(view);
        String article = "file:///android_asset/teething.html";
        // Robolectric's WebView has no engine: the history that a real one keeps is pushed here.
        web.pushEntryToHistory(web.getLastLoadedUrl());
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(view, article));
        // Pushing the last loaded URL again, now the article, leaves the history as menu then
        // article, which the two Back presses below walk through.
        web.pushEntryToHistory(web.getLastLoadedUrl());
        web.getWebViewClient().onPageFinished(view, article);
        assertEquals(article, web.getLastLoadedUrl());
        // After onPageFinished, the activity title follows the page title.
        assertEquals(view.getTitle(), activity.getTitle().toString());

        activity.onBackPressed();
        assertEquals("file:///android_asset/en_menu.html", view.getUrl());
        assertFalse(activity.isFinishing());
        // With only the menu left in history there is nothing to go back to, so this press
        // finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A fresh viewer with a followed link, so Close is tried while the page history is not
        // empty.
        WebViewActivity closed = articles(Locale.ENGLISH);
        web(closed).getWebViewClient().shouldOverrideUrlLoading((WebView) closed.findViewById(R.id.webView), article);
        shadowOf(closed).clickMenuItem(R.id.action_close);
        // Close navigates up to the parent that the manifest names (Robolectric records no up-navigation).
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(closed).getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersionOpensTheSiteAndCloses() throws Exception {
        MainActivity main = Screens.start();
        Screens.click(main, R.id.txtAboutApp);
        DialogFragment about = Screens.dialog(main.getSupportFragmentManager(), "dialogAbout");
        assertEquals("v.1.10.15", ((TextView) about.getView().findViewById(R.id.txtVersion)).getText().toString());
        // The logo starts a VIEW intent with an https address, and Close removes the dialog
        // fragment once the looper has idled.
        about.getView().findViewById(R.id.imgLogo).performClick();
        Intent site = Screens.nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https", site.getData().getScheme());
        about.getView().findViewById(R.id.btnCloseAbout).performClick();
        Screens.idle();
        assertFalse(about.isAdded());
    }

    @Test
    public void rateOpensTheStoreOrElseItsWebPage() throws Exception {
        MainActivity main = Screens.start();
        Screens.click(main, R.id.txtReviewAction);
        // Robolectric does not check intent resolution by default, so the market: intent is
        // recorded as started.
        assertEquals("market://details?id=com.prisaro.teeth", Screens.nextStarted(main).getData().toString());

        // From here on, starting an intent that no activity resolves throws
        // ActivityNotFoundException; only the https store page has a resolver registered, so the
        // second click must fall back to it.
        shadowOf(main.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.prisaro.teeth"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        Screens.click(main, R.id.txtReviewAction);
        assertEquals(web.getData(), Screens.nextStarted(main).getData());
    }

    @Test
    public void backClosesTheDrawerThenExitsOnlyOnASecondPressWithin2Seconds() throws Exception {
        MainActivity main = Screens.start();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        // The drawer closes by animation: 30 frames of 50 ms, 1.5 s of main-looper time, with
        // computeScroll on each frame, let it settle shut.
        for (int frame = 0; frame < 30; frame++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // The first Back with the drawer closed only warns with a toast.
        assertEquals(main.getString(R.string.exit_notice), ShadowToast.getTextOfLatestToast());
        // 2100 ms is past the 2-second window, so the next press counts as a first press again and
        // only the press right after it exits.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
