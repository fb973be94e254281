/**
 * Stand-in for LitePal's LitePal entry point (not served by Maven): remembers the application
 * context that the database helper in {@link org.litepal.tablemanager.Connector} opens its file
 * with. Only the members this app calls, plus the context accessor the Connector needs.
 */
package org.litepal;

import android.content.Context;

public class LitePal {

    private static Context sContext;

    /** Called once from the Application's onCreate. Keeps the application context. */
    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    /**
     * The context given to {@link #initialize(Context)}. Used by the Connector, which lives in
     * another package; throws when initialize was never called.
     */
    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        return sContext;
    }
}
