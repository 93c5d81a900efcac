/*
 * Checks the teething scheme on the calendar screen and the notice list screen that it opens.
 * Tooth views are found by the resource name t plus the tooth number, and each view's drawable
 * state is mapped back to a Tooth state value through STATES. Notices are added and edited through
 * DialogNotice, found by tag on the calendar fragment's child manager or on the list activity's
 * manager. The list tests open TeethEventsActivity from the intent the main activity starts, and
 * the last case pauses and restarts the main activity to check that the scheme follows changes
 * made in the list.
 */
package com.prisaro.teeth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.prisaro.teeth.model.Notice;
import com.prisaro.teeth.model.Tooth;
import com.prisaro.teeth.ui.activity.MainActivity;
import com.prisaro.teeth.ui.activity.TeethEventsActivity;
import com.prisaro.teeth.ui.dialog.DialogNotice;
import com.prisaro.teeth.ui.view.ToothImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Jobs 7 to 14: the teething scheme, its notices and the notice list. */
@RunWith(RobolectricTestRunner.class)
public class SchemeTest {

    /**
     * The index of each attribute must equal the Tooth state constant it stands for, since state()
     * returns that index and tests compare it with Tooth.STATE_ values; the eight entries match
     * the eight legend rows.
     */
    private static final int[] STATES = {R.attr.state_absent, R.attr.state_normal, R.attr.state_teething,
            R.attr.state_loose, R.attr.state_caries, R.attr.state_healed, R.attr.state_fell_out, R.attr.state_prediction};

    private static int state(MainActivity activity, int tooth) {
        // Tooth 52, for example, is looked up as the id named t52.
        ToothImageView view = activity.findViewById(activity.getResources().getIdentifier("t" + tooth, "id", activity.getPackageName()));
        for (int state : view.getDrawableState()) {
            for (int i = 0; i < STATES.length; i++) {
                if (STATES[i] == state) return i;
            }
        }
        // -1 means the view's drawable state holds none of the listed attributes.
        return -1;
    }

