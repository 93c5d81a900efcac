/*
 * Adds or edits one Notice in a dialog that has text, a date, a tooth spinner and a state spinner.
 * newInstance packs the arguments, and onCreateDialog either loads the stored notice or builds a
 * new one seeded from them. The positive button copies the views into mNotice, rejects the save
 * when no date is set, then saves and calls the added or changed callback. Existing notices also
 * get a delete button that asks for confirmation before deleting and calling the deleted callback.
 * The date button and the clear button share mDateCalendar, and a null value there means no date.
 */
package com.prisaro.teeth.ui.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisaro.teeth.R;
import com.prisaro.teeth.model.Notice;
import com.prisaro.teeth.model.Profile;
import com.prisaro.teeth.model.Tooth;
import com.prisaro.teeth.ui.adapter.SpinnerStatusListAdapter;
import com.prisaro.teeth.ui.adapter.SpinnerToothListAdapter;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import timber.log.Timber;

/**
 * Dialog for notice adding or editing
 */
public class DialogNotice extends DialogFragment {

    private static final String TAG = "DialogNotice";

    /**
     * A callback left null is skipped, so callers only set the ones they need.
     */
    OnNoticeAddedDialogListener mAddedCallback;
    OnNoticeChangedDialogListener mChangedCallback;
    OnNoticeDeletedDialogListener mDeletedCallback;
    /**
     * Chooses the positive button label, whether a delete button appears, and whether the added or
     * the changed callback fires.
     */
    boolean isNew = false;
    /**
     * A null value means no date is chosen, and hasErrors then blocks saving.
     */
    Calendar mDateCalendar;
    Notice mNotice;

    @BindView ( R.id.edtNoticeText )
    EditText edtNoticeText;
    @BindView ( R.id.btnNoticeDate )
    Button btnNoticeDate;
    @BindView ( R.id.sprTooth )
    Spinner toothSpinner;
    @BindView ( R.id.sprType )
    Spinner stateSpinner;

    /**
     * Shared by the builder, the inflater on affected devices and the date picker, so they use the
     * same dialog theme.
     */
    ContextThemeWrapper themedContext;

    public void setOnNoticeAddedListener ( OnNoticeAddedDialogListener listener ) {
        mAddedCallback = listener;
    }

    public void setOnNoticeChangedListener ( OnNoticeChangedDialogListener listener ) {
        mChangedCallback = listener;
    }

    public void setOnNoticeDeletedListener ( OnNoticeDeletedDialogListener listener ) {
        mDeletedCallback = listener;
    }

    /**
     * An id above 0 edits that stored notice and the other arguments are not read. Otherwise
     * profile_id, tooth and state seed a new notice, and a tooth or state of 0 or less falls back
     * to a default. For example, newInstance(0, 5, 0, 0) gives a new notice for profile 5 with
     * state STATE_NORMAL, tooth T51 and today's date.
     */
    public static DialogNotice newInstance ( long id, long profile_id, int tooth, int state ) {

        DialogNotice dialogNotice = new DialogNotice();

        Bundle args = new Bundle();
        args.putLong( "Id", id );
        args.putLong( "profile_id", profile_id );
        args.putInt( "tooth", tooth );
        args.putInt( "state", state );

        dialogNotice.setArguments( args );
        return dialogNotice;

    }

