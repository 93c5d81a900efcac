/*
 * Produces a Backup whose backup and restore copy the ActiveAndroid SQLite file byte for byte
 * between its path and a content URI. create resolves the database path once and fails early when
 * no document was chosen. Both operations dispose ActiveAndroid before touching the file and
 * initialize it again in a finally block, so the app has a working database whether the copy
 * succeeds or fails. Restore stages the document in the cache directory and checks its header
 * before anything is overwritten.
 */
package com.prisaro.teeth.backup;

import android.content.Context;
import android.net.Uri;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import ru.allatia.easybackup.core.Backup;
import ru.allatia.easybackup.core.BackupCreator;
import ru.allatia.easybackup.core.exception.BackupException;
import ru.allatia.easybackup.core.exception.BackupInitializationException;
import ru.allatia.easybackup.core.exception.RestoreException;

/**
 * Builds a Backup that copies the app's SQLite database file to a document and back. The
 * database is closed around each copy, so the file holds everything written so far.
 */
public class DatabaseBackupCreator implements BackupCreator {

    /**
     * The 16-byte SQLite file header, 15 ASCII characters plus a NUL; isDatabase compares a
     * document's first bytes against it.
     */
    private static final byte[] SQLITE_HEADER = "SQLite format 3\0".getBytes(StandardCharsets.US_ASCII);

    private final Context mContext;
    private final Uri mDocument;

    public DatabaseBackupCreator(Context context, Uri document) {
        // The application context is kept so the Backup does not hold on to the calling activity
        // while it uses the content resolver and cache directory.
        mContext = context.getApplicationContext();
        mDocument = document;
    }

    @Override
    public Backup create() throws BackupInitializationException {
        if (mDocument == null) {
            throw new BackupInitializationException("No document chosen");
        }
        final File database;
        try {
            // Opening the database is how its file path is found; the anonymous Backup below
            // captures the File and reuses it for every call.
            database = new File(Cache.openDatabase().getPath());
        } catch (IllegalStateException e) {
            throw new BackupInitializationException(e);
        }
        return new Backup() {
            @Override
            public void backup() throws BackupException {
                // With the database closed, no connection writes to the file while it is being
                // read.
                ActiveAndroid.dispose();
                try (InputStream in = new FileInputStream(database);
                     OutputStream out = mContext.getContentResolver().openOutputStream(mDocument, "w")) {
                    copy(in, out);
                } catch (IOException | RuntimeException e) {
                    throw new BackupException(e);
                } finally {
                    // Runs on success and on failure, so the app can use the database again after
                    // a failed copy.
                    ActiveAndroid.initialize(mContext);
                }
            }

            @Override
            public void restore() throws RestoreException {
                // The document is read to a side file first, so a failed read leaves the data as
                // it was.
                File copy = new File(mContext.getCacheDir(), database.getName() + ".restore");
                try (InputStream in = mContext.getContentResolver().openInputStream(mDocument);
                     OutputStream out = new FileOutputStream(copy)) {
                    copy(in, out);
                } catch (IOException | RuntimeException e) {
                    copy.delete();
                    throw new RestoreException(e);
                }
                if (!isDatabase(copy)) {
                    copy.delete();
                    throw new RestoreException("Not a database backup");
                }
                ActiveAndroid.dispose();
                try {
                    // Leftover journal and WAL files belong to the old database; removing them
                    // keeps SQLite from applying them to the restored file when it reopens.
                    new File(database.getPath() + "-wal").delete();
                    new File(database.getPath() + "-shm").delete();
                    new File(database.getPath() + "-journal").delete();
                    try (InputStream in = new FileInputStream(copy);
                         OutputStream out = new FileOutputStream(database)) {
                        copy(in, out);
                    }
                } catch (IOException e) {
                    throw new RestoreException(e);
                } finally {
                    copy.delete();
                    ActiveAndroid.initialize(mContext);
                }
            }
        };
    }

    private static boolean isDatabase(File file) {
        byte[] header = new byte[SQLITE_HEADER.length];
        try (InputStream in = new FileInputStream(file)) {
            // A file shorter than the header fails the length test: a 14-byte text file makes read
            // return 14, not 16, and an empty file makes it return -1.
            return in.read(header) == header.length && Arrays.equals(header, SQLITE_HEADER);
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // The content resolver can return null streams. Turning that into an IOException lets both
        // callers report it as their own exception.
        if (in == null || out == null) {
            throw new IOException("The document cannot be opened");
        }
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
