/*
 * Stores the list of languages in a local SQLite table and reads it back, using only static
 * methods. Every method opens the app database by name through openOrCreateDatabase, does its work
 * and closes that handle, so nothing is held between calls. insert_into writes one row at a time,
 * first creating the table if sqlite_master does not list it. delete_from_table empties the table,
 * and the read methods return the whole list, one name by id, or the newest updated date. Most
 * failures are caught and turned into 0 or an empty string rather than thrown.
 */
package com.zenlalix.trackmythought.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.zenlalix.trackmythought.model.LanguageData;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.Logger;

import java.util.ArrayList;

public class DatabaseLanguage {
    private static Boolean DEBUG = Constant.DEBUG;

    public static String TABLE_NAME = "language";
    public static String COL_LANGUAGE_ID = "language_id";
    public static String COL_LANGUAGE_NAME = "language_name";
    public static String COL_INSERTED_DATE = "inserted_date";
    public static String COL_UPDATED_DATE = "updated_date";

    public static void create_table(Context mContext) {

        SQLiteDatabase db = mContext.openOrCreateDatabase(
                Constant.Database_Name, Context.MODE_PRIVATE, null);
        // Dates are kept as varchar text, so comparisons on them, such as max in lastUpdateDate,
        // follow string order rather than time order.
        db.execSQL("create table if not exists " + TABLE_NAME
                + "(" + COL_LANGUAGE_ID + " integer primary key,"
                + COL_LANGUAGE_NAME + " varchar(30),"
                + COL_INSERTED_DATE + " varchar(15),"
                + COL_UPDATED_DATE + " varchar(15))");

        if (db.isOpen())
            db.close();
        Logger.logD(TABLE_NAME + " Table has been created in database", DEBUG);
    }