    @Override
    public Dialog onCreateDialog ( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        Timber.d( "Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT );

        //Hack is for fixing bug in some Samsung devices with the theming
        themedContext = new ContextThemeWrapper( getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar );
        final AlertDialog.Builder builder = new AlertDialog.Builder( themedContext );

        LayoutInflater inflater;
        // The inflater is cloned into themedContext only when isBrokenSamsungDevice returns true,
        // and every other device uses the activity inflater.
        if ( isBrokenSamsungDevice() ) {
            inflater = getActivity().getLayoutInflater().cloneInContext( themedContext );
        } else {
            inflater = getActivity().getLayoutInflater();
        }

        // The root is null because the view goes to the dialog through builder.setView.
        View inflatedView = inflater.inflate( R.layout.dialog_notice, null );
        // Must run before setDate or setText, because both write to the bound views.
        ButterKnife.bind( this, inflatedView );

        if ( getArguments() != null ) {

            long arg_id = getArguments().getLong( "Id" );

            // A positive id loads the stored notice and shows its date and text; a stored date of 0
            // or less leaves the date unset.
            if ( arg_id > 0 ) {

                mNotice = Notice.getById( arg_id );
                setDate( mNotice.date );
                edtNoticeText.setText( mNotice.text );

            } else {

                mNotice = new Notice();
                if ( getArguments().getInt( "state" ) > 0 )
                    mNotice.state = getArguments().getInt( "state" );
                else
                    mNotice.state = Tooth.STATE_NORMAL;
                if ( getArguments().getInt( "tooth" ) > 0 )
                    mNotice.tooth = getArguments().getInt( "tooth" );
                else
                    mNotice.tooth = Tooth.T51;
                mNotice.profile = Profile.getById( getArguments().getLong( "profile_id" ) );
                // The current time is above 0, so setDate always sets mDateCalendar here, and a
                // new notice passes validation unless its date is cleared.
                setDate( Calendar.getInstance().getTimeInMillis() );
                isNew = true;

            }

        }

        int buttonTextRes;
        if ( isNew )
            buttonTextRes = R.string.add;
        else
            buttonTextRes = R.string.save;

        builder.setView( inflatedView );

        if ( !isNew ) {
            builder.setNeutralButton( R.string.delete, new DialogInterface.OnClickListener() {
                public void onClick ( DialogInterface dialog, int id ) {

                    // Deletion happens only from this second dialog's OK button, and Cancel or a
                    // back press leaves the notice untouched.
                    AlertDialog.Builder confirmBuilder = new AlertDialog.Builder( DialogNotice.this.getContext(), R.style.MyAlertDialogTheme );
                    confirmBuilder.setMessage( DialogNotice.this.getString( R.string.delete_confirm ) );
                    confirmBuilder.setCancelable( true );
                    confirmBuilder.setPositiveButton(
                            R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick ( DialogInterface dialog, int id ) {

                                    // The notice is deleted first, then the listener gets its id
                                    // and the edit dialog closes.
                                    mNotice.delete();
                                    if ( mDeletedCallback != null )
                                        mDeletedCallback.OnNoticeDeleted( mNotice.getId() );
                                    dismiss();

                                }
                            } );
                    confirmBuilder.setNegativeButton(
                            getResources().getString( R.string.cancel ),
                            null );
                    confirmBuilder.show();

                }
            } );
        }

        builder
                .setNegativeButton( R.string.cancel, null )
                .setPositiveButton( buttonTextRes, new DialogInterface.OnClickListener() {

                    // A placeholder that makes the builder create the positive button, so onShow
                    // can fetch it and replace its listener.
                    @Override
                    public void onClick ( DialogInterface dialog, int which ) {
                    }
                } );

        final AlertDialog dialog = builder.create();

        dialog.setOnShowListener( new DialogInterface.OnShowListener() {

            @Override
            public void onShow ( DialogInterface d ) {

                // Own click listener so the dialog stays open when validation fails
                Button button = dialog.getButton( AlertDialog.BUTTON_POSITIVE );
                button.setOnClickListener( new View.OnClickListener() {

                    @Override
                    public void onClick ( View view ) {

                        if ( mNotice == null )
                            mNotice = new Notice();

                        // The view values are copied into mNotice before validation, so a rejected
                        // save still leaves the edits in the object.
                        mNotice.text = edtNoticeText.getText().toString();

                        if ( mDateCalendar != null )
                            mNotice.date = mDateCalendar.getTimeInMillis();
                        else
                            mNotice.date = 0;

                        // Unboxes the selected Integer, taken from the lists built from
                        // Tooth.TEETH and Tooth.STATES.
                        mNotice.tooth = ( int ) toothSpinner.getSelectedItem();
                        mNotice.state = ( int ) stateSpinner.getSelectedItem();

                        if ( !hasErrors() ) {

                            mNotice.save();

                            // isNew decides which single callback fires after the save.
                            if ( isNew && mAddedCallback != null )
                                mAddedCallback.OnNoticeAdded();
                            if ( !isNew && mChangedCallback != null )
                                mChangedCallback.OnNoticeChanged();
                            dismiss();

                        }

                    }

                } );

            }

        } );

        final SpinnerStatusListAdapter statusListAdapter = new SpinnerStatusListAdapter( getContext(), android.R.layout.simple_spinner_item, Arrays.asList( Tooth.STATES ) );
        SpinnerToothListAdapter toothListAdapter = new SpinnerToothListAdapter( getContext(), android.R.layout.simple_spinner_item, Arrays.asList( Tooth.TEETH ) );

        stateSpinner.setAdapter( statusListAdapter );
        toothSpinner.setAdapter( toothListAdapter );

        // Posting defers the selection until after the spinners have received their adapters and
        // the dialog setup has returned. getPosition maps the notice's state and tooth values to
        // list positions.
        stateSpinner.post( new Runnable() {
            public void run () {
                stateSpinner.setSelection( statusListAdapter.getPosition( mNotice.state ) );
                toothSpinner.setSelection( toothListAdapter.getPosition( mNotice.tooth ) );
            }
        } );

        return dialog;

    }

