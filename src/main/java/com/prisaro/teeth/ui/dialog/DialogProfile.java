/*
 * Builds an AlertDialog around a name field, a birth-date button and a photo for one Profile. The
 * Profile is either created blank or loaded by the id stored in the fragment arguments. The
 * positive button is rewired after show so that hasErrors can keep the dialog open; on success the
 * fields are copied into the Profile, it is saved, and the add or change listener is told. Delete
 * is offered only for stored profiles; it goes through a second confirmation and reports the
 * removed id.
 */
package com.prisaro.teeth.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisaro.teeth.R;
import com.prisaro.teeth.model.Profile;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import de.hdodenhof.circleimageview.CircleImageView;
import timber.log.Timber;

/**
 * Dialog for profile adding, editing or deleting
 */
public class DialogProfile extends DialogFragment {

    /**
     * Request codes of the image pick and of the storage permission. Both go through the activity,
     * which forwards their results here.
     */
    public static final int REQUEST_PICK_PHOTO = 1;
    public static final int REQUEST_STORAGE_PERMISSION = 2;

    /**
     * Each listener is optional; a null one is skipped when its event happens.
     */
    OnProfileAddedDialogListener mAddedCallback;
    OnProfileChangedDialogListener mChangedCallback;
    OnProfileDeletedDialogListener mDeletedCallback;
    /**
     * True only when no positive id was passed, so the profile is created here rather than loaded.
     */
    boolean isNew = false;
    /**
     * Null until a date is picked or loaded, which hasErrors treats as a missing birth date.
     */
    Calendar mBirthCalendar;
    Profile mProfile;

    @BindView ( R.id.edtProfileName )
    EditText edtProfileName;
    @BindView ( R.id.btnProfileBirth )
    Button btnProfileBirth;
    @BindView ( R.id.imgProfilePhoto )
    CircleImageView imgProfilePhoto;

    public void setOnProfileAddedListener ( OnProfileAddedDialogListener listener ) {
        mAddedCallback = listener;
    }

    public void setOnProfileChangedListener ( OnProfileChangedDialogListener listener ) {
        mChangedCallback = listener;
    }

    public void setOnProfileDeletedListener ( OnProfileDeletedDialogListener listener ) {
        mDeletedCallback = listener;
    }

    /**
     * An id of 0 or less opens a blank profile.
     */
    public static DialogProfile newInstance ( long id ) {

        DialogProfile dialogProfile = new DialogProfile();

        Bundle args = new Bundle();
        // onCreateDialog reads the key Id back; arguments survive fragment recreation, which
        // constructor values would not.
        args.putLong( "Id", id );

        dialogProfile.setArguments( args );
        return dialogProfile;

    }

