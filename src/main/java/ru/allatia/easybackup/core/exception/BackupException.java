/*
 * Checked failure of Backup.backup(), built from either a cause or a message.
 */
package ru.allatia.easybackup.core.exception;

public class BackupException extends Exception {
    public BackupException(Throwable throwable) {
        super(throwable);
    }

    public BackupException(String message) {
        super(message);
    }
}
