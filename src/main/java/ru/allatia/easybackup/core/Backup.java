/*
 * A backup target that saves data and restores it, each with its own checked exception.
 */
package ru.allatia.easybackup.core;

import ru.allatia.easybackup.core.exception.BackupException;
import ru.allatia.easybackup.core.exception.RestoreException;

public interface Backup {
    void backup() throws BackupException;
    void restore() throws RestoreException;
}
