/*
 * Checked failure of Backup.restore(), built from either a cause or a message.
 */
package ru.allatia.easybackup.core.exception;

public class RestoreException extends Exception {
    public RestoreException(Throwable throwable) {
        super(throwable);
    }

    public RestoreException(String message) {
        super(message);
    }
}
