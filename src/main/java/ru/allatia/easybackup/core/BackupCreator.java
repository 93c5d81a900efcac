/*
 * Factory for a Backup; set-up failure surfaces as BackupInitializationException.
 */
package ru.allatia.easybackup.core;

import ru.allatia.easybackup.core.exception.BackupInitializationException;

public interface BackupCreator {
    Backup create() throws BackupInitializationException;
}
