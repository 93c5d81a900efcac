/*
 * Shows one profile's teeth on a TeethingScheme. Each tooth takes its state from its last stored
 * Notice or, where there is none, from the teething sequence for a chosen age. newInstance stores
 * the profile id in the arguments and onCreate reads it back; onCreateView then loads the Profile
 * and calls swapData, which rebuilds the per-tooth state map and the seek bar range before
 * redrawing. Moving the seek bar adds months to the profile's age and redraws the predictions.
 * Dialog callbacks reload the data and reset the seek bar to zero.
 */
package com.prisaro.teeth.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prisaro.teeth.R;
import com.prisaro.teeth.model.Notice;
import com.prisaro.teeth.model.Profile;
import com.prisaro.teeth.model.Tooth;
import com.prisaro.teeth.ui.activity.TeethEventsActivity;
import com.prisaro.teeth.ui.dialog.DialogNotice;
import com.prisaro.teeth.ui.view.TeethingScheme;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CalendarFragment extends Fragment implements DialogNotice.OnNoticeAddedDialogListener, DialogNotice.OnNoticeChangedDialogListener, DialogNotice.OnNoticeDeletedDialogListener {
    static final String TAG = "CalendarFragment";
    private TeethingScheme mScheme;
    private TextView mAge;
    private SeekBar mAgeSelector;
    private TextSwitcher mToothTitle;
    private TextView mAddNoticeButtonText;
    private FloatingActionButton mAddNoticeButton;
    private LinearLayout mAgeSelectorLayout;
    /**
     * Maps a tooth id to the state of its last Notice; teeth with no notice are left out, which
     * lets updateTeethingScheme fall back to predictions for them.
     */
    private Map<Integer, Integer> mTeethStateMap;
    /**
     * Selected tooth, passed to DialogNotice when a notice is added; it stays T51 until a tooth is
     * tapped.
     */
    private int mCurrentTooth = Tooth.T51;
    private Profile mProfile;
    private static final String PROFILE_ID = "profile_id";
    private long mCurrentProfileId;

    /**
     * The profile id goes through the arguments Bundle rather than a constructor so that it
     * survives fragment recreation; onCreate reads it back under PROFILE_ID.
     */
    public static Fragment newInstance(long profileId) {
        Fragment fragment = new CalendarFragment();
        Bundle args = new Bundle();
        args.putLong(PROFILE_ID, profileId);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mCurrentProfileId stays 0, and Profile.getById is later called with 0.
        if (getArguments() != null) {
            mCurrentProfileId = getArguments().getLong(PROFILE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        mScheme = view.findViewById(R.id.scheme);

        mScheme.setToothClickListener(new TeethingScheme.OnToothClickListener() {
            @Override
            public void onToothClick(View v, int toothId) {
                // Only ids that have a name in Tooth.TEETH_NAME are selected, because
                // setCurrentTooth unboxes that name as a string resource id.
                if (Tooth.TEETH_NAME.containsKey(toothId)) {
                    setCurrentTooth(toothId);
                }
            }
        });

        mScheme.setToothLongClickListener(new TeethingScheme.OnToothLongClickListener() {
            @Override
            public void onToothLongClick(View v, int toothId) {
                if (Tooth.TEETH_NAME.containsKey(toothId)) {
                    setCurrentTooth(toothId);
                    // A long press first selects the tooth, then opens the events screen filtered
                    // to it.
                    startTeethEventsActivity(toothId);
                }
            }
        });


        mAddNoticeButton = view.findViewById(R.id.fabAddNotice);
        mAddNoticeButtonText = view.findViewById(R.id.txtAddNotice);

        mToothTitle = view.findViewById(R.id.txtToothTitle);
        // The factory builds the two TextViews that the switcher alternates between; it must be
        // set before setText is called.
        mToothTitle.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                TextView myText = new TextView(getContext());
                myText.setGravity(Gravity.CENTER);
                myText.setTextColor(getResources().getColor(R.color.colorPrimaryText));
                return myText;
            }
        });

        // The new title slides in from the left while the old one slides out to the right.
        mToothTitle.setInAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left));
        mToothTitle.setOutAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_out_right));

        mAge = view.findViewById(R.id.txtAge);
        mAgeSelector = view.findViewById(R.id.seekAge);
        mAgeSelector.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // swapData reloads the notices and redraws at the profile's own age; the next call
                // redraws and relabels at age plus progress, so a 10-month profile with progress 4
                // shows 14 months.
                swapData();
                updateTeethingScheme(mProfile.getAgeInMonth() + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The profile must be loaded before swapData, which reads its age.
        mProfile = Profile.getById(mCurrentProfileId);
        swapData();

        mAgeSelectorLayout = view.findViewById(R.id.lytAgeSelector);
        // Past the maximum teething age swapData clamps the slider range to 0, so the slider is
        // hidden.
        if (mProfile.getAgeInMonth() > Tooth.MAX_TEETHING_AGE_IN_MONTH)
            mAgeSelectorLayout.setVisibility(View.GONE);

        mAddNoticeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddNoticeDialog();
            }
        });

        view.findViewById(R.id.btnEventList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // T_ANY opens the events screen without filtering by tooth.
                startTeethEventsActivity(Tooth.T_ANY);
            }
        });

        view.findViewById(R.id.btnLegend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLegend();
            }
        });

        return view;
    }

    private void startTeethEventsActivity(int tooth) {
        Intent i = new Intent(getContext(), TeethEventsActivity.class);
        i.putExtra(TeethEventsActivity.EXTRA_PROFILE_ID, mCurrentProfileId);
        i.putExtra(TeethEventsActivity.EXTRA_TOOTH, tooth);
        startActivity(i);
    }

    private void showLegend() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton("OK", null);
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_legend, null);
        builder.setView(v);
        builder.create().show();
    }


    private void showAddNoticeDialog() {
        FragmentManager fm = getChildFragmentManager();
        // The fragment registers itself for all three callbacks, so an add, a change or a delete
        // each reload the scheme.
        DialogNotice dialogFragment = DialogNotice.newInstance(0L, mCurrentProfileId, mCurrentTooth, 0);
        dialogFragment.setOnNoticeAddedListener(this);
        dialogFragment.setOnNoticeChangedListener(this);
        dialogFragment.setOnNoticeDeletedListener(this);
        // Showing through the child fragment manager ties the dialog's lifetime to this fragment.
        dialogFragment.show(fm, "noticeDialog");
    }

    /**
     * The title reads as the number followed by the name, for example "51 " plus the name string.
     * Visibility and the button label change only when a drawable named "t" + id + "n" exists;
     * getIdentifier returns 0 when it does not.
     */
    private void setCurrentTooth(int newTooth) {
        mCurrentTooth = newTooth;
        mToothTitle.setText(newTooth + " " + getString(Tooth.TEETH_NAME.get(newTooth)));
        if (getResources().getIdentifier("t" + newTooth + "n", "drawable", getContext().getPackageName()) > 0) {
            mToothTitle.setVisibility(View.VISIBLE);
            mAddNoticeButtonText.setText(String.valueOf(newTooth));
        }
    }

    /**
     * Order of precedence for each tooth: a recorded state wins; otherwise the tooth is predicted
     * if TEETHING_SEQUENCE lists it for this age; otherwise it is predicted if the profile is
     * older than the teething limit; otherwise it is drawn absent.
     */
    private void updateTeethingScheme(int age) {
        mAge.setText(getString(R.string.n_month, String.valueOf(age)));
        List<Integer> teeth = Tooth.TEETHING_SEQUENCE.get(age);
        for (Integer tooth : Tooth.TEETH) {
            if (mTeethStateMap.containsKey(tooth)) {
                mScheme.setToothState(tooth, mTeethStateMap.get(tooth));
            } else if (teeth != null && !teeth.isEmpty() && teeth.contains(tooth)) {
                mScheme.setToothState(tooth, Tooth.STATE_PREDICTION);
            } else if (mProfile.getAgeInMonth() > Tooth.MAX_TEETHING_AGE_IN_MONTH) {
                mScheme.setToothState(tooth, Tooth.STATE_PREDICTION);
            } else {
                mScheme.setToothState(tooth, Tooth.STATE_ABSENT);
            }
        }
    }

    /**
     * Builds a fresh map on every call, so a tooth whose notices were deleted drops out instead of
     * keeping a stale state.
     */
    private void swapData() {
        mTeethStateMap = new LinkedHashMap<>();
        for (Integer id : Tooth.TEETH) {
            Notice notice = Notice.getLast(mCurrentProfileId, id);
            if (notice != null)
                mTeethStateMap.put(id, notice.state);
        }

        // The slider covers the months left until the teething limit: a profile 6 months below the
        // limit gets 0..6, and one already past it gets 0.
        int max = Tooth.MAX_TEETHING_AGE_IN_MONTH - mProfile.getAgeInMonth();
        if (max < 0)
            max = 0;
        mAgeSelector.setMax(max);

        updateTeethingScheme(mProfile.getAgeInMonth());
        // The label is set again after the redraw so that it always shows the profile's own age.
        mAge.setText(getString(R.string.n_month, String.valueOf(mProfile.getAgeInMonth())));
    }

    /*
     * Listeners
     * */

    @Override
    public void OnNoticeAdded() {
        // Resetting progress to 0 fires onProgressChanged only if the progress was non-zero,
        // because SeekBar reports only actual changes.
        swapData();
        mAgeSelector.setProgress(0);
    }

    @Override
    public void OnNoticeChanged() {
        // Same reload and reset as after an add.
        swapData();
        mAgeSelector.setProgress(0);
    }

    @Override
    public void OnNoticeDeleted(long notice_id) {
        // The deleted notice's id is ignored; a full reload covers it.
        swapData();
        mAgeSelector.setProgress(0);
    }
}
