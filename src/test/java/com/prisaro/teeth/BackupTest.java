/*
 * Runs the backup screen end to end under Robolectric, answering the picker with file URIs. A
 * backup is written and checked for the SQLite header, then data is deleted and restored.
 * Unreadable or non-database documents must fail without touching the stored profiles, and a
 * cancelled picker must do nothing.
 */
package com.prisaro.teeth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.prisaro.teeth.model.Notice;
import com.prisaro.teeth.model.Profile;
import com.prisaro.teeth.model.Tooth;
import com.prisaro.teeth.ui.activity.DriveBackupActivity;
import com.prisaro.teeth.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Job 24: backing the database up to a picked document and restoring it. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    private static DriveBackupActivity backupScreen(MainActivity main) {
        // The screen is reached the way a user does, through MainActivity's backup entry, and is
        // built from the intent that entry started.
        Screens.click(main, R.id.txtBackupRestore);
        return Screens.open(DriveBackupActivity.class, Screens.nextStarted(main));
    }

    /** Presses the button and answers the document picker it opens; a null document cancels. */
    private static void pick(DriveBackupActivity screen, int button, String action, Uri document) {
        Screens.click(screen, button);
        // The picker request is taken from the shadow and answered directly, so no real document
        // UI is involved.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(action, request.intent.getAction());
        // The same intent must also be the next started activity, which confirms the button went
        // through startActivityForResult.
        assertEquals(request.intent, Screens.nextStarted(screen));
        shadowOf(screen).receiveResult(request.intent, document == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                document == null ? null : new Intent().setData(document));
        Screens.idle();
    }

    @Test
    public void restoreBringsBackWhatWasBackedUp() throws Exception {
        MainActivity main = Screens.start();
        Screens.addProfile(main, "Anna", 305);
        Screens.addProfile(main, "Boris", 1100);
        // Boris is the second profile. The notice ties a tooth state to him, so the restore can be
        // checked beyond profile rows.
        Profile boris = Profile.getAll().get(1);
        Notice notice = new Notice();
        notice.profile = boris;
        notice.tooth = Tooth.T51;
        notice.state = Tooth.STATE_CARIES;
        notice.date = System.currentTimeMillis();
        notice.save();

        File file = new File(Screens.app().getCacheDir(), "backup.db");
        DriveBackupActivity screen = backupScreen(main);
        pick(screen, R.id.btnBackup, Intent.ACTION_CREATE_DOCUMENT, Uri.fromFile(file));
        assertEquals(screen.getString(R.string.backup_done), ShadowToast.getTextOfLatestToast());
        // ISO-8859-1 maps each byte to one character, so the binary file can be checked as text
        // for its header.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("SQLite format 3"));

        // The notice is deleted before its profile, which leaves only Anna before the restore.
        notice.delete();
        boris.delete();
        assertEquals(1, Profile.getAll().size());

        pick(screen, R.id.btnRestore, Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(file));
        assertEquals(screen.getString(R.string.restore_done), ShadowToast.getTextOfLatestToast());
        Intent rebuilt = Screens.nextStarted(screen);
        assertEquals(MainActivity.class.getName(), rebuilt.getComponent().getClassName());
        // The restored screen is built from the intent the restore started, so it reads the
        // database reopened after the copy.
        MainActivity restored = Screens.open(MainActivity.class, rebuilt);
        assertEquals("[Anna, Boris]", Screens.drawerNames(restored).toString());
        assertEquals(Tooth.STATE_CARIES, Notice.getLast(boris.getId(), Tooth.T51).state);
    }

    @Test
    public void unreadableDocumentIsReportedAndDataStays() throws Exception {
        MainActivity main = Screens.start();
        Screens.addProfile(main, "Anna", 305);
        DriveBackupActivity screen = backupScreen(main);
        // A path that does not exist fails while being read into the side file; the second
        // document fails the header check.
        pick(screen, R.id.btnRestore, Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(new File("/nonexistent/backup.db")));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed"));

        File notDatabase = new File(Screens.app().getCacheDir(), "notes.txt");
        Files.write(notDatabase.toPath(), "not a database".getBytes("UTF-8"));
        pick(screen, R.id.btnRestore, Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(notDatabase));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed"));
        // Anna is still the only profile, so neither failure changed the database.
        assertEquals("Anna", Profile.getAll().get(0).name);
        assertEquals(1, Profile.getAll().size());
    }

    @Test
    public void cancelledPickerDoesNothing() throws Exception {
        DriveBackupActivity screen = backupScreen(Screens.start());
        pick(screen, R.id.btnBackup, Intent.ACTION_CREATE_DOCUMENT, null);
        assertNull(ShadowToast.getLatestToast());
        // A cancelled result returns before any Backup is created, so there is no toast and no new
        // screen.
        assertNull(Screens.nextStarted(screen));
    }
}