    /**
     * Only the date is checked, so empty text can be saved. A missing date sets an error on the
     * date button and shows a toast, and a present date clears that error.
     */
    private boolean hasErrors () {

        boolean result = false;

        if ( mDateCalendar == null ) {
            btnNoticeDate.setError( getString( R.string.notice_date_error ) );
            Toast.makeText( getActivity(), getString( R.string.notice_date_error ), Toast.LENGTH_LONG ).show();
            result = true;
        } else {
            btnNoticeDate.setError( null );
        }

        Timber.d( "hasErrors " + result );

        return result;

    }

    /**
     * Values of 0 or less are ignored, so the previous calendar and button text stay. For example,
     * a stored date of 0 leaves mDateCalendar null, and the user must pick a date before saving.
     */
    private void setDate ( long dateInMillis ) {

        if ( dateInMillis > 0 ) {
            mDateCalendar = Calendar.getInstance();
            mDateCalendar.setTimeInMillis( dateInMillis );
            DateFormat dateFormat = DateFormat.getDateInstance( DateFormat.LONG );
            btnNoticeDate.setText( dateFormat.format( mDateCalendar.getTime() ) );
        }

    }

    @OnClick ( R.id.btnNoticeDate )
    public void showDateDialog ( View view ) {

        // The picker opens on the chosen date if there is one, otherwise on today.
        Calendar calendar = Calendar.getInstance();
        if ( mDateCalendar != null )
            calendar = mDateCalendar;
        DatePickerDialog datePickerDialog = new DatePickerDialog( themedContext, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet ( DatePicker view, int year, int month, int dayOfMonth ) {

                // Builds midnight local time of the picked day. The month is zero-based as
                // DatePicker reports it, so March arrives as 2.
                DialogNotice.this.setDate( new GregorianCalendar( year, month, dayOfMonth ).getTimeInMillis() );

            }
        }, calendar.get( Calendar.YEAR ), calendar.get( Calendar.MONTH ), calendar.get( Calendar.DAY_OF_MONTH ) );

        datePickerDialog.show();
    }

    @OnClick ( R.id.btnNoticeDateClear )
    public void clearFactDateDialog ( View view ) {

        // Resets the label and nulls the calendar, so the next save fails validation until a date
        // is picked.
        btnNoticeDate.setText( R.string.select_date );
        mDateCalendar = null;

    }

    public interface OnNoticeAddedDialogListener {
        void OnNoticeAdded ();
    }

    public interface OnNoticeChangedDialogListener {
        void OnNoticeChanged ();
    }

    public interface OnNoticeDeletedDialogListener {
        void OnNoticeDeleted ( long id );
    }

    /**
     * Identifies if the current device is a Samsung Lollipop device.
     */
    private static boolean isBrokenSamsungDevice () {
        // The manufacturer check ignores case, and the SDK range covers LOLLIPOP through
        // LOLLIPOP_MR1.
        return ( Build.MANUFACTURER.equalsIgnoreCase( "samsung" ) && isBetweenAndroidVersions(
                Build.VERSION_CODES.LOLLIPOP,
                Build.VERSION_CODES.LOLLIPOP_MR1 ) );
    }

    /**
     * Identifies if the current Android version is between @minVersion and @maxVersion
     */
    private static boolean isBetweenAndroidVersions ( int minVersion, int maxVersion ) {
        // Both bounds are inclusive.
        return Build.VERSION.SDK_INT >= minVersion && Build.VERSION.SDK_INT <= maxVersion;
    }
}
