/*
 * Test helpers that launch the app under Robolectric and use its screens the way a user would:
 * clicking views, pressing dialog buttons, picking dates, adding and selecting profiles, and
 * reading the profile drawer. Each action that changes the UI ends with idle(), so work posted to
 * the main looper has run before the test checks anything. launch() first clears the EventBus and
 * snackbar singletons, so each test starts with fresh static state. The profile helpers expect a
 * MainActivity returned by start().
 */
package com.prisaro.teeth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.prisaro.teeth.ui.activity.MainActivity;
import com.prisaro.teeth.ui.dialog.DialogProfile;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Drives the app's screens as a user does, for the tests. */
final class Screens {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity that the manifest's launcher intent names. */
    static MainActivity start() throws Exception {
        // The cast holds only while the manifest's launcher activity is MainActivity; any other
        // class throws ClassCastException here.
        return (MainActivity) launch().get();
    }

    static ActivityController<? extends Activity> launch() throws Exception {
        // One EventBus per test: activities of earlier tests in this JVM are still registered.
        forget(EventBus.class, "defaultInstance");
        // Likewise one snackbar queue: a snackbar that an earlier test left showing holds back the next.
        forget(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager");
        // Taking the class from the launcher intent makes the test follow the manifest.
        // getLaunchIntentForPackage returns null when no launcher activity is declared, and the
        // next line would then fail.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<?> main = Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start, post-create and resume, and makes the activity visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(main.asSubclass(Activity.class), launch).setup();
        idle();
        return controller;
    }

    /**
     * Nulls a private static field by reflection, passing null as the target, so it works only on
     * static fields. The singleton's next lookup then builds a new instance.
     */
    private static void forget(Class<?> type, String singleton) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(singleton);
        field.setAccessible(true);
        field.set(null, null);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs the tasks on the main looper that are due now.
        ShadowLooper.idleMainLooper();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static <T extends DialogFragment> T dialog(FragmentManager fm, String tag) {
        // The cast is unchecked, so a wrong type fails where the caller assigns the result. The
        // result is null when no fragment has this tag.
        @SuppressWarnings("unchecked") T dialog = (T) fm.findFragmentByTag(tag);
        return dialog;
    }

    static void press(DialogFragment dialog, int button) {
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        idle();
    }

    static DialogProfile profileDialog(MainActivity activity) {
        return dialog(activity.getSupportFragmentManager(), "dialogNotice");
    }

    /** Picks a date through the DatePickerDialog that the view opens. */
    static void pickDate(android.view.View opener, int daysAgo) {
        opener.performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar date = Calendar.getInstance();
        // daysAgo 0 picks today and 1 picks yesterday. Calendar rolls the month and year as
        // needed, so 5 days before the 2nd of a month lands in the previous month.
        date.add(Calendar.DAY_OF_YEAR, -daysAgo);
        // Calendar.MONTH and DatePickerDialog both count months from zero, so the value passes
        // through unchanged.
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Adds a profile in the open profile dialog, or in the one that "add profile" opens. */
    static void addProfile(MainActivity activity, String name, int daysAgo) {
        DialogProfile dialog = profileDialog(activity);
        // Reuses the profile dialog if it is already showing; otherwise the add-profile action
        // opens a new one, which is looked up again.
        if (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()) {
            click(activity, R.id.txtAddProfileAction);
            dialog = profileDialog(activity);
        }
        ((EditText) dialog.getDialog().findViewById(R.id.edtProfileName)).setText(name);
        pickDate(dialog.getDialog().findViewById(R.id.btnProfileBirth), daysAgo);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    static List<String> drawerNames(MainActivity activity) {
        ListView list = activity.findViewById(R.id.lvProfileSelect);
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position, and the
            // name is read from that row's txtListProfileName label.
            names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.txtListProfileName)).getText().toString());
        }
        return names;
    }

    static void selectProfile(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.lvProfileSelect);
        // performItemClick calls the list's item-click listener with the row view, position and
        // id, as a tap on that row would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle();
    }

    static Intent nextStarted(Activity activity) {
        // Returns the next recorded start intent and removes it from the queue; it is null when no
        // activity was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private Screens() {
    }
}
