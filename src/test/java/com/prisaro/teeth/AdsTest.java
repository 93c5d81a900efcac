/*
 * Drives MainActivity under Robolectric with preferences set up front. The tests check which
 * banner view is visible and how a billing update flips the noADS flag. They also check that the
 * donate prompt leads to a purchase query, that other apps opens the cross-promotion list, and how
 * the country lookup is posted and stored. Private fields and methods are reached through
 * reflection, and the country lookup talks to a local HTTP server.
 */
package com.prisaro.teeth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.prisaro.crossads.CrossAdsListActivity;
import com.prisaro.teeth.ui.activity.MainActivity;
import com.prisaro.teeth.util.AsyncHttpPost;
import com.prisaro.teeth.util.IsoCountry;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** Jobs 18 to 22: ads, the "no ads" purchase, the country lookup, other apps, donate prompt. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Screens.app());
    }

    /** Starts the app installed three hours ago, with a profile, the stored country and flag. */
    private static MainActivity startInstalled(String country, int noAds) throws Exception {
        // 3 * 60 * 60 * 1000 is 10,800,000 ms, so the install time lies three hours back. commit
        // writes synchronously, so the activity started next reads these values.
        prefs().edit().putLong("installationTimeMillis", System.currentTimeMillis() - 3 * 60 * 60 * 1000)
                .putString(IsoCountry.PREF_ISO_COUNTRY, country).putInt("noADS", noAds).commit();
        MainActivity activity = Screens.start();
        Screens.addProfile(activity, "Anna", 300);
        return activity;
    }

    private static String shown(MainActivity activity) {
        // Each visible banner adds its network name, so the result is empty when none shows and
        // would be admobyandex if both did.
        return (activity.findViewById(R.id.adView).getVisibility() == View.VISIBLE ? "admob" : "")
                + (activity.findViewById(R.id.adViewYa).getVisibility() == View.VISIBLE ? "yandex" : "");
    }

    /**
     * Reads a private field declared on the target's own class; a field declared only in a
     * superclass would throw NoSuchFieldException.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    @Test
    public void bannerOfTheCountrysNetworkShowsUnlessPaidOrJustInstalled() throws Exception {
        // A first launch with no stored install time, country or profile shows neither banner.
        assertEquals("", shown(Screens.start()));
        assertEquals("yandex", shown(startInstalled("RU", 0)));
        prefs().edit().putString(IsoCountry.PREF_ISO_COUNTRY, "DE").commit();
        // The controller is kept so the activity can go through pause and resume before the next
        // launch.
        ActivityController<?> controller = Screens.launch();
        assertEquals("admob", shown((MainActivity) controller.get()));
        controller.pause().resume();
        prefs().edit().putInt("noADS", 1).commit();
        assertEquals("", shown(Screens.start()));
        // noADS is cleared, but the install time is set to now, so a just-installed app still
        // shows no banner.
        prefs().edit().putInt("noADS", 0).putLong("installationTimeMillis", System.currentTimeMillis()).commit();
        assertEquals("", shown(Screens.start()));
    }

    @Test
    public void purchasedNoAdsHidesAdsAndAnEmptyListShowsThemAgain() throws Exception {
        MainActivity activity = startInstalled("DE", 0);
        PurchasesUpdatedListener listener = (PurchasesUpdatedListener) field(activity, "purchasesUpdatedListener");
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // purchaseState 1 in the purchase JSON is the billing library's purchased state; the empty
        // second argument is the signature.
        Purchase noAds = new Purchase("{\"productId\":\"noads\",\"purchaseState\":1,\"purchaseToken\":\"t\",\"acknowledged\":true}", "");

        listener.onPurchasesUpdated(ok, Collections.singletonList(noAds));
        assertEquals(1, prefs().getInt("noADS", 0));
        assertEquals("", shown(activity));

        // An OK result with an empty list counts as no purchase: the flag goes back to 0 and the
        // AdMob banner returns.
        listener.onPurchasesUpdated(ok, Collections.<Purchase>emptyList());
        assertEquals(0, prefs().getInt("noADS", 1));
        assertEquals("admob", shown(activity));
    }

    @Test
    public void noAdsWithoutAStoreStaysUnpaid() throws Exception {
        MainActivity activity = startInstalled("DE", 0);
        // Without a store connection, the click neither sets the flag nor shows a toast.
        Screens.click(activity, R.id.txtNoAdsAction);
        assertEquals(0, prefs().getInt("noADS", 0));
        assertNull(ShadowToast.getLatestToast());
        assertEquals("admob", shown(activity));
    }

    @Test
    public void donateDialogsDisableAdsStartsThePurchase() throws Exception {
        MainActivity activity = startInstalled("DE", 0);
        BillingClient billing = mock(BillingClient.class);
        Field field = MainActivity.class.getDeclaredField("billingClient");
        field.setAccessible(true);
        // The mock replaces the activity's billing client so the start of the purchase can be
        // verified without a store.
        field.set(activity, billing);
        String donate = activity.getString(R.string.please_donate);
        // The donate message does not come up on every call, so showDonateMessage runs up to 300
        // times until the latest dialog shows it.
        for (int i = 0; i < 300 && !donate.equals(message()); i++) {
            activity.showDonateMessage();
        }
        assertEquals(donate, message());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // Screens.idle runs the posted work first; the purchase flow begins with a SKU details
        // query.
        verify(billing).querySkuDetailsAsync(any(), any());
    }

    private static String message() {
        // Returns null when no dialog has been shown or the dialog has no standard message view.
        TextView message = ShadowDialog.getLatestDialog() == null ? null
                : ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void otherAppsOpensTheCrossPromotionList() throws Exception {
        MainActivity activity = Screens.start();
        Screens.click(activity, R.id.txtOtherAppsAction);
        assertEquals(CrossAdsListActivity.class.getName(), Screens.nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void countryIsPostedAndANonEmptyAnswerIsStored() throws Exception {
        // Port 0 lets the system choose a free loopback port, which is read back through
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final String[] body = new String[1];
        server.createContext("/", exchange -> {
            // The request body is saved so the posted form field can be checked after the server
            // stops.
            body[0] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = "RU".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        final String[] result = new String[1];
        try {
            AsyncHttpPost post = new AsyncHttpPost();
            post.setListener(answer -> result[0] = answer);
            post.execute("http://localhost:" + server.getAddress().getPort() + "/country.php", "country");
            // Polls up to 100 times at 50 ms, about 5 seconds, and idles the main looper each
            // round so the listener can be delivered.
            for (int i = 0; i < 100 && result[0] == null; i++) {
                Thread.sleep(50);
                Screens.idle();
            }
        } finally {
            server.stop(0);
        }
        assertEquals("data=country", body[0]);
        assertEquals("RU", result[0]);

        IsoCountry country = new IsoCountry(org.robolectric.RuntimeEnvironment.getApplication());
        Method onResponse = IsoCountry.class.getDeclaredMethod("onResponse", String.class);
        onResponse.setAccessible(true);
        // An empty answer stores nothing; the RU answer is stored afterwards.
        onResponse.invoke(country, "");
        assertNull(prefs().getString(IsoCountry.PREF_ISO_COUNTRY, null));
        onResponse.invoke(country, result[0]);
        assertEquals("RU", prefs().getString(IsoCountry.PREF_ISO_COUNTRY, null));
    }
}
