/*
 * Starts the main activity with no profiles stored and checks what a first run shows: the app name
 * as title, the drawer open at the start edge, the add-profile dialog showing and an empty profile
 * list. The printed lines echo the same state and each drawer entry label, so they can be read in
 * the run output. A second case adds one profile, expects the first-use snackbar, taps its action
 * and checks that a later calendar refresh does not bring the snackbar back.
 */
package com.prisaro.teeth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.prisaro.teeth.ui.activity.MainActivity;
import com.prisaro.teeth.ui.dialog.DialogProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1, and the README's start command: launches the app from its launcher intent and prints
 * what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstStartOpensDrawerAndAddProfileDialog() throws Exception {
        MainActivity activity = Screens.start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        DialogProfile dialog = Screens.profileDialog(activity);

        System.out.println("Title: " + activity.getTitle());
        System.out.println("Drawer open: " + drawer.isDrawerOpen(GravityCompat.START));
        System.out.println("Drawer profiles: " + Screens.drawerNames(activity));
        StringBuilder entries = new StringBuilder();
        // Each id is cast to TextView, so every listed drawer entry must be a TextView or the cast
        // fails before any assertion runs.
        for (int id : new int[]{R.id.txtAddProfileAction, R.id.txtNoAdsAction, R.id.txtArticlesAction,
                R.id.txtBackupRestore, R.id.txtReviewAction, R.id.txtOtherAppsAction, R.id.txtAboutApp}) {
            entries.append(" [").append(((TextView) activity.findViewById(id)).getText()).append(']');
        }
        System.out.println("Drawer entries:" + entries);
        System.out.println("Dialog shown: " + dialog.getDialog().isShowing());

        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(Screens.drawerNames(activity).isEmpty());
    }

    @Test
    public void firstUseSnackbarShowsUntilItsOkIsTapped() throws Exception {
        MainActivity activity = Screens.start();
        Screens.addProfile(activity, "Anna", 300);
        TextView text = activity.findViewById(R.id.snackbar_text);
        assertEquals(activity.getString(R.string.first_notice), text.getText().toString());
        View ok = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        ok.performClick();
        Screens.idle();

        // The calendar is refreshed after OK and no snackbar text view is found afterwards, which
        // shows the dismissal outlasts a refresh.
        activity.updateCalendarFragment();
        Screens.idle();
        assertEquals(null, activity.findViewById(R.id.snackbar_text));
    }
}