    @Override
    public Dialog onCreateDialog ( Bundle savedInstanceState ) {

        // A null root is passed because the AlertDialog supplies the parent when setView attaches
        // the layout.
        View inflatedView = getActivity().getLayoutInflater().inflate( R.layout.dialog_profile, null );
        ButterKnife.bind( this, inflatedView );

        // With no arguments the id defaults to 0, which also opens a blank profile.
        long arg_id = getArguments() != null ? getArguments().getLong( "Id" ) : 0;
        if ( arg_id > 0 ) {
            mProfile = Profile.getById( arg_id );
            edtProfileName.setText( mProfile.name );
            setBirth( mProfile.birth );
            if ( mProfile.photo != null )
                imgProfilePhoto.setImageURI( Uri.parse( mProfile.photo ) );
        } else {
            mProfile = new Profile();
            isNew = true;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
        builder.setTitle( isNew ? R.string.add_profile : R.string.edit_profile );
        builder.setView( inflatedView );

        // Only a stored profile gets a delete button, behind a confirmation.
        if ( !isNew ) {
            builder.setNeutralButton( R.string.delete, new DialogInterface.OnClickListener() {
                public void onClick ( DialogInterface dialog, int which ) {
                    new AlertDialog.Builder( getActivity(), R.style.MyAlertDialogTheme )
                            .setMessage( R.string.delete_confirm )
                            .setCancelable( true )
                            .setPositiveButton( R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick ( DialogInterface dialog, int which ) {
                                    // The id is read before delete so the listener receives the id
                                    // of the row just removed.
                                    long profileId = mProfile.getId();
                                    mProfile.delete();
                                    if ( mDeletedCallback != null )
                                        mDeletedCallback.OnProfileDeleted( profileId );
                                    // Dismisses the profile dialog itself; the confirmation dialog
                                    // closes on its own after the click.
                                    dismiss();
                                }
                            } )
                            .setNegativeButton( R.string.cancel, null )
                            .show();
                }
            } );
        }

        builder.setNegativeButton( R.string.cancel, null )
                .setPositiveButton( isNew ? R.string.add : R.string.save, null );

        final AlertDialog dialog = builder.create();

        // Own click listener so the dialog stays open when validation fails
        dialog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow ( DialogInterface d ) {
                // getButton returns the button only once the dialog has been shown, which is why
                // the listener is attached from onShow.
                dialog.getButton( AlertDialog.BUTTON_POSITIVE ).setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick ( View view ) {
                        if ( hasErrors() )
                            return;
                        mProfile.name = edtProfileName.getText().toString().trim();
                        // hasErrors has just checked that mBirthCalendar is set, so this never
                        // reads a null calendar.
                        mProfile.birth = mBirthCalendar.getTimeInMillis();
                        mProfile.save();
                        // isNew picks exactly one of the two callbacks.
                        if ( isNew && mAddedCallback != null )
                            mAddedCallback.OnProfileAdded();
                        if ( !isNew && mChangedCallback != null )
                            mChangedCallback.OnProfileChanged();
                        dismiss();
                    }
                } );
            }
        } );

        return dialog;

    }

    /**
     * Name and birth date are required; each missing one shows an error on its field.
     */
    private boolean hasErrors () {

        boolean result = false;

        // Both checks always run, so a dialog missing both name and date shows both errors at
        // once. Because of trim, a name of only spaces counts as empty.
        if ( edtProfileName.getText().toString().trim().isEmpty() ) {
            edtProfileName.setError( getString( R.string.profile_name_error ) );
            result = true;
        } else {
            // Clearing the error removes a message left from an earlier failed attempt.
            edtProfileName.setError( null );
        }

        if ( mBirthCalendar == null ) {
            btnProfileBirth.setError( getString( R.string.profile_birth_error ) );
            result = true;
        } else {
            btnProfileBirth.setError( null );
        }

        Timber.d( "hasErrors " + result );

        return result;

    }

    private void setBirth ( long dateInMillis ) {

        // A value of 0 or less leaves the calendar null and the button text unchanged, so the
        // profile still needs a date before it can be saved.
        if ( dateInMillis > 0 ) {
            mBirthCalendar = Calendar.getInstance();
            mBirthCalendar.setTimeInMillis( dateInMillis );
            // The long date style follows the device locale, for example March 5, 2020 in US
            // English.
            btnProfileBirth.setText( DateFormat.getDateInstance( DateFormat.LONG ).format( mBirthCalendar.getTime() ) );
        }

    }

    /**
     * The picker opens on the chosen birth date, or on today when none is set.
     */
    @OnClick ( R.id.btnProfileBirth )
    public void showDateDialog ( View view ) {

        // The stored calendar is only read here; the new date replaces it through setBirth.
        Calendar calendar = mBirthCalendar != null ? mBirthCalendar : Calendar.getInstance();
        new DatePickerDialog( getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet ( DatePicker view, int year, int month, int dayOfMonth ) {
                // DatePicker months are zero-based like Calendar's, so picking 5 March 2020
                // arrives as month 2 and builds local midnight of that day.
                setBirth( new GregorianCalendar( year, month, dayOfMonth ).getTimeInMillis() );
            }
        }, calendar.get( Calendar.YEAR ), calendar.get( Calendar.MONTH ), calendar.get( Calendar.DAY_OF_MONTH ) ).show();

    }

    /**
     * Asks for the storage permission first when it is missing; its grant comes back through
     * onActivityResult with REQUEST_STORAGE_PERMISSION.
     */
    @OnClick ( R.id.imgProfilePhoto )
    public void choosePhoto ( View view ) {

        // The check runs on every tap, so once permission is granted the picker opens directly.
        if ( ContextCompat.checkSelfPermission( getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE )
                != PackageManager.PERMISSION_GRANTED ) {
            ActivityCompat.requestPermissions( getActivity(),
                    new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_STORAGE_PERMISSION );
        } else {
            pickPhoto();
        }

    }

    private void pickPhoto () {
        // ACTION_PICK on the external images URI lists the gallery. The result goes to the
        // activity because the activity, not the fragment, starts the request.
        Intent intent = new Intent( Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
        intent.setType( "image/*" );
        getActivity().startActivityForResult( intent, REQUEST_PICK_PHOTO );
    }

    @Override
    public void onActivityResult ( int requestCode, int resultCode, Intent data ) {

        // A cancelled pick or any other non-OK result leaves the profile untouched.
        if ( resultCode != Activity.RESULT_OK )
            return;
        if ( requestCode == REQUEST_STORAGE_PERMISSION ) {
            pickPhoto();
        } else if ( requestCode == REQUEST_PICK_PHOTO && data != null && data.getData() != null ) {
            // The URI is kept as a string on the profile and is written to the database only when
            // the positive button saves it.
            mProfile.photo = data.getData().toString();
            imgProfilePhoto.setImageURI( data.getData() );
        }

    }

    public interface OnProfileAddedDialogListener {
        void OnProfileAdded ();
    }

    public interface OnProfileChangedDialogListener {
        void OnProfileChanged ();
    }

    public interface OnProfileDeletedDialogListener {
        void OnProfileDeleted ( long id );
    }
}
