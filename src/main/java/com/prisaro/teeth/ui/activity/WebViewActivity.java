/*
 * Shows a bundled HTML page chosen by the device language, or the URL passed in PARAM_URL, in a
 * WebView. The activity title follows each loaded page. Back and Up step through the WebView's
 * history before leaving the activity. Ads are set up the same way as in the other activities.
 */
package com.prisaro.teeth.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prisaro.teeth.R;
import com.prisaro.teeth.ad.AdController;
import com.prisaro.teeth.util.IsoCountry;
import com.prisaro.teeth.util.Util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class WebViewActivity extends AppCompatActivity {

    static final String TAG = "WebViewActivity";
    public static final String PARAM_URL = "com.prisaro.vaccinations.URL";
    Context context;
    @BindView(R.id.webView)
    WebView webView;
    SharedPreferences prefs;
    private AdController mAdController;
    private int noADS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        context = this;
        // The preferences are kept in a field so that onResume can read noADS again without
        // looking them up.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String iso_country = prefs.getString(IsoCountry.PREF_ISO_COUNTRY, null);
        mAdController = new AdController(getApplication(),
                findViewById(R.id.adView),
                findViewById(R.id.adViewYa),
                findViewById(R.id.native_ad_container),
                "RU".equals(iso_country));

        noADS = prefs.getInt("noADS", 0);
        if (noADS == 0 && Util.isTimeMillisFromInstallationPassed(this, MainActivity.ADS_DELAY_MILLIS)) {
            Timber.d("noADS == 0");
            mAdController.loadAd();
        }

        // Only five language codes have bundled pages; any other code falls back to English. For
        // example "it" loads en_menu.html, while "de" loads de_menu.html.
        String sLang = Locale.getDefault().getLanguage();
        List<String> lang_set = Arrays.asList("ru", "en", "es", "fr", "de");
        if (!lang_set.contains(sLang)) {
            sLang = "en";
        }

        Bundle extras = getIntent().getExtras();

        String url = "file:///android_asset/" + sLang + "_menu" + ".html"; // landing page
        if (extras != null) {
            // A PARAM_URL extra replaces the landing page; extras without that key keep it.
            url = extras.getString(PARAM_URL, url);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // After each page finishes loading, its document title becomes the activity title,
                // so followed links update the title too.
                setTitle(view.getTitle());
            }});
        // UTF-8 is the fallback encoding for pages that declare no charset of their own.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.loadUrl(url);
    }

    @Override
    public void onResume() {
        Timber.d("onResume");
        super.onResume();
        noADS = prefs.getInt("noADS", 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_webview, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back moves through the pages visited inside the WebView first, and leaves the activity
        // only when no history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_close:
                // Close leaves for the parent activity at once, whatever WebView history remains.
                NavUtils.navigateUpFromSameTask(this);
                return true;

            case android.R.id.home:
                // Up behaves like Back: it steps back a page while there is history, and only then
                // navigates to the parent.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    NavUtils.navigateUpFromSameTask(this);
                }
                return true;

        }

        return super.onOptionsItemSelected(item);
    }
}
