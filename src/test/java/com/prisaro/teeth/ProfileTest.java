/*
 * Adds profiles through the add-profile dialog and checks the drawer list and the title, which
 * reads the selected profile's name and age, or the app name when no profile is left. Edits and
 * deletions go through the edit menu item and its dialog, with each deletion behind a confirming
 * AlertDialog. The photo case walks the whole picking path: a storage permission request, the
 * gallery pick intent, and a result whose image stream is registered on the content resolver.
 */
package com.prisaro.teeth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.prisaro.teeth.ui.activity.MainActivity;
import com.prisaro.teeth.ui.dialog.DialogProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** Jobs 2 to 6: adding, editing, deleting, picturing and switching profiles. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private MainActivity withAnnaAndBoris() throws Exception {
        MainActivity activity = Screens.start();
        // 305 days reads as 10 months, and 3*365+5 = 1100 days reads as 3 years, in the titles
        // below.
        Screens.addProfile(activity, "Anna", 305);
        Screens.addProfile(activity, "Boris", 3 * 365 + 5);
        return activity;
    }

    @Test
    public void addedProfilesAreListedAndTheNewestIsSelected() throws Exception {
        MainActivity activity = withAnnaAndBoris();
        assertEquals("[Anna, Boris]", Screens.drawerNames(activity).toString());
        assertEquals("Boris, 3 years", activity.getTitle().toString());
    }

    @Test
    public void switchingProfileIsRememberedAcrossRestarts() throws Exception {
        MainActivity activity = withAnnaAndBoris();
        Screens.selectProfile(activity, 0);
        assertEquals("Anna, 10 months", activity.getTitle().toString());

        // A second Screens.start builds a new activity that shows Anna again, so the chosen
        // profile is kept outside the activity instance.
        MainActivity restarted = Screens.start();
        assertEquals("Anna, 10 months", restarted.getTitle().toString());
    }

    @Test
    public void editingRenamesTheProfile() throws Exception {
        MainActivity activity = withAnnaAndBoris();
        Screens.selectProfile(activity, 0);
        shadowOf(activity).clickMenuItem(R.id.action_edit_profile);
        Screens.idle();
        // The edit dialog opens filled with the selected profile's values, so the name field
        // starts as Anna.
        DialogProfile dialog = Screens.profileDialog(activity);
        EditText name = dialog.getDialog().findViewById(R.id.edtProfileName);
        assertEquals("Anna", name.getText().toString());
        name.setText("Anya");
        Screens.press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals("[Anya, Boris]", Screens.drawerNames(activity).toString());
        assertEquals("Anya, 10 months", activity.getTitle().toString());
    }

    private void deleteSelected(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_edit_profile);
        Screens.idle();
        // The neutral button asks for confirmation in a separate AlertDialog, and that dialog's
        // positive button performs the delete.
        Screens.press(Screens.profileDialog(activity), DialogInterface.BUTTON_NEUTRAL);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    @Test
    public void deletingSelectsTheLastRemainingProfileOrFallsBackToTheAppName() throws Exception {
        MainActivity activity = withAnnaAndBoris();
        // Boris was selected as the newest, so he goes first and Anna takes over; deleting her
        // then leaves the app name as the title.
        deleteSelected(activity);
        assertEquals("[Anna]", Screens.drawerNames(activity).toString());
        assertEquals("Anna, 10 months", activity.getTitle().toString());

        deleteSelected(activity);
        assertTrue(Screens.drawerNames(activity).isEmpty());
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
    }

    @Test
    public void missingNameOrBirthDateIsRefused() throws Exception {
        MainActivity activity = Screens.start();
        DialogProfile dialog = Screens.profileDialog(activity);
        // Both fields are empty, so OK keeps the dialog open, marks errors on the name field and
        // the birth button, and saves nothing.
        Screens.press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertTrue(dialog.getDialog().isShowing());
        assertNotNull(((EditText) dialog.getDialog().findViewById(R.id.edtProfileName)).getError());
        assertNotNull(((android.widget.Button) dialog.getDialog().findViewById(R.id.btnProfileBirth)).getError());
        assertTrue(Screens.drawerNames(activity).isEmpty());
    }

    @Test
    public void pickedPhotoShowsInTheDialogAndTheDrawer() throws Exception {
        MainActivity activity = Screens.start();
        DialogProfile dialog = Screens.profileDialog(activity);
        ImageView photo = dialog.getDialog().findViewById(R.id.imgProfilePhoto);
        photo.performClick();
        Screens.idle();

        ShadowActivity shadow = shadowOf(activity);
        // Tapping the photo first asks for storage permission with request code 2; only after a
        // granted result does the pick intent start, with request code 1.
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The permission is granted on the application shadow before the callback, so any check
        // inside the callback sees it as granted.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri image = Uri.parse("content://com.example.gallery/photo/7");
        InputStream png = Screens.class.getResourceAsStream("/photo.png");
        // The content URI is served from the test resource photo.png, so the picked image decodes
        // into a bitmap.
        shadowOf(activity.getContentResolver()).registerInputStream(image, png);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        Screens.idle();
        assertNotNull(photo.getDrawable());
        assertTrue(photo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        Screens.addProfile(activity, "Anna", 305);
        ListView list = activity.findViewById(R.id.lvProfileSelect);
        // A null convertView makes the adapter build a fresh row for Anna, and that row shows the
        // photo chosen in the dialog.
        View anna = list.getAdapter().getView(0, null, list);
        assertTrue(((ImageView) anna.findViewById(R.id.imgListProfilePhoto)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        // A row recycled for a profile without a photo shows the placeholder, not the photo before.
        Screens.addProfile(activity, "Boris", 400);
        ImageView boris = list.getAdapter().getView(1, anna, list).findViewById(R.id.imgListProfilePhoto);
        assertEquals(R.drawable.ic_profile, shadowOf(boris.getDrawable()).getCreatedFromResId());
    }
}
