/**
 * Stand-in for LitePal's Connector (not served by Maven): opens the app's SQLite database file
 * "medicineclient.db" through a SQLiteOpenHelper. Tables are not declared here: DataSupport creates
 * one per entity class the first time that class is used. Only the members this app calls.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePal;

public class Connector {

    private static final String DATABASE_NAME = "medicineclient.db";
    private static final int DATABASE_VERSION = 1;

    private static Helper sHelper;

    /** Opens (creating the file on first use) and returns the writable database. */
    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePal.getContext();
        // A new application context (a new process, or a new test) gets a helper of its own.
        if (sHelper == null || sHelper.context != context) {
            if (sHelper != null) {
                sHelper.close();
            }
            sHelper = new Helper(context);
        }
        return sHelper.getWritableDatabase();
    }

    private static final class Helper extends SQLiteOpenHelper {
        final Context context;

        Helper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Entity tables are created on first use of each entity class.
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Missing columns are added on first use of each entity class.
        }
    }
}
