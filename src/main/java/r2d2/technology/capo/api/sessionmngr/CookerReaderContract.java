/*
 * Defines the SQLite schema for stored cookies and the open helper that creates it. It is one
 * table with text domain, name and value columns, keyed by domain and name together. Any version
 * change, up or down, drops the table and builds it again, discarding every stored cookie.
 */
package r2d2.technology.capo.api.sessionmngr;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import r2d2.technology.capo.api.CAPO;

public class CookerReaderContract {

    private CookerReaderContract() {
    }

    public static class CookieTABLE implements BaseColumns {
        public static final String TABLE_NAME = "cookieTable";

        public static final String DOMAIN_COLUMNS = "domain";
        public static final String NAME_COLUMNS = "name";

        public static final String VALUE_COLUMNS = "value";
    }

    public static class CookieDBHelper extends SQLiteOpenHelper {
        // If you change the database schema, you must increment the database version.
        public static final int DATABSE_VERSION = 3;
        public static final String DATABSE_NAME = "CookieMngr.db";

        /**
         * Takes its context from CAPO.getContext() when constructed.
         */
        public CookieDBHelper() {
            super(CAPO.getContext(), DATABSE_NAME, null, DATABSE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Discard the data and start over
            db.execSQL(DELETE_TABLE);
            onCreate(db);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // SQLiteOpenHelper's default onDowngrade throws, so a downgrade is handled by the same
            // drop-and-recreate as an upgrade.
            onUpgrade(db, oldVersion, newVersion);
        }
    }

    /**
     * The composite key lets putCookie's replace-on-conflict insert overwrite a cookie. Writing
     * ("example.com", "sid", "a") and then ("example.com", "sid", "b") leaves one row holding "b".
     */
    private static final String CREATE_TABLE = "CREATE TABLE " + CookieTABLE.TABLE_NAME + " ( " +
            CookieTABLE.DOMAIN_COLUMNS + " TEXT" + ", " +
            CookieTABLE.NAME_COLUMNS + " TEXT" + ", " +
            CookieTABLE.VALUE_COLUMNS + " TEXT" + ",  " +
            "PRIMARY " + "KEY (" + CookieTABLE.DOMAIN_COLUMNS + "," + CookieTABLE.NAME_COLUMNS + "))";

    /**
     * IF EXISTS keeps the drop from failing when the table was never created.
     */
    private static final String DELETE_TABLE = "DROP TABLE IF EXISTS " + CookieTABLE.TABLE_NAME;
}
