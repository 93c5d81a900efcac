/*
 * Checked failure raised when BackupCreator.create() cannot build a Backup; wraps a cause or
 * message.
 */
package ru.allatia.easybackup.core.exception;

public class BackupInitializationException extends Exception {
    public BackupInitializationException(Throwable throwable) {
        super(throwable);
    }

    public BackupInitializationException(String message) {
        super(message);
    }
}
