/*
 * Lists one profile's tooth notices, filtered by a tooth spinner and a state spinner, and opens
 * DialogNotice to add or edit a notice. The spinner listeners write mCurrentTooth and
 * mCurrentState, and swapCursor reads both to re-query the list. The add button also reads them,
 * as defaults for a new notice. Every dialog outcome comes back through the three listener
 * methods, which re-query and post a sticky calendar reload event. The activity also sets up ads
 * when the noADS preference and the install delay allow it.
 */
package com.prisaro.teeth.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.prisaro.teeth.R;
import com.prisaro.teeth.ad.AdController;
import com.prisaro.teeth.model.Notice;
import com.prisaro.teeth.model.Tooth;
import com.prisaro.teeth.ui.adapter.NoticeCursorAdapter;
import com.prisaro.teeth.ui.adapter.SpinnerStatusListAdapter;
import com.prisaro.teeth.ui.adapter.SpinnerToothListAdapter;
import com.prisaro.teeth.ui.dialog.DialogNotice;
import com.prisaro.teeth.ui.event.EventCalendarFragmentReload;
import com.prisaro.teeth.util.IsoCountry;
import com.prisaro.teeth.util.Util;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class TeethEventsActivity extends AppCompatActivity implements DialogNotice.OnNoticeChangedDialogListener,
        DialogNotice.OnNoticeAddedDialogListener,
        DialogNotice.OnNoticeDeletedDialogListener{

    private static final String TAG = "TeethEventsActivity";
    public static final String EXTRA_PROFILE_ID = "com.prisaro.teeth.ui.activity.EXTRA_PROFILE_ID";
    public static final String EXTRA_TOOTH = "com.prisaro.teeth.ui.activity.EXTRA_TOOTH";

    private TextView mAddNoticeButtonText;
    private Spinner mStateSpinner;
    private Spinner mToothSpinner;

    private long mProfileId;
    private int mCurrentTooth = Tooth.T_ANY;
    private int mCurrentState = Tooth.STATE_ANY;
    private NoticeCursorAdapter mAdapter;
    private AdController mAdController;
    private int noADS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teeth_events);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // With no extras, mProfileId stays 0. A missing or non-positive EXTRA_TOOTH reads as 0 or
        // less, so the tooth filter keeps Tooth.T_ANY.
        if(getIntent().getExtras() != null ) {
            mProfileId = getIntent().getExtras().getLong(EXTRA_PROFILE_ID);
            if(getIntent().getExtras().getInt(EXTRA_TOOTH) > 0){
                mCurrentTooth = getIntent().getExtras().getInt(EXTRA_TOOTH);
            }
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String iso_country = prefs.getString(IsoCountry.PREF_ISO_COUNTRY, null);
        // The last argument is true only when the stored ISO country is exactly "RU"; a missing
        // preference gives null and so false.
        mAdController = new AdController(getApplication(),
                findViewById(R.id.adView),
                findViewById(R.id.adViewYa),
                findViewById(R.id.native_ad_container),
                "RU".equals(iso_country));

        noADS = prefs.getInt("noADS", 0);
        // Ads load only when at least two hours have passed since installation and the noADS
        // preference is 0.
        if (noADS == 0 && Util.isTimeMillisFromInstallationPassed(this, MainActivity.ADS_DELAY_MILLIS)) {
            Timber.d("noADS == 0");
            mAdController.loadAd();
        }

        ListView listView = findViewById(R.id.lvTeethEvents);
        // The first cursor is filtered by profile only. swapCursor replaces it with a tooth and
        // state filtered cursor once a spinner reports a selection.
        mAdapter = new NoticeCursorAdapter(this, Notice.fetchCursor(mProfileId));
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Passing the row id with zero profile, tooth and state opens the dialog on an
                // existing notice. The add button instead passes notice id 0 with real defaults.
                showAddNoticeDialog(id, 0L, 0, 0);
            }
        });

        final SpinnerStatusListAdapter statusListAdapter = new SpinnerStatusListAdapter(
                this, android.R.layout.simple_spinner_item,
                Arrays.asList(Tooth.STATES_FILTER));
        final SpinnerToothListAdapter toothListAdapter = new SpinnerToothListAdapter(
                this, android.R.layout.simple_spinner_item,
                Arrays.asList(Tooth.TEETH_FILTER));

        mStateSpinner = findViewById(R.id.sprStatusFilter);
        mToothSpinner = findViewById(R.id.sprToothFilter);
        mStateSpinner.setAdapter(statusListAdapter);
        mToothSpinner.setAdapter(toothListAdapter);
        // The selection runs in a posted Runnable, so it happens after onCreate returns and after
        // the adapters are attached. It reads mCurrentTooth at that moment, so a tooth from
        // EXTRA_TOOTH shows as selected. getPosition returns -1 for a value not in the filter
        // list.
        mStateSpinner.post(new Runnable() {
            @Override
            public void run() {
                mStateSpinner.setSelection(statusListAdapter.getPosition(mCurrentState));
                mToothSpinner.setSelection(toothListAdapter.getPosition(mCurrentTooth));
            }
        });
        mStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The selected item is the Integer filter value itself, not its position, so it
                // can be stored directly as the state code.
                mCurrentState = (int) mStateSpinner.getSelectedItem();
                swapCursor();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mToothSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // As with the state spinner, the stored value is the tooth number from
                // TEETH_FILTER, and swapCursor then re-queries with both filters.
                mCurrentTooth = (int) mToothSpinner.getSelectedItem();
                swapCursor();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mAddNoticeButtonText = findViewById(R.id.txtAddNotice);

        FloatingActionButton fab = findViewById(R.id.fabAddNotice);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new notice uses notice id 0 and takes the current filters as its defaults.
                // Unfiltered spinners therefore pass Tooth.T_ANY and Tooth.STATE_ANY.
                showAddNoticeDialog(
                        0L,
                        mProfileId,
                        mCurrentTooth,
                        mCurrentState);
            }
        });
    }

    /**
     * All three listeners are registered before show, so adding, changing or deleting a notice
     * each leads back to swapCursor. The fragment is shown under the tag "noticeDialog".
     */
    private void showAddNoticeDialog(long noticeId, long profileId, int tooth, int state) {
        FragmentManager fm = getSupportFragmentManager();
        DialogNotice dialogNotice = DialogNotice.newInstance(
                noticeId,
                profileId,
                tooth,
                state);
        dialogNotice.setOnNoticeAddedListener(this);
        dialogNotice.setOnNoticeChangedListener(this);
        dialogNotice.setOnNoticeDeletedListener(this);
        dialogNotice.show(fm, "noticeDialog");
    }

    /**
     * First updates the label next to the add button, then swaps in a cursor filtered by profile,
     * tooth and state. CursorAdapter.changeCursor closes the old cursor, so no earlier cursor
     * needs closing here.
     */
    public void swapCursor(){
        // For example, tooth 0 or any non-positive filter shows the number of Tooth.T51 instead of
        // the filter value.
        if(mCurrentTooth > 0) {
            mAddNoticeButtonText.setText(String.valueOf(mCurrentTooth));
        } else {
            mAddNoticeButtonText.setText(String.valueOf(Tooth.T51));
        }
        mAdapter.changeCursor(Notice.fetchCursor(mProfileId,
                    mCurrentTooth,
                    mCurrentState));
    }

    @Override
    public void OnNoticeChanged() {
        swapCursor();
        // The event is posted sticky, so a calendar subscriber that registers later still receives
        // the latest reload request.
        EventBus.getDefault().postSticky(new EventCalendarFragmentReload());
    }

    @Override
    public void OnNoticeAdded() {
        swapCursor();
        EventBus.getDefault().postSticky(new EventCalendarFragmentReload());
    }

    @Override
    public void OnNoticeDeleted(long noticeId) {
        swapCursor();
        EventBus.getDefault().postSticky(new EventCalendarFragmentReload());
    }
}
