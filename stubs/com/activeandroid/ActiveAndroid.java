// Stand-in for the ActiveAndroid ORM (not served by any registry reachable here), written on
// Android's own SQLite: opens and closes the app's database.
package com.activeandroid;

import android.content.Context;

public final class ActiveAndroid {

    private ActiveAndroid() {
    }

    /**
     * Opens the app's database; a repeat call for the same database does nothing.
     */
    public static void initialize(Context context) {
        Cache.initialize(context);
    }

    /**
     * Closes the database; the next initialize opens it again.
     */
    public static void dispose() {
        Cache.dispose();
    }
}
