/*
 * Hosts the main screen: a drawer listing stored profiles, a calendar fragment for the selected
 * profile, ads, and a one-off in-app purchase that turns ads off. onCreate wires up the views and
 * ads, restores the last tapped drawer position and selects that profile. Selecting a row runs the
 * same click path as a tap: it stores the position, sets currentProfile_id, closes the drawer and
 * refreshes the title and calendar. currentProfile_id is the shared state; 0 means no profile, and
 * then the profile dialog opens so one can be created. The dialog calls back into the add, change
 * and delete hooks, which rebuild the list before reselecting, while billing results flow into
 * handlePurchases, which keeps the noADS preference in step.
 */
package com.prisaro.teeth.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.ActiveAndroid;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.prisaro.crossads.CrossAds;
import com.prisaro.crossads.CrossAdsListActivity;
import com.prisaro.teeth.R;
import com.prisaro.teeth.ad.AdController;
import com.prisaro.teeth.ad.InterstitialAdController;
import com.prisaro.teeth.model.Profile;
import com.prisaro.teeth.ui.adapter.ProfileCursorAdapter;
import com.prisaro.teeth.ui.dialog.DialogAbout;
import com.prisaro.teeth.ui.dialog.DialogProfile;
import com.prisaro.teeth.ui.event.EventCalendarFragmentReload;
import com.prisaro.teeth.ui.fragment.CalendarFragment;
import com.prisaro.teeth.util.IsoCountry;
import com.prisaro.teeth.util.Util;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class MainActivity extends AppCompatActivity implements DialogProfile.OnProfileChangedDialogListener,
        DialogProfile.OnProfileDeletedDialogListener, DialogProfile.OnProfileAddedDialogListener {

    @BindView(R.id.lvProfileSelect)
    ListView lvProfileSelect;
    @BindView(R.id.nav_view)
    NavigationView navigationView; // for butterKnife

    /**
     * Loaded from currentProfile_id in updateToolbar, and only when that id is positive.
     */
    Profile currentProfile;

    /**
     * Database id of the selected profile, where 0 means none. onResume then opens the drawer, and
     * updateCalendarFragment opens the add-profile dialog instead of a calendar.
     */
    long currentProfile_id;
    SharedPreferences prefs;

    /**
     * One-shot flags read through isFirstLaunch and isFirstAdShow; each returns true on its first
     * call only.
     */
    private boolean firstLaunch = true;
    private boolean firstAdShow = true;
    /**
     * Latest profile dialog shown; activity results with request code 1 and permission results
     * with code 2 are forwarded to it.
     */
    DialogProfile dialogProfile;
    public static final String PREF_LAST_POSITION = "pref_last_position";
    public static final int PREF_LAST_POSITION_DEFAULT = 0;
    int lastPosition = PREF_LAST_POSITION_DEFAULT;
    private AdController mAdController;
    private InterstitialAdController mInterstitialAdController;
    /**
     * 1 when the no-ads item is owned, 0 otherwise. It mirrors the "noADS" preference and is
     * reread in onCreate and onResume.
     */
    private int noADS = 0;

    private BillingClient billingClient;

    /**
     * Product id that is both queried when buying and matched against owned purchases.
     */
    private final String SKU_NOADS = "noads";

    /**
     * Receives the outcome of flows started by startPurchase. Only an OK code with a non-null list
     * updates ownership; every other code, cancellation included, shows the same failure toast.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Toast.makeText(MainActivity.this, R.string.action_noads_fail, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(MainActivity.this, R.string.action_noads_fail, Toast.LENGTH_LONG).show();
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.d("onActivityResult " + requestCode + " " + resultCode);
        // Only request code 1 with RESULT_OK reaches the dialog; other results, or results
        // arriving before any dialog was shown, are dropped.
        if (requestCode == 1 && dialogProfile != null) {
            if (resultCode == RESULT_OK) {
                dialogProfile.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted permission for code 2 is passed on as an OK activity result with null data, so
        // the dialog handles both cases through one entry point; a denied or empty result does
        // nothing.
        if (requestCode == 2 && dialogProfile != null) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dialogProfile.onActivityResult(2, RESULT_OK, null);
            }
        }
    }

    @OnClick(R.id.txtNoAdsAction)
    public void startPurchase() {
        try {
            List<String> skuList = new ArrayList<>();
            skuList.add(SKU_NOADS);
            final SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            builder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            billingClient.querySkuDetailsAsync(builder.build(),
                    (billingResult, skuDetailsList) -> {
                        if (skuDetailsList != null) {
                            for (SkuDetails details : skuDetailsList) {
                                Timber.d(" skuDetails.getSku() = " + details.getSku());
                                String sku = details.getSku();
                                if (SKU_NOADS.equals(sku)) {
                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(details)
                                            .build();
                                    BillingResult responseBillingClient
                                            = billingClient.launchBillingFlow(MainActivity.this, flowParams);
                                    Timber.d(" billingClient responseCode=" + responseBillingClient.getResponseCode());
                                    // Returning here means a second matching entry cannot start
                                    // another flow.
                                    return;
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            Toast.makeText(MainActivity.this, R.string.action_noads_fail, Toast.LENGTH_LONG).show();
            Timber.e(e);
        }
    }


    @Override
    public void onResume() {
        Timber.d("onResume");
        super.onResume();
        // Reread on every resume so the latest stored ownership is used.
        noADS = prefs.getInt("noADS", 0);
        if (currentProfile_id == 0) {
            showDrawer();
        }
        // Because of short-circuiting, the first resume only clears firstLaunch, the second resume
        // consumes firstAdShow and shows the interstitial, and later resumes show nothing. The
        // interstitial therefore appears at most once per activity instance.
        if (!isFirstLaunch() && isFirstAdShow()) {
            mInterstitialAdController.showInterstitialAd(this);
        }
    }

    /**
     * Returns true on the first call only, clearing the flag as a side effect.
     */
    private boolean isFirstLaunch() {
        if (firstLaunch) {
            firstLaunch = false;
            return true;
        }
        return false;
    }

    private boolean isFirstAdShow() {
        if (firstAdShow) {
            firstAdShow = false;
            return true;
        }
        return false;
    }

    /**
     * Ads stay off until this long after installation, as Util records it.
     */
    public static final long ADS_DELAY_MILLIS = 2 * 60 * 60 * 1000;  // 7200000

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate");
        if (savedInstanceState != null) {
            Timber.d("savedInstanceState != null");
        }
        // Init ActiveAndroid libs
        ActiveAndroid.initialize(this);

        setContentView(R.layout.activity_main);
        // Binding must come after setContentView so the list, navigation view and click targets
        // exist in the inflated layout.
        ButterKnife.bind(this);
        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Country code stored by IsoCountry, or null if none is stored yet; both ad controllers
        // receive true only when it equals "RU".
        String iso = prefs.getString(IsoCountry.PREF_ISO_COUNTRY, null);
        mAdController = new AdController(getApplication(),
                findViewById(R.id.adView), findViewById(R.id.adViewYa), findViewById(R.id.native_ad_container),
                "RU".equals(iso));
        mInterstitialAdController = new InterstitialAdController(getApplication(),
                "RU".equals(iso));
        noADS = prefs.getInt("noADS", 0);
        // Banner and interstitial load only when the no-ads item is not recorded as owned and
        // ADS_DELAY_MILLIS have passed since installation.
        if (noADS == 0 && Util.isTimeMillisFromInstallationPassed(this, ADS_DELAY_MILLIS)) {
            Timber.d("noADS == 0");
            mAdController.loadAd();
            mInterstitialAdController.loadInterstitialAd();
        }

        // Initialise drawer and it's toggle
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // Restore last position
        lastPosition = prefs.getInt(PREF_LAST_POSITION, PREF_LAST_POSITION_DEFAULT);
        // Process OnItemClick for Profile List in drawer
        lvProfileSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                Timber.d("onItemClick lvProfileSelect");
                // The position is persisted on every tap so the next onCreate can select the same
                // row.
                lastPosition = pos;
                // Save last position
                prefs.edit().putInt(PREF_LAST_POSITION, lastPosition).apply();
                // The id comes from the tapped row view's tag, not from the id argument, so the
                // adapter's views must carry it as a Long.
                currentProfile_id = (long) view.getTag();
                closeDrawer();
                updateToolbar();
            }
        });

        // Must run before setProfileSelected, which reads the adapter's count and cursor.
        populateProfiles();
        // With an empty list nothing is selected and currentProfile_id stays 0.
        setProfileSelected(lastPosition);
        showDonateMessage();
        // Save time of installation
        Util.setInstallationTimeMillis(context);
        // Look up the country that picks the ad network, at most once a day
        new IsoCountry(getApplication()).fetch();
        // Load starting fragment
        updateCalendarFragment();

        // Billing client setup
        try {
            // Failures while creating or connecting the billing client are only logged, so the
            // screen still works without purchases.
            initializeBilling();
        } catch (Exception e) {
            Timber.e(e);
        }
    }



    /**
     * Derives ownership from the given purchases: any entry in the PURCHASED state that carries
     * the no-ads SKU sets the flag to 1 and is acknowledged, while pending or other states are
     * skipped. Preferences and ads change only when the result differs from the stored flag. For
     * example, with a stored 0 and one purchased noads entry, the flag becomes 1, the banner is
     * hidden and cross-promotion is switched off; a later list without it brings ads back if the
     * delay has passed.
     */
    private void handlePurchases(List<Purchase> purchases) {
        Timber.d("purchases: " + purchases);
        int ownedNoADS = 0;
        for (Purchase purchase : purchases) {
            List<String> purchaseSkus = purchase.getSkus();
            Timber.d("purchase.getSkus() " + purchase.getSkus());
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            for (String purchaseSku : purchaseSkus) {
                if (purchaseSku.equals(SKU_NOADS)) {
                    ownedNoADS = 1;
                    acknowledgePurchase(purchase);
                }
            }
        }
        if (ownedNoADS != noADS) {
            noADS = ownedNoADS;
            prefs.edit().putInt("noADS", noADS).apply();
            if (noADS == 1) {
                // Disable ADS
                mAdController.hideAd();
                CrossAds.setNeverShowAgain(MainActivity.this, true);
            } else if (noADS == 0) {
                // Enable ADS
                if (Util.isTimeMillisFromInstallationPassed(getApplicationContext(), ADS_DELAY_MILLIS)) {
                    CrossAds.setNeverShowAgain(MainActivity.this, false);
                    mAdController.loadAd();
                }
            }
        }
    }

    /**
     * Already acknowledged purchases are skipped. The acknowledgement result is only logged, so an
     * unacknowledged purchase is tried again whenever it next passes through handlePurchases.
     */
    private void acknowledgePurchase(Purchase purchase) {
        if (purchase.isAcknowledged()) {
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.acknowledgePurchase(params, billingResult ->
                Timber.d("acknowledgePurchase responseCode=%d", billingResult.getResponseCode()));
    }

    /**
     * Builds the client with purchasesUpdatedListener and pending purchases enabled, then
     * connects. Once setup reports OK, it queries owned in-app purchases so the stored flag is
     * reconciled with what the account owns.
     */
    public void initializeBilling() {
        // A reference to BillingClient
        billingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener).enablePendingPurchases().
                build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                Timber.d("billingResult.getResponseCode() %d", billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (queryResult, list) -> {
                        handlePurchases(list);
                    });

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        // Events arrive only between onStart and onStop. Because the subscriber is sticky, the
        // last posted reload event is delivered again at each registration.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EventCalendarFragmentReload event) {
        Timber.d("EventCalendarFragmentReload");
        updateCalendarFragment();
    }


    /**
     * Stays up until the action is tapped or the snackbar is dismissed. Up to 20 lines are allowed
     * so long messages are not cut short.
     */
    private void makeSnackBar(String message, String actionTitle, View.OnClickListener onClickListener) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE)
                .setAction(actionTitle, onClickListener);
        TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setMaxLines(20);
        snackbar.show();
    }


    /**
     * Shows the prompt only when an install time is recorded, Util.randInt(1, 7) returns 1, and
     * ads are not switched off.
     */
    public void showDonateMessage() {
        if (Util.getInstallationTimeMillis(context) <= 0) {
            return;
        }
        if (Util.randInt(1, 7) != 1) {
            return;
        }
        if (noADS != 0) {
            return;
        }
        new AlertDialog.Builder(this).setMessage(R.string.please_donate).setCancelable(true)
                .setPositiveButton(R.string.action_disable_ads, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Uses the same purchase path as the drawer's no-ads item.
                        startPurchase();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();
    }


    /**
     * Fill ListView with the names of profiles as Cursor for Stable List
     */
    public void populateProfiles() {
        // A fresh adapter over all profiles replaces the old one on every call; the old cursor is
        // closed.
        ProfileCursorAdapter old = (ProfileCursorAdapter) lvProfileSelect.getAdapter();
        ProfileCursorAdapter adapter = new ProfileCursorAdapter(context, Profile.fetchCursorForAll());
        lvProfileSelect.setAdapter(adapter);
        // This runs after setAdapter, so the list never points at the old, closed cursor.
        if (old != null) old.changeCursor(null);
    }


    /**
     * Set selected last profile
     */
    public void setLastProfileSelected() {
        // Used after adding or deleting a profile. It selects the last row, or, with no rows, sets
        // the id to 0 so updateToolbar falls back to the app name.
        int count = lvProfileSelect.getAdapter().getCount();
        if (count > 0) {
            setProfileSelected(count - 1);
        } else {
            currentProfile_id = 0;
        }
    }


    /**
     * Set selected profile in drawer list
     *
     * @param position position of the selected list item
     */
    public void setProfileSelected(int position) {
        // An out-of-range position, such as a saved position left over after deletions, falls back
        // to row 0: a saved 3 with 2 rows selects row 0. With 0 rows, the position resets to 0,
        // then 0 < 0 fails and nothing is selected.
        int count = lvProfileSelect.getAdapter().getCount();
        if (position >= count) {
            position = 0;
        }
        if (position < count) {
            lvProfileSelect.clearFocus();
            // Get profile _id
            Cursor cursor = (Cursor) lvProfileSelect.getAdapter().getItem(position);
            // The id is taken from the cursor's "Id" column before the click, and the click
            // handler then sets it again from the view tag.
            currentProfile_id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
            // Runs the tap listener with a freshly built row view so its tag carries the id. This
            // saves the position, closes the drawer and updates the title and calendar.
            lvProfileSelect.performItemClick(lvProfileSelect.getAdapter().getView(position, null, null), position,
                    lvProfileSelect.getAdapter().getItemId(position));
        }
    }


    /**
     * Updates the toolbar title and calendar view
     */
    public void updateToolbar() {
        // The title becomes the profile name followed by its age; a 0 id shows the app name and
        // leaves the calendar alone.
        if (currentProfile_id > 0) {
            Timber.d("currentProfile_id: " + currentProfile_id);
            currentProfile = Profile.getById(currentProfile_id);
            setTitle(currentProfile.name + ", " + currentProfile.getAge(context));
            updateCalendarFragment();
        } else {
            setTitle(R.string.app_name);
        }
    }

    Context context;


    /**
     * Replace CalendarFragment by given id
     */

    public void updateCalendarFragment() {
        if (currentProfile_id > 0) {
            // A new snackbar is made on every calendar update until its OK action marks the notice
            // as shown.
            if (!Util.isFirstNoticeShowed(this)) {
                makeSnackBar(getString(R.string.first_notice), getString(android.R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Util.setFirstNoticeShowed(MainActivity.this);
                    }
                });
            }
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Each call puts in a new CalendarFragment for the current id, replacing whatever was
            // in the container.
            ft.replace(R.id.fragment, CalendarFragment.newInstance(currentProfile_id));
            ft.commit();
        } else {
            // Add profile action
            showProfileDialog(0L);
        }
    }


    /**
     * Set by the first back press and cleared 2000 ms later; a second press within that window
     * exits.
     */
    boolean doubleBackToExitPressedOnce = false;


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes priority: back closes it without starting the exit countdown.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, R.string.exit_notice, Toast.LENGTH_SHORT).show();
            // The Handler is created on the main thread, so the reset runs there too.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_edit_profile) {
            // With no profile selected this passes 0, the same id the add actions use.
            showProfileDialog(currentProfile_id);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void OnProfileAdded() {
        populateProfiles();
        setLastProfileSelected();
    }


    @Override
    public void OnProfileChanged() {
        populateProfiles();
        updateToolbar();
    }


    @Override
    public void OnProfileDeleted(long profileId) {
        Timber.d("OnProfileDeleted");
        populateProfiles();
        // updateToolbar still runs afterwards, so an emptied list resets the title to the app
        // name.
        setLastProfileSelected();
        updateToolbar();
    }


    @OnClick(R.id.txtAddProfileAction)
    public void addProfileAction() {
        // Add profile action
        showProfileDialog(0L);
    }


    @OnClick(R.id.txtAboutApp)
    public void aboutAppAction() {
        // Show about action
        FragmentManager fm = getSupportFragmentManager();
        DialogAbout dialogAbout = new DialogAbout();
        dialogAbout.show(fm, "dialogAbout");
    }


    /**
     * Open profile dialog, where user can change it's parameters
     *
     * @param profile_id id of profile to be changed
     */
    public void showProfileDialog(long profile_id) {
        FragmentManager fm = getSupportFragmentManager();
        // Kept in dialogProfile so later activity and permission results can be forwarded to it;
        // an id of 0 is what the add actions pass.
        dialogProfile = DialogProfile.newInstance(profile_id);
        dialogProfile.setOnProfileAddedListener(this);
        dialogProfile.setOnProfileChangedListener(this);
        dialogProfile.setOnProfileDeletedListener(this);
        dialogProfile.show(fm, "dialogNotice");
    }


    /**
     * Close drawer
     */
    public void closeDrawer() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }


    /**
     * Show drawer
     */
    public void showDrawer() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
    }


    @OnClick(R.id.txtReviewAction)
    public void reviewAction() {
        String appPackageName = getPackageName();
        try {
            // Tries the store app's market scheme first and, if nothing handles it, opens the same
            // details page in a browser.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                    + appPackageName)));
        }
    }


    @OnClick(R.id.txtOtherAppsAction)
    public void otherAppsAction() {
        startActivity(new Intent(this, CrossAdsListActivity.class));
    }


    @OnClick(R.id.txtArticlesAction)
    public void articlesAction() {
        startActivity(new Intent(this, WebViewActivity.class));
    }


    @OnClick(R.id.txtBackupRestore)
    public void backupRestoreAction() {
        startActivity(new Intent(this, DriveBackupActivity.class));
    }

}