    private static List<Integer> teethIn(MainActivity activity, int state) {
        List<Integer> teeth = new ArrayList<>();
        // Teeth come back in Tooth.TEETH order, and the list comparison in the prediction test
        // relies on that order.
        for (int tooth : Tooth.TEETH) {
            if (state(activity, tooth) == state) teeth.add(tooth);
        }
        return teeth;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static MainActivity withChild(int daysOld) throws Exception {
        MainActivity activity = Screens.start();
        Screens.addProfile(activity, "Anna", daysOld);
        return activity;
    }

    private static FragmentManager calendarDialogs(MainActivity activity) {
        // The notice dialog is found in the child fragment manager of the fragment at
        // R.id.fragment, not in the activity's own manager.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment).getChildFragmentManager();
    }

    /** Adds a notice for the chosen tooth from the scheme's add button. */
    private static void addNotice(MainActivity activity, int state, int daysAgo, String text) {
        Screens.click(activity, R.id.fabAddNotice);
        DialogNotice dialog = Screens.dialog(calendarDialogs(activity), "noticeDialog");
        View root = dialog.getDialog().findViewById(R.id.edtNoticeText).getRootView();
        ((Spinner) root.findViewById(R.id.sprType)).setSelection(Arrays.asList(Tooth.STATES).indexOf(state));
        ((EditText) root.findViewById(R.id.edtNoticeText)).setText(text);
        // No tooth is set here, so the tooth spinner keeps its preselected value, which follows
        // the last tapped tooth.
        Screens.pickDate(root.findViewById(R.id.btnNoticeDate), daysAgo);
        Screens.press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static void tap(MainActivity activity, int tooth) {
        activity.findViewById(activity.getResources().getIdentifier("t" + tooth, "id", activity.getPackageName())).performClick();
        // Idling the looper after each tap runs any work it queued before the next lookup.
        Screens.idle();
    }

    @Test
    public void schemeShowsPredictionForTheAgeAndSliderLooksAhead() throws Exception {
        MainActivity activity = withChild(335);
        // 335 days reads as 11 months; six teeth are predicted, and the other 14 of the 20 are
        // absent.
        assertEquals("11 months", text(activity.getWindow().getDecorView(), R.id.txtAge));
        assertEquals(Arrays.asList(Tooth.T51, Tooth.T52, Tooth.T61, Tooth.T62, Tooth.T71, Tooth.T81), teethIn(activity, Tooth.STATE_PREDICTION));
        assertEquals(14, teethIn(activity, Tooth.STATE_ABSENT).size());

        SeekBar slider = activity.findViewById(R.id.seekAge);
        // Progress 1 reads 12 months, one past the profile's 11, and the prediction grows to 12
        // teeth, including those of TEETHING_SEQUENCE entry 12.
        assertEquals(19, slider.getMax());
        slider.setProgress(1);
        assertEquals("12 months", text(activity.getWindow().getDecorView(), R.id.txtAge));
        assertEquals(12, teethIn(activity, Tooth.STATE_PREDICTION).size());
        assertTrue(teethIn(activity, Tooth.STATE_PREDICTION).containsAll(Tooth.TEETHING_SEQUENCE.get(12)));
    }

    @Test
    public void sliderIsHiddenAbove30Months() throws Exception {
        // 1035 days is beyond 30 months, so the age selector is gone and all 20 teeth are
        // predicted.
        MainActivity activity = withChild(1035);
        assertEquals(View.GONE, activity.findViewById(R.id.lytAgeSelector).getVisibility());
        assertEquals(20, teethIn(activity, Tooth.STATE_PREDICTION).size());
    }

    @Test
    public void tappingAToothTitlesItAndLabelsTheAddButton() throws Exception {
        MainActivity activity = withChild(335);
        tap(activity, 52);
        TextView title = (TextView) ((TextSwitcher) activity.findViewById(R.id.txtToothTitle)).getCurrentView();
        assertTrue(title.getText().toString().startsWith("52 Upper right lateral incisor"));
        assertEquals("52", text(activity.getWindow().getDecorView(), R.id.txtAddNotice));
    }

    @Test
    public void addedNoticeShowsOnTheSchemeAndAClearedDateIsRefused() throws Exception {
        MainActivity activity = withChild(335);
        tap(activity, 52);
        Screens.click(activity, R.id.fabAddNotice);
        DialogNotice dialog = Screens.dialog(calendarDialogs(activity), "noticeDialog");
        View root = dialog.getDialog().findViewById(R.id.edtNoticeText).getRootView();
        // The tooth spinner starts on the tapped tooth 52, and the date button starts on today's
        // date in the default long format.
        assertEquals(52, ((Spinner) root.findViewById(R.id.sprTooth)).getSelectedItem());
        assertEquals(DateFormat.getDateInstance(DateFormat.LONG).format(Calendar.getInstance().getTime()),
                text(root, R.id.btnNoticeDate));
        // With the date cleared, OK keeps the dialog open with an error on the date button, and
        // the scheme still shows a prediction for 52; Cancel then closes the dialog.
        root.findViewById(R.id.btnNoticeDateClear).performClick();
        Screens.press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialog.getDialog().isShowing());
        assertNotNull(((Button) root.findViewById(R.id.btnNoticeDate)).getError());
        assertEquals(Tooth.STATE_PREDICTION, state(activity, 52));
        Screens.press(dialog, DialogInterface.BUTTON_NEGATIVE);

        addNotice(activity, Tooth.STATE_TEETHING, 0, "red gums");
        // A teething notice dated today changes tooth 52 from prediction to teething.
        assertEquals(Tooth.STATE_TEETHING, state(activity, 52));
    }

    @Test
    public void legendListsTheStates() throws Exception {
        MainActivity activity = withChild(335);
        Screens.click(activity, R.id.btnLegend);
        AlertDialog legend = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(legend.isShowing());
        // The legend's rows sit in the first child of the AlertDialog's custom panel, one per
        // state, each with its icon as the left compound drawable and indexed by the state value.
        ViewGroup rows = (ViewGroup) ((ViewGroup) legend.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals(8, rows.getChildCount());
        TextView teething = (TextView) rows.getChildAt(Tooth.STATE_TEETHING);
        assertEquals("Teething", teething.getText().toString());
        assertNotNull(teething.getCompoundDrawables()[0]);
    }

    private static List<String> rows(TeethEventsActivity list) {
        ListView view = list.findViewById(R.id.lvTeethEvents);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // A null convertView gives a fresh row each time, so no values carry over from another
            // row.
            View row = view.getAdapter().getView(i, null, view);
            rows.add(text(row, R.id.txtTooth) + " " + text(row, R.id.txtStatus) + " " + text(row, R.id.txtComment));
        }
        return rows;
    }

    private static TeethEventsActivity openList(MainActivity activity, Intent intent) {
        // Checks that the intent targets TeethEventsActivity before the screen is built from it.
        assertEquals(TeethEventsActivity.class.getName(), intent.getComponent().getClassName());
        return Screens.open(TeethEventsActivity.class, intent);
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Idles after each selection so that the spinner's selection handling has run before rows
        // are read.
        Screens.idle();
    }

    @Test
    public void noticeListShowsOldestFirstAndFiltersNarrowIt() throws Exception {
        MainActivity activity = withChild(335);
        tap(activity, 52);
        // Tooth 52 gets a teething notice 2 days ago, then tooth 51 gets a normal one 9 days ago
        // and caries 1 day ago; sorted by date, the list reads 9, 2 and 1 days ago.
        addNotice(activity, Tooth.STATE_TEETHING, 2, "second");
        tap(activity, 51);
        addNotice(activity, Tooth.STATE_NORMAL, 9, "first");
        addNotice(activity, Tooth.STATE_CARIES, 1, "third");

        Screens.click(activity, R.id.btnEventList);
        TeethEventsActivity list = openList(activity, Screens.nextStarted(activity));
        // A normal notice is labelled Erupted in the list.
        assertEquals("[51 Erupted first, 52 Teething second, 51 Caries third]", rows(list).toString());

        Spinner states = list.findViewById(R.id.sprStatusFilter);
        Spinner teeth = list.findViewById(R.id.sprToothFilter);
        // Filters combine: caries alone leaves third, caries with tooth 52 leaves nothing,
        // clearing the state filter at position 0 leaves second, and clearing the tooth filter as
        // well restores all three.
        select(states, Arrays.asList(Tooth.STATES_FILTER).indexOf(Tooth.STATE_CARIES));
        assertEquals("[51 Caries third]", rows(list).toString());
        select(teeth, Arrays.asList(Tooth.TEETH_FILTER).indexOf(Tooth.T52));
        assertEquals("[]", rows(list).toString());
        select(states, 0);
        assertEquals("[52 Teething second]", rows(list).toString());
        select(teeth, 0);
        assertEquals(3, rows(list).size());

        ListView all = list.findViewById(R.id.lvTeethEvents);
        // Row 2 holds the third notice; its state is set to 9, a value outside the known states,
        // straight in the store.
        Notice unknown = Notice.getById(all.getAdapter().getItemId(2));
        unknown.state = 9;
        unknown.save();

        // A long click on tooth 51 opens the list limited to that tooth; the unknown state leaves
        // the status text empty, hence the double space.
        activity.findViewById(R.id.t51).performLongClick();
        Screens.idle();
        TeethEventsActivity tooth = openList(activity, Screens.nextStarted(activity));
        assertEquals("[51 Erupted first, 51  third]", rows(tooth).toString());
        // A row recycled for a state the app does not know keeps no status or icon of the row before.
        ListView view = tooth.findViewById(R.id.lvTeethEvents);
        View row = view.getAdapter().getView(1, view.getAdapter().getView(0, null, view), view);
        assertEquals("", text(row, R.id.txtStatus));
        assertNull(((ToothImageView) row.findViewById(R.id.imgIcon)).getDrawable());
    }

    @Test
    public void editingAndDeletingInTheListReloadItAndTheScheme() throws Exception {
        ActivityController<?> main = Screens.launch();
        MainActivity activity = (MainActivity) main.get();
        Screens.addProfile(activity, "Anna", 335);
        tap(activity, 52);
        addNotice(activity, Tooth.STATE_TEETHING, 2, "gums");
        Screens.click(activity, R.id.btnEventList);
        Intent intent = Screens.nextStarted(activity);
        // The main activity is paused and stopped while the list is on top, so the later restart
        // and resume show whether the scheme reloads from the store.
        main.pause().stop();
        TeethEventsActivity list = openList(activity, intent);
        ListView view = list.findViewById(R.id.lvTeethEvents);

        // Clicking a row opens the notice dialog filled with that notice, here with the text gums.
        view.performItemClick(view.getAdapter().getView(0, null, view), 0, view.getAdapter().getItemId(0));
        Screens.idle();
        DialogNotice dialog = Screens.dialog(list.getSupportFragmentManager(), "noticeDialog");
        View root = dialog.getDialog().findViewById(R.id.edtNoticeText).getRootView();
        assertEquals("gums", text(root, R.id.edtNoticeText));
        ((Spinner) root.findViewById(R.id.sprType)).setSelection(Arrays.asList(Tooth.STATES).indexOf(Tooth.STATE_LOOSE));
        ((EditText) root.findViewById(R.id.edtNoticeText)).setText("wobbly");
        Screens.press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Saving from the dialog reloads the list at once.
        assertEquals("[52 Loose wobbly]", rows(list).toString());

        main.restart().resume();
        Screens.idle();
        activity = (MainActivity) main.get();
        // After resuming, the main activity shows the edited state on tooth 52.
        assertEquals(Tooth.STATE_LOOSE, state(activity, 52));
        main.pause().stop();

        long noticeId = view.getAdapter().getItemId(0);
        view.performItemClick(view.getAdapter().getView(0, null, view), 0, noticeId);
        Screens.idle();
        DialogNotice deleting = Screens.dialog(list.getSupportFragmentManager(), "noticeDialog");
        // A one-element array lets the lambda record the id, since captured locals must be
        // effectively final.
        long[] deleted = {0};
        // The listener set here records the id and forwards it to the list's OnNoticeDeleted, so
        // the list still reacts to the deletion.
        deleting.setOnNoticeDeletedListener(id -> {
            deleted[0] = id;
            list.OnNoticeDeleted(id);
        });
        Screens.press(deleting, DialogInterface.BUTTON_NEUTRAL);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("[]", rows(list).toString());
        assertEquals(noticeId, deleted[0]);

        main.restart().resume();
        Screens.idle();
        // With its only notice gone, tooth 52 returns to the predicted state, and the list stays
        // open.
        assertEquals(Tooth.STATE_PREDICTION, state(activity, 52));
        assertFalse(list.isFinishing());
    }
}