    /**
     * Looks the table up by name in sqlite_master on its own handle. Any row back means the table
     * exists, and a query error counts as absent.
     */
    public static boolean isTableExists(Context context) {

        boolean isExistFlag = false;
        SQLiteDatabase db = context.openOrCreateDatabase(
                Constant.Database_Name, Context.MODE_PRIVATE, null);
        try {
            Cursor cursor = db
                    .rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '"
                            + TABLE_NAME + "'", null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    isExistFlag = true;
                }
            }
            cursor.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
            isExistFlag = false;
        }
        if (db.isOpen())
            db.close();
        return isExistFlag;
    }

    /**
     * Because language_id is an integer primary key it is also the row id, so inserting id 3
     * returns 3. SQLiteDatabase.insert reports a failed insert, such as a second row with id 3, by
     * returning -1 rather than throwing; 0 comes only from the catch. The log line runs whatever
     * the outcome.
     */
    public static long insert_into(Context mContext, int language_id, String language_name, String insertDate, String Updatedate) {

        long recnum_insert = 0;
        SQLiteDatabase db = mContext.openOrCreateDatabase(Constant.Database_Name, Context.MODE_PRIVATE, null);

        if (!isTableExists(mContext)) {
            create_table(mContext);
        }
        try {

            ContentValues values = new ContentValues();
            values.put(COL_LANGUAGE_ID, language_id);
            values.put(COL_LANGUAGE_NAME, language_name);
            values.put(COL_INSERTED_DATE, insertDate);
            values.put(COL_UPDATED_DATE, Updatedate);
            recnum_insert = db.insert(TABLE_NAME, null, values);

        } catch (SQLiteException e) {
            e.printStackTrace();
            recnum_insert = 0;
        }

        if (db.isOpen())
            db.close();
        Logger.logD(language_id + " " + language_name + "  data has been added in database", DEBUG);
        return recnum_insert;
    }

    public static int delete_from_table(Context mContext) {

        int recnum = 0;
        SQLiteDatabase db = mContext.openOrCreateDatabase(
                Constant.Database_Name, Context.MODE_PRIVATE, null);
        try {
            if (isTableExists(mContext)) {
                // A null where clause removes every row and returns how many were removed; the
                // table itself is kept. A missing table gives 0.
                recnum = db.delete(TABLE_NAME, null, null);
            }
            if (db.isOpen())
                db.close();
            Logger.logD(TABLE_NAME + " Table has been deleted in database", DEBUG);
        } catch (Exception ex) {
            ex.printStackTrace();
            recnum = 0;
        }
        return recnum;
    }

    public static String lastUpdateDate(Context mContext) {
        String strUpdateDate = "";
        SQLiteDatabase db = mContext.openOrCreateDatabase(
                Constant.Database_Name, Context.MODE_PRIVATE, null);

        try {
            // max() is an aggregate, so the query yields exactly one row even when the table is
            // empty. That row then holds NULL, and "" + null turns it into the text "null". A
            // missing table is caught and gives "".
            String[] strSel = {"max(" + COL_UPDATED_DATE + ")"};
            Cursor cursor = db.query(TABLE_NAME, strSel, null, null,
                    null, null, null);
            Logger.logD("lastUpdateDate cursor.getCount() "
                    + cursor.getCount(), DEBUG);

            if (cursor.getCount() > 0) {

                Logger.logD("lastUpdateDate cursor.getColumnCount() "
                        + cursor.getColumnCount(), DEBUG);
                cursor.moveToFirst();

                // The loop runs once for the single aggregate row and never advances the cursor.
                for (int i = 0; i < cursor.getCount(); i++) {
                    strUpdateDate = "" + cursor.getString(0);
                    Logger.logD("strUpdateDate " + strUpdateDate, DEBUG);
                }
            }
            cursor.close();
        }catch (Exception ex){
            ex.printStackTrace();
            strUpdateDate = "";
        }
        if (db.isOpen())
            db.close();

        return strUpdateDate;
    }

    /**
     * A missing table surfaces as an exception to the caller, after the database is closed. Columns
     * are read by position: 0 is the id and 1 is the name, following the create_table order.
     */
    public static ArrayList<LanguageData> getLanguageDataArraylist(Context mContext) {

        SQLiteDatabase db = mContext.openOrCreateDatabase(Constant.Database_Name, Context.MODE_PRIVATE, null);

        Cursor cursor;
        try {
            cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        } catch (SQLiteException e) {
            db.close();
            throw e;
        }
        ArrayList<LanguageData> arrayLanguageData = new ArrayList<LanguageData>();

        if (cursor.getCount() > 0) {
            Logger.logD("cursor.getCount() " + cursor.getCount(), DEBUG);
            cursor.moveToFirst();

            if (cursor.moveToFirst()) {
                do {

                    LanguageData objData = new LanguageData();
                    // The integer id is turned into a String for LanguageData.
                    objData.setLanguage_id("" + cursor.getInt(0));
                    objData.setLanguage_name("" + cursor.getString(1));

                    Logger.logD(cursor.getInt(0) + " " + cursor.getString(1) + " added in Arraylist DatabaseLanguageData", DEBUG);
                    arrayLanguageData.add(objData);

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        if (db.isOpen())
            db.close();
        return arrayLanguageData;
    }

    public static String getLanguageNameDataById(Context mContext, String strLang_cd) {

        SQLiteDatabase db = mContext.openOrCreateDatabase(
                Constant.Database_Name, Context.MODE_PRIVATE, null);

        String strLanguageName = "";
        String[] strSel = {COL_LANGUAGE_NAME};
        // The id is bound as text; SQLite applies the column's integer affinity, so "3" matches
        // the row with id 3.
        String whereClause = COL_LANGUAGE_ID + "=?";
        String[] whereArgs = {strLang_cd};
        try {
            Cursor cursor = db.query(TABLE_NAME, strSel, whereClause, whereArgs, null, null, null);
            if (cursor.getCount() > 0) {
                Logger.logD("cursor.getCount() " + cursor.getCount(), DEBUG);
                cursor.moveToFirst();

                // The primary key allows at most one match, so the loop keeps that row's name. No
                // match leaves "", and a missing table is caught, also giving "".
                if (cursor.moveToFirst()) {
                    do {
                        strLanguageName = cursor.getString(cursor.getColumnIndex(COL_LANGUAGE_NAME));
                        Logger.logD(strLanguageName + " selected", DEBUG);

                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
            strLanguageName = "";
        }
        if (db.isOpen())
            db.close();
        return strLanguageName;
    }
}
