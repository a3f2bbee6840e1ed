/*
 * Wraps reads and writes on the cookie table as RxJava sources, so nothing touches the database
 * until something subscribes. putCookie and deleteCookie return Completables already moved to the
 * IO scheduler. getCookieDomain sets no scheduler, so its query runs on whichever thread
 * subscribes; for AwsomeCookieManager that is the caller blocking on the list. Each instance owns
 * one CookieDBHelper.
 */
package r2d2.technology.capo.api.sessionmngr;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import technology.r2d2.rxAndroidShedulars.CustomScheduler;

public class CookieDatabaseOPS {

    private CookerReaderContract.CookieDBHelper cookieDBHelper;

    CookieDatabaseOPS() {
        cookieDBHelper = new CookerReaderContract.CookieDBHelper();
    }

    Completable putCookie(String domainString, String name, String value) {
        return Completable.create(

                (CompletableEmitter completableEmitter) -> {
                    // Opening the writable database may create or upgrade the file, and doing it
                    // inside the emitter keeps that work on the IO thread. Anything thrown in this
                    // lambda reaches the subscriber's error callback.
                    SQLiteDatabase database = cookieDBHelper.getWritableDatabase();
                    ContentValues contentValue = new ContentValues();
                    contentValue.put(CookerReaderContract.CookieTABLE.DOMAIN_COLUMNS, domainString);
                    contentValue.put(CookerReaderContract.CookieTABLE.VALUE_COLUMNS, value);
                    contentValue.put(CookerReaderContract.CookieTABLE.NAME_COLUMNS, name);
                    // CONFLICT_REPLACE makes a second write for the same domain and name replace
                    // the earlier row instead of failing on the primary key.
                    database.insertWithOnConflict(CookerReaderContract.CookieTABLE.TABLE_NAME, null, contentValue, SQLiteDatabase.CONFLICT_REPLACE);
                    completableEmitter.onComplete();
                }

        ).subscribeOn(
                CustomScheduler.getIOScheduler());
    }

    Completable deleteCookie(String domain) {
        return Completable.create(
                completableEmitter -> {
                    SQLiteDatabase db = cookieDBHelper.getWritableDatabase();
                    // Removes every row for the domain; matching no rows still completes normally.
                    db.delete(CookerReaderContract.CookieTABLE.TABLE_NAME, CookerReaderContract.CookieTABLE.DOMAIN_COLUMNS + " = ?", new String[]{domain});
                    completableEmitter.onComplete();
                }

        ).subscribeOn(
                CustomScheduler.getIOScheduler());
    }

    Observable<CustomCookie> getCookieDomain(String domain) {
        // Emits one CustomCookie per matching row, in whatever order SQLite returns since no sort
        // is given, then completes. A domain with no rows completes without emitting.
        return Observable.create((ObservableEmitter<CustomCookie> it) -> {
            SQLiteDatabase db = cookieDBHelper.getReadableDatabase();

            String[] projection = {
                    CookerReaderContract.CookieTABLE.DOMAIN_COLUMNS,
                    CookerReaderContract.CookieTABLE.NAME_COLUMNS,
                    CookerReaderContract.CookieTABLE.VALUE_COLUMNS
            };


            String selection = CookerReaderContract.CookieTABLE.DOMAIN_COLUMNS + " = ?";
            String[] selectionArgs = {domain};

            Cursor cursor = db.query(
                    CookerReaderContract.CookieTABLE.TABLE_NAME,   // The table to query
                    projection,             // The array of columns to return (pass null to get all)
                    selection,              // The columns for the WHERE clause
                    selectionArgs,          // The values for the WHERE clause
                    null,           // don't group the rows
                    null,            // don't filter by row groups
                    null               //sort order
            );
            while (cursor.moveToNext()) {
                String itemName = cursor.getString(cursor.getColumnIndexOrThrow(CookerReaderContract.CookieTABLE.NAME_COLUMNS));
                String itemValue = cursor.getString(cursor.getColumnIndexOrThrow(CookerReaderContract.CookieTABLE.VALUE_COLUMNS));
                // Uses the requested domain rather than reading the column, which matches because
                // the selection compares domain for equality.
                it.onNext(new CustomCookie(domain, itemName, itemValue));
            }
            cursor.close();
            it.onComplete();


        });

    }

}
