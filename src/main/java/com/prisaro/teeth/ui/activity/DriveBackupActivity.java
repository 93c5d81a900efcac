/*
 * Two buttons each open the system document picker, one to create a document and one to open an
 * existing one. onActivityResult passes the chosen URI to DatabaseBackupCreator and runs backup or
 * restore according to the request code. Any failure while building or running the Backup is
 * logged and shown as a toast, and the screen stays open.
 */
package com.prisaro.teeth.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.prisaro.teeth.R;
import com.prisaro.teeth.backup.DatabaseBackupCreator;

import ru.allatia.easybackup.core.Backup;
import ru.allatia.easybackup.core.exception.BackupException;
import ru.allatia.easybackup.core.exception.BackupInitializationException;
import ru.allatia.easybackup.core.exception.RestoreException;

import timber.log.Timber;

/**
 * Backs the database up to a document the user picks (Drive is one of the picker's providers) and
 * restores it from one. After a restore MainActivity is rebuilt on the restored data.
 */
public class DriveBackupActivity extends AppCompatActivity {

    public static final int REQUEST_BACKUP = 1;
    public static final int REQUEST_RESTORE = 2;
    private static final String BACKUP_FILE_NAME = "teeth-backup.db";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_backup);

        findViewById(R.id.btnBackup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Octet-stream marks the file as opaque binary; EXTRA_TITLE only suggests the
                // name, which the user can change in the picker.
                intent.setType("application/octet-stream");
                intent.putExtra(Intent.EXTRA_TITLE, BACKUP_FILE_NAME);
                startActivityForResult(intent, REQUEST_BACKUP);
            }
        });
        findViewById(R.id.btnRestore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Any type is offered because the restore itself checks the SQLite header and
                // rejects other content.
                intent.setType("*/*");
                startActivityForResult(intent, REQUEST_RESTORE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker does nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            // create throws when the returned intent carries no URI, so that case ends in the
            // catch below.
            Backup backup = new DatabaseBackupCreator(this, data.getData()).create();
            if (requestCode == REQUEST_BACKUP) {
                backup.backup();
                Toast.makeText(this, R.string.backup_done, Toast.LENGTH_LONG).show();
            } else if (requestCode == REQUEST_RESTORE) {
                backup.restore();
                Toast.makeText(this, R.string.restore_done, Toast.LENGTH_LONG).show();
                // CLEAR_TOP drops the activities above MainActivity, and finish removes this
                // screen so back does not return to it.
                startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        } catch (BackupInitializationException | BackupException | RestoreException e) {
            Timber.e(e);
            // String.valueOf turns a missing message into the text null instead of failing the
            // format.
            Toast.makeText(this, getString(R.string.backup_failed, String.valueOf(e.getMessage())),
                    Toast.LENGTH_LONG).show();
        }
    }
}
