/*
 * Keeps one SQLite table of countries (id, two- and three-letter codes, upper-case and display
 * names, numeric code, dialling code) in the app database named by Constant.Database_Name, with
 * static helpers and no instance state. Each helper that touches the database opens its own handle
 * with openOrCreateDatabase and closes it when done, so the helpers share no connection.
 * InsertContry rebuilds the table: it clears it through delete_from_table, then calls insert_into
 * once per country. insert_into creates the table on first use through isTableExists and
 * create_table. getCountryDataArraylist reads every row back into CountryData objects whose fields
 * are all strings.
 */
package com.zenlalix.trackmythought.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.zenlalix.trackmythought.model.CountryData;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.Logger;

import java.util.ArrayList;

public class DatabaseCountry {
    /**
     * Copied from Constant.DEBUG when the class loads and passed to every Logger.logD call here to
     * decide whether the message is logged.
     */
    private static Boolean DEBUG = Constant.DEBUG;
    /**
     * Table and column names are public so other code can build queries against them. The column
     * order used in create_table must stay in step with the index-based reads (0 to 6) in
     * getCountryDataArraylist.
     */
    public static String TABLE_NAME = "country";
    public static String COL_COUNTRY_ID = "country_id";
    public static String COL_COUNTRY_ISO = "iso";
    public static String COL_COUNTRY_NAME = "country_name";
    public static String COL_COUNTRY_NICENAME = "nicename";
    public static String COL_COUNTRY_ISO3 = "iso3";
    public static String COL_COUNTRY_NUMCODE = "numcode";
    public static String COL_COUNTRY_PHONECODE = "phonecode";

    /**
     * Every member is static, so an instance carries nothing and callers use the class directly.
     */
    public DatabaseCountry() {
    }

    /**
     * Creates the table only if it is absent, so calling it again is harmless. Because country_id
     * is an "integer primary key", SQLite makes it the rowid, so two rows cannot share an id.
     * SQLite does not enforce the declared lengths such as char(3) or varchar(80); it uses them
     * only to pick a type affinity.
     */
    public static void create_table(Context mContext) {

        SQLiteDatabase db = mContext.openOrCreateDatabase(Constant.Database_Name, SQLiteDatabase.OPEN_READWRITE,
                null);

        db.execSQL("create table if not exists " + TABLE_NAME + "(" + COL_COUNTRY_ID + " integer primary key," +
                COL_COUNTRY_ISO + " char(3)," +
                COL_COUNTRY_NAME + " varchar(80)," +
                COL_COUNTRY_NICENAME + " varchar(80)," +
                COL_COUNTRY_ISO3 + " char(3)," +
                COL_COUNTRY_NUMCODE + " smallint(6)," +
                COL_COUNTRY_PHONECODE + " int(5) " +
                ") ");

        // The handle opened above is closed before logging, so this method leaves no open
        // connection behind.
        if (db.isOpen())
            db.close();

        Logger.logD(TABLE_NAME + " Table has been created in database", DEBUG);
    }

    /**
     * Reports whether the country table is already defined by looking it up in SQLite's own
     * catalogue, sqlite_master, on a separate handle that it closes before returning on either
     * path.
     */
    public static boolean isTableExists(Context mContext) {
        // Never set to true; the true result is returned directly from the branch below, and this
        // false is what callers get when no matching row is found.
        boolean is_exists = false;
        SQLiteDatabase db = mContext.openOrCreateDatabase(Constant.Database_Name, SQLiteDatabase.OPEN_READWRITE,
                null);
        // DISTINCT collapses duplicate rows, because sqlite_master also lists indexes under the
        // tbl_name of the table they belong to. Only whether any row comes back matters here.
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '"
                + TABLE_NAME + "'", null);
        // When the cursor has at least one row, the table exists. The cursor and the handle are
        // closed in both branches before returning.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();

                if (db.isOpen())
                    db.close();

                return true;
            }
            cursor.close();
        }

        if (db.isOpen())
            db.close();

        return is_exists;
    }


    /**
     * Inserts one country row and returns what SQLiteDatabase.insert returns: the new rowid, which
     * equals country_id because that column is the integer primary key, or -1 if the insert fails
     * without throwing (for example, a duplicate id). It returns 0 only if a SQLiteException is
     * thrown. For example, insert_into(ctx, 1, "AF", ...) on an empty table returns 1.
     */
    public static long insert_into(Context mContext, int country_id, String iso,
                                   String country_name, String nicename,
                                   String iso3, int numcode, int phonecode) {
        long recnum_insert = 0;

        // This handle stays open while isTableExists and create_table open and close their own
        // separate handles. The insert below runs on this outer handle.
        SQLiteDatabase db = mContext.openOrCreateDatabase(Constant.Database_Name, SQLiteDatabase.OPEN_READWRITE, null);
        // On the first insert into a fresh database the table is created here. Every later call
        // finds it, so callers never need to call create_table themselves.
        if (!isTableExists(mContext))
            create_table(mContext);
        try {
            // Each value is keyed by the column-name constants. Leaving one out would store NULL
            // in that column, and reads of it would then give back the text "null" in
            // getCountryDataArraylist.
            ContentValues values = new ContentValues();
            values.put(COL_COUNTRY_ID, country_id);
            values.put(COL_COUNTRY_ISO, iso);
            values.put(COL_COUNTRY_NAME, country_name);
            values.put(COL_COUNTRY_NICENAME, nicename);
            values.put(COL_COUNTRY_ISO3, iso3);
            values.put(COL_COUNTRY_NUMCODE, numcode);
            values.put(COL_COUNTRY_PHONECODE, phonecode);
            // A null nullColumnHack is fine here because values always holds all seven columns and
            // is never empty.
            recnum_insert = db.insert(TABLE_NAME, null, values);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (db.isOpen())
            db.close();

        return recnum_insert;
    }

    /**
     * Removes every row but keeps the table itself. It returns whatever db.delete reports, or 0 if
     * the table is absent or any exception occurs.
     */
    public static int delete_from_table(Context mContext) {
        SQLiteDatabase db = mContext.openOrCreateDatabase(Constant.Database_Name, SQLiteDatabase.OPEN_READWRITE,
                null);
        int recnum = 0;
        try {
            // The delete runs only when the table exists, because deleting from a missing table
            // would raise an error. On a fresh database this call does nothing.
            if (isTableExists(mContext))
                recnum = db.delete(TABLE_NAME, null, null);

            if (db.isOpen())
                db.close();

            // The log says "deleted", but only the rows are removed. The table definition stays,
            // so insert_into finds it afterwards.
            Logger.logD(TABLE_NAME + " Table has been deleted in database", DEBUG);
        } catch (Exception e) {

        }

        return recnum;
    }


    /**
     * Returns every row as a CountryData, or an empty list when the table has no rows. It expects
     * the table to exist: unlike insert_into, it does not call create_table first. There is no
     * ORDER BY, so the row order is whatever SQLite returns.
     */
    public static ArrayList<CountryData> getCountryDataArraylist(Context mContext) {

        SQLiteDatabase db = mContext.openOrCreateDatabase(Constant.Database_Name, SQLiteDatabase.OPEN_READWRITE,
                null);
        // Null column and selection arguments mean all columns of all rows. The columns therefore
        // arrive in create_table order, which the fixed indexes 0 to 6 below rely on.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null,
                null, null);

        ArrayList<CountryData> arrayCountryData = new ArrayList<CountryData>();
        // On an empty table the loop is skipped and the empty list is still returned after the
        // cursor and handle are closed.
        if (cursor.getCount() > 0) {
            Logger.logD("cursor.getCount() " + cursor.getCount(), DEBUG);
            cursor.moveToFirst();
            // The do/while reads the first row, then advances with moveToNext until it returns
            // false after the last row, so each row is read exactly once.
            if (cursor.moveToFirst()) {
                do {
                    CountryData objData = new CountryData();
                    // Prefixing with "" turns every value into a string. A SQL NULL text column
                    // becomes the four-letter text "null", while rows stored with an empty iso3
                    // come back as "". Numeric columns are read with getInt, so a stored 0 becomes
                    // "0".
                    objData.setCountry_id("" + cursor.getInt(0));
                    objData.setIso("" + cursor.getString(1));
                    objData.setCountry_name("" + cursor.getString(2));
                    objData.setNicename("" + cursor.getString(3));
                    objData.setIso3("" + cursor.getString(4));
                    objData.setNumcode("" + cursor.getInt(5));
                    objData.setPhonecode("" + cursor.getInt(6));
                    // One debug line per row, showing the id, iso code and upper-case name, for
                    // example "1 AF/ AFGHANISTAN added in Arraylist DatabaseCountryData".
                    Logger.logD(cursor.getInt(0) + " " + cursor.getString(1) + "/ " + cursor.getString(2) + " added in Arraylist DatabaseCountryData", DEBUG);
                    arrayCountryData.add(objData);
                } while (cursor.moveToNext());
            }
        }
        // The cursor is closed before the handle so that no open cursor remains on a closed
        // database.
        cursor.close();
        if (db.isOpen())
            db.close();

        return arrayCountryData;
    }


    /**
     * Rebuilds the country table from the fixed list below and returns true whatever the
     * individual inserts return. Each of the 217 rows costs its own insert_into call, and each
     * call opens and closes a handle and also runs isTableExists on another, so a full rebuild
     * makes a few hundred open/close cycles.
     */
    public static Boolean InsertContry(Context mContext) {

        // The table must be emptied first. Otherwise a second run would insert ids that already
        // exist, and those primary-key clashes would make each insert return -1, leaving the old
        // rows unchanged.
        delete_from_table(mContext);
        // If the table did not exist, delete_from_table skipped it and this first insert_into
        // creates it.
        insert_into(mContext, 1, "AF", "AFGHANISTAN", "Afghanistan", "AFG", 4, 93);
        insert_into(mContext, 2, "AL", "ALBANIA", "Albania", "ALB", 8, 355);
        insert_into(mContext, 3, "DZ", "ALGERIA", "Algeria", "DZA", 12, 213);
        insert_into(mContext, 4, "AS", "AMERICAN SAMOA", "American Samoa", "ASM", 16, 1684);
        insert_into(mContext, 5, "AD", "ANDORRA", "Andorra", "AND", 20, 376);
        insert_into(mContext, 6, "AO", "ANGOLA", "Angola", "AGO", 24, 244);
        insert_into(mContext, 7, "AI", "ANGUILLA", "Anguilla", "AIA", 660, 1264);
        // Some rows store an empty iso3 and 0 as numcode and/or phonecode. These read back as ""
        // and "0", so code using these fields has to allow for them.
        insert_into(mContext, 8, "AQ", "ANTARCTICA", "Antarctica", "", 0, 0);
        insert_into(mContext, 9, "AG", "ANTIGUA AND BARBUDA", "Antigua and Barbuda", "ATG", 28, 1268);
        insert_into(mContext, 10, "AR", "ARGENTINA", "Argentina", "ARG", 32, 54);
        insert_into(mContext, 11, "AM", "ARMENIA", "Armenia", "ARM", 51, 374);
        insert_into(mContext, 12, "AW", "ARUBA", "Aruba", "ABW", 533, 297);
        insert_into(mContext, 13, "AU", "AUSTRALIA", "Australia", "AUS", 36, 61);
        insert_into(mContext, 14, "AT", "AUSTRIA", "Austria", "AUT", 40, 43);
        insert_into(mContext, 15, "AZ", "AZERBAIJAN", "Azerbaijan", "AZE", 31, 994);
        insert_into(mContext, 16, "BS", "BAHAMAS", "Bahamas", "BHS", 44, 1242);
        insert_into(mContext, 17, "BH", "BAHRAIN", "Bahrain", "BHR", 48, 973);
        insert_into(mContext, 18, "BD", "BANGLADESH", "Bangladesh", "BGD", 50, 880);
        insert_into(mContext, 19, "BB", "BARBADOS", "Barbados", "BRB", 52, 1246);
        insert_into(mContext, 20, "BY", "BELARUS", "Belarus", "BLR", 112, 375);
        insert_into(mContext, 21, "BE", "BELGIUM", "Belgium", "BEL", 56, 32);
        insert_into(mContext, 22, "BZ", "BELIZE", "Belize", "BLZ", 84, 501);
        insert_into(mContext, 23, "BJ", "BENIN", "Benin", "BEN", 204, 229);
        insert_into(mContext, 24, "BM", "BERMUDA", "Bermuda", "BMU", 60, 1441);
        insert_into(mContext, 25, "BT", "BHUTAN", "Bhutan", "BTN", 64, 975);
        insert_into(mContext, 26, "BO", "BOLIVIA", "Bolivia", "BOL", 68, 591);
        insert_into(mContext, 27, "BA", "BOSNIA AND HERZEGOVINA", "Bosnia and Herzegovina", "BIH", 70, 387);
        insert_into(mContext, 28, "BW", "BOTSWANA", "Botswana", "BWA", 72, 267);
        insert_into(mContext, 29, "BV", "BOUVET ISLAND", "Bouvet Island", "", 0, 0);
        insert_into(mContext, 30, "BR", "BRAZIL", "Brazil", "BRA", 76, 55);
        insert_into(mContext, 31, "IO", "BRITISH INDIAN OCEAN TERRITORY", "British Indian Ocean Territory", "", 0, 246);
        insert_into(mContext, 32, "BN", "BRUNEI DARUSSALAM", "Brunei Darussalam", "BRN", 96, 673);
        insert_into(mContext, 33, "BG", "BULGARIA", "Bulgaria", "BGR", 100, 359);
        insert_into(mContext, 34, "BF", "BURKINA FASO", "Burkina Faso", "BFA", 854, 226);
        insert_into(mContext, 35, "BI", "BURUNDI", "Burundi", "BDI", 108, 257);
        insert_into(mContext, 36, "KH", "CAMBODIA", "Cambodia", "KHM", 116, 855);
        insert_into(mContext, 37, "CM", "CAMEROON", "Cameroon", "CMR", 120, 237);
        // Dialling codes are not unique: Canada here and the United States further down both use
        // 1, and several other codes repeat. A lookup by phonecode can therefore match more than
        // one row.
        insert_into(mContext, 38, "CA", "CANADA", "Canada", "CAN", 124, 1);
        insert_into(mContext, 39, "CV", "CAPE VERDE", "Cape Verde", "CPV", 132, 238);
        insert_into(mContext, 40, "KY", "CAYMAN ISLANDS", "Cayman Islands", "CYM", 136, 1345);
        insert_into(mContext, 41, "CF", "CENTRAL AFRICAN REPUBLIC", "Central African Republic", "CAF", 140, 236);
        insert_into(mContext, 42, "TD", "CHAD", "Chad", "TCD", 148, 235);
        insert_into(mContext, 43, "CL", "CHILE", "Chile", "CHL", 152, 56);
        insert_into(mContext, 44, "CN", "CHINA", "China", "CHN", 156, 86);
        insert_into(mContext, 45, "CX", "CHRISTMAS ISLAND", "Christmas Island", "", 0, 61);
        insert_into(mContext, 46, "CC", "COCOS (KEELING) ISLANDS", "Cocos (Keeling) Islands", "", 0, 61);
        insert_into(mContext, 47, "CO", "COLOMBIA", "Colombia", "COL", 170, 57);
        insert_into(mContext, 48, "KM", "COMOROS", "Comoros", "COM", 174, 269);
        insert_into(mContext, 49, "CG", "CONGO", "Congo", "COG", 178, 242);
        insert_into(mContext, 50, "CD", "CONGO, THE DEMOCRATIC REPUBLIC OF THE", "Congo, the Democratic Republic of the", "COD", 180, 243);
        insert_into(mContext, 51, "CK", "COOK ISLANDS", "Cook Islands", "COK", 184, 682);
        insert_into(mContext, 52, "CR", "COSTA RICA", "Costa Rica", "CRI", 188, 506);
        insert_into(mContext, 53, "CI", "COTE D'IVOIRE", "Cote D'Ivoire", "CIV", 384, 225);
        insert_into(mContext, 54, "HR", "CROATIA", "Croatia", "HRV", 191, 385);
        insert_into(mContext, 55, "CU", "CUBA", "Cuba", "CUB", 192, 53);
        insert_into(mContext, 56, "CY", "CYPRUS", "Cyprus", "CYP", 196, 357);
        insert_into(mContext, 57, "CZ", "CZECH REPUBLIC", "Czech Republic", "CZE", 203, 420);
        insert_into(mContext, 58, "DK", "DENMARK", "Denmark", "DNK", 208, 45);
        insert_into(mContext, 59, "DJ", "DJIBOUTI", "Djibouti", "DJI", 262, 253);
        insert_into(mContext, 60, "DM", "DOMINICA", "Dominica", "DMA", 212, 1767);
        insert_into(mContext, 61, "DO", "DOMINICAN REPUBLIC", "Dominican Republic", "DOM", 214, 1809);
        insert_into(mContext, 62, "EC", "ECUADOR", "Ecuador", "ECU", 218, 593);
        insert_into(mContext, 63, "EG", "EGYPT", "Egypt", "EGY", 818, 20);
        insert_into(mContext, 64, "SV", "EL SALVADOR", "El Salvador", "SLV", 222, 503);
        insert_into(mContext, 65, "GQ", "EQUATORIAL GUINEA", "Equatorial Guinea", "GNQ", 226, 240);
        insert_into(mContext, 66, "ER", "ERITREA", "Eritrea", "ERI", 232, 291);
        insert_into(mContext, 67, "EE", "ESTONIA", "Estonia", "EST", 233, 372);
        insert_into(mContext, 68, "ET", "ETHIOPIA", "Ethiopia", "ETH", 231, 251);
        insert_into(mContext, 69, "FK", "FALKLAND ISLANDS (MALVINAS)", "Falkland Islands (Malvinas)", "FLK", 238, 500);
        insert_into(mContext, 70, "FO", "FAROE ISLANDS", "Faroe Islands", "FRO", 234, 298);
        insert_into(mContext, 71, "FJ", "FIJI", "Fiji", "FJI", 242, 679);
        insert_into(mContext, 72, "FI", "FINLAND", "Finland", "FIN", 246, 358);
        insert_into(mContext, 73, "FR", "FRANCE", "France", "FRA", 250, 33);
        insert_into(mContext, 74, "GF", "FRENCH GUIANA", "French Guiana", "GUF", 254, 594);
        insert_into(mContext, 75, "PF", "FRENCH POLYNESIA", "French Polynesia", "PYF", 258, 689);
        insert_into(mContext, 76, "TF", "FRENCH SOUTHERN TERRITORIES", "French Southern Territories", "", 0, 0);
        insert_into(mContext, 77, "GA", "GABON", "Gabon", "GAB", 266, 241);
        insert_into(mContext, 78, "GM", "GAMBIA", "Gambia", "GMB", 270, 220);
        insert_into(mContext, 79, "GE", "GEORGIA", "Georgia", "GEO", 268, 995);
        insert_into(mContext, 80, "DE", "GERMANY", "Germany", "DEU", 276, 49);
        insert_into(mContext, 81, "GH", "GHANA", "Ghana", "GHA", 288, 233);
        insert_into(mContext, 82, "GI", "GIBRALTAR", "Gibraltar", "GIB", 292, 350);
        insert_into(mContext, 83, "GR", "GREECE", "Greece", "GRC", 300, 30);
        insert_into(mContext, 84, "GL", "GREENLAND", "Greenland", "GRL", 304, 299);
        insert_into(mContext, 85, "GD", "GRENADA", "Grenada", "GRD", 308, 1473);
        insert_into(mContext, 86, "GP", "GUADELOUPE", "Guadeloupe", "GLP", 312, 590);
        insert_into(mContext, 87, "GU", "GUAM", "Guam", "GUM", 316, 1671);
        insert_into(mContext, 88, "GT", "GUATEMALA", "Guatemala", "GTM", 320, 502);
        insert_into(mContext, 89, "GN", "GUINEA", "Guinea", "GIN", 324, 224);
        insert_into(mContext, 90, "GW", "GUINEA-BISSAU", "Guinea-Bissau", "GNB", 624, 245);
        insert_into(mContext, 91, "GY", "GUYANA", "Guyana", "GUY", 328, 592);
        insert_into(mContext, 92, "HT", "HAITI", "Haiti", "HTI", 332, 509);
        insert_into(mContext, 93, "HM", "HEARD ISLAND AND MCDONALD ISLANDS", "Heard Island and Mcdonald Islands", "", 0, 0);
        insert_into(mContext, 94, "VA", "HOLY SEE (VATICAN CITY STATE)", "Holy See (Vatican City State)", "VAT", 336, 39);
        insert_into(mContext, 95, "HN", "HONDURAS", "Honduras", "HND", 340, 504);
        insert_into(mContext, 96, "HK", "HONG KONG", "Hong Kong", "HKG", 344, 852);
        insert_into(mContext, 97, "HU", "HUNGARY", "Hungary", "HUN", 348, 36);
        insert_into(mContext, 98, "IS", "ICELAND", "Iceland", "ISL", 352, 354);
        insert_into(mContext, 99, "IN", "INDIA", "India", "IND", 356, 91);
        insert_into(mContext, 100, "ID", "INDONESIA", "Indonesia", "IDN", 360, 62);
        insert_into(mContext, 101, "IR", "IRAN, ISLAMIC REPUBLIC OF", "Iran, Islamic Republic of", "IRN", 364, 98);
        insert_into(mContext, 102, "IQ", "IRAQ", "Iraq", "IRQ", 368, 964);
        insert_into(mContext, 103, "IE", "IRELAND", "Ireland", "IRL", 372, 353);
        insert_into(mContext, 104, "IL", "ISRAEL", "Israel", "ISR", 376, 972);
        insert_into(mContext, 105, "IT", "ITALY", "Italy", "ITA", 380, 39);
        insert_into(mContext, 106, "JM", "JAMAICA", "Jamaica", "JAM", 388, 1876);
        insert_into(mContext, 107, "JP", "JAPAN", "Japan", "JPN", 392, 81);
        insert_into(mContext, 108, "JO", "JORDAN", "Jordan", "JOR", 400, 962);
        insert_into(mContext, 109, "KZ", "KAZAKHSTAN", "Kazakhstan", "KAZ", 398, 7);
        insert_into(mContext, 110, "KE", "KENYA", "Kenya", "KEN", 404, 254);
        insert_into(mContext, 111, "KI", "KIRIBATI", "Kiribati", "KIR", 296, 686);
        insert_into(mContext, 112, "KP", "KOREA, DEMOCRATIC PEOPLE'S REPUBLIC OF", "Korea, Democratic People's Republic of", "PRK", 408, 850);
        insert_into(mContext, 113, "KR", "KOREA, REPUBLIC OF", "Korea, Republic of", "KOR", 410, 82);
        insert_into(mContext, 114, "KW", "KUWAIT", "Kuwait", "KWT", 414, 965);
        insert_into(mContext, 115, "KG", "KYRGYZSTAN", "Kyrgyzstan", "KGZ", 417, 996);
        insert_into(mContext, 116, "LA", "LAO PEOPLE'S DEMOCRATIC REPUBLIC", "Lao People's Democratic Republic", "LAO", 418, 856);
        insert_into(mContext, 117, "LV", "LATVIA", "Latvia", "LVA", 428, 371);
        insert_into(mContext, 118, "LB", "LEBANON", "Lebanon", "LBN", 422, 961);
        insert_into(mContext, 119, "LS", "LESOTHO", "Lesotho", "LSO", 426, 266);
        insert_into(mContext, 120, "LR", "LIBERIA", "Liberia", "LBR", 430, 231);
        insert_into(mContext, 121, "LY", "LIBYAN ARAB JAMAHIRIYA", "Libyan Arab Jamahiriya", "LBY", 434, 218);
        insert_into(mContext, 122, "LI", "LIECHTENSTEIN", "Liechtenstein", "LIE", 438, 423);
        insert_into(mContext, 123, "LT", "LITHUANIA", "Lithuania", "LTU", 440, 370);
        insert_into(mContext, 124, "LU", "LUXEMBOURG", "Luxembourg", "LUX", 442, 352);
        insert_into(mContext, 125, "MO", "MACAO", "Macao", "MAC", 446, 853);
        insert_into(mContext, 126, "MK", "MACEDONIA, THE FORMER YUGOSLAV REPUBLIC OF", "Macedonia, the Former Yugoslav Republic of", "MKD", 807, 389);
        insert_into(mContext, 127, "MG", "MADAGASCAR", "Madagascar", "MDG", 450, 261);
        insert_into(mContext, 128, "MW", "MALAWI", "Malawi", "MWI", 454, 265);
        insert_into(mContext, 129, "MY", "MALAYSIA", "Malaysia", "MYS", 458, 60);
        insert_into(mContext, 130, "MV", "MALDIVES", "Maldives", "MDV", 462, 960);
        insert_into(mContext, 131, "ML", "MALI", "Mali", "MLI", 466, 223);
        insert_into(mContext, 132, "MT", "MALTA", "Malta", "MLT", 470, 356);
        insert_into(mContext, 133, "MH", "MARSHALL ISLANDS", "Marshall Islands", "MHL", 584, 692);
        insert_into(mContext, 134, "MQ", "MARTINIQUE", "Martinique", "MTQ", 474, 596);
        insert_into(mContext, 135, "MR", "MAURITANIA", "Mauritania", "MRT", 478, 222);
        insert_into(mContext, 136, "MU", "MAURITIUS", "Mauritius", "MUS", 480, 230);
        insert_into(mContext, 137, "YT", "MAYOTTE", "Mayotte", "", 0, 262);
        insert_into(mContext, 138, "MX", "MEXICO", "Mexico", "MEX", 484, 52);
        insert_into(mContext, 139, "FM", "MICRONESIA, FEDERATED STATES OF", "Micronesia, Federated States of", "FSM", 583, 691);
        insert_into(mContext, 140, "MD", "MOLDOVA, REPUBLIC OF", "Moldova, Republic of", "MDA", 498, 373);
        insert_into(mContext, 141, "MC", "MONACO", "Monaco", "MCO", 492, 377);
        insert_into(mContext, 142, "MN", "MONGOLIA", "Mongolia", "MNG", 496, 976);
        insert_into(mContext, 143, "MS", "MONTSERRAT", "Montserrat", "MSR", 500, 1664);
        insert_into(mContext, 144, "MA", "MOROCCO", "Morocco", "MAR", 504, 212);
        insert_into(mContext, 145, "MZ", "MOZAMBIQUE", "Mozambique", "MOZ", 508, 258);
        // After id 145 the ids continue at 182, so country_id is not a running count of rows. Code
        // should not look up a position in the list by id.
        insert_into(mContext, 182, "PM", "SAINT PIERRE AND MIQUELON", "Saint Pierre and Miquelon", "SPM", 666, 508);
        insert_into(mContext, 183, "VC", "SAINT VINCENT AND THE GRENADINES", "Saint Vincent and the Grenadines", "VCT", 670, 1784);
        insert_into(mContext, 184, "WS", "SAMOA", "Samoa", "WSM", 882, 685);
        insert_into(mContext, 185, "SM", "SAN MARINO", "San Marino", "SMR", 674, 378);
        insert_into(mContext, 186, "ST", "SAO TOME AND PRINCIPE", "Sao Tome and Principe", "STP", 678, 239);
        insert_into(mContext, 187, "SA", "SAUDI ARABIA", "Saudi Arabia", "SAU", 682, 966);
        insert_into(mContext, 188, "SN", "SENEGAL", "Senegal", "SEN", 686, 221);
        insert_into(mContext, 189, "CS", "SERBIA AND MONTENEGRO", "Serbia and Montenegro", "", 0, 381);
        insert_into(mContext, 190, "SC", "SEYCHELLES", "Seychelles", "SYC", 690, 248);
        insert_into(mContext, 191, "SL", "SIERRA LEONE", "Sierra Leone", "SLE", 694, 232);
        insert_into(mContext, 192, "SG", "SINGAPORE", "Singapore", "SGP", 702, 65);
        insert_into(mContext, 193, "SK", "SLOVAKIA", "Slovakia", "SVK", 703, 421);
        insert_into(mContext, 194, "SI", "SLOVENIA", "Slovenia", "SVN", 705, 386);
        insert_into(mContext, 195, "SB", "SOLOMON ISLANDS", "Solomon Islands", "SLB", 90, 677);
        insert_into(mContext, 196, "SO", "SOMALIA", "Somalia", "SOM", 706, 252);
        insert_into(mContext, 197, "ZA", "SOUTH AFRICA", "South Africa", "ZAF", 710, 27);
        insert_into(mContext, 198, "GS", "SOUTH GEORGIA AND THE SOUTH SANDWICH ISLANDS", "South Georgia and the South Sandwich Islands", "", 0, 0);
        insert_into(mContext, 199, "ES", "SPAIN", "Spain", "ESP", 724, 34);
        insert_into(mContext, 200, "LK", "SRI LANKA", "Sri Lanka", "LKA", 144, 94);
        insert_into(mContext, 201, "SD", "SUDAN", "Sudan", "SDN", 736, 249);
        insert_into(mContext, 202, "SR", "SURINAME", "Suriname", "SUR", 740, 597);
        insert_into(mContext, 203, "SJ", "SVALBARD AND JAN MAYEN", "Svalbard and Jan Mayen", "SJM", 744, 47);
        insert_into(mContext, 204, "SZ", "SWAZILAND", "Swaziland", "SWZ", 748, 268);
        insert_into(mContext, 205, "SE", "SWEDEN", "Sweden", "SWE", 752, 46);
        insert_into(mContext, 206, "CH", "SWITZERLAND", "Switzerland", "CHE", 756, 41);
        insert_into(mContext, 207, "SY", "SYRIAN ARAB REPUBLIC", "Syrian Arab Republic", "SYR", 760, 963);
        insert_into(mContext, 208, "TW", "TAIWAN, PROVINCE OF CHINA", "Taiwan, Province of China", "TWN", 158, 886);
        insert_into(mContext, 209, "TJ", "TAJIKISTAN", "Tajikistan", "TJK", 762, 992);
        insert_into(mContext, 210, "TZ", "TANZANIA, UNITED REPUBLIC OF", "Tanzania, United Republic of", "TZA", 834, 255);
        insert_into(mContext, 211, "TH", "THAILAND", "Thailand", "THA", 764, 66);
        insert_into(mContext, 212, "TL", "TIMOR-LESTE", "Timor-Leste", "", 0, 670);
        insert_into(mContext, 213, "TG", "TOGO", "Togo", "TGO", 768, 228);
        insert_into(mContext, 214, "TK", "TOKELAU", "Tokelau", "TKL", 772, 690);
        insert_into(mContext, 215, "TO", "TONGA", "Tonga", "TON", 776, 676);
        insert_into(mContext, 216, "TT", "TRINIDAD AND TOBAGO", "Trinidad and Tobago", "TTO", 780, 1868);
        insert_into(mContext, 217, "TN", "TUNISIA", "Tunisia", "TUN", 788, 216);
        insert_into(mContext, 218, "TR", "TURKEY", "Turkey", "TUR", 792, 90);
        insert_into(mContext, 219, "TM", "TURKMENISTAN", "Turkmenistan", "TKM", 795, 993);
        insert_into(mContext, 220, "TC", "TURKS AND CAICOS ISLANDS", "Turks and Caicos Islands", "TCA", 796, 1649);
        insert_into(mContext, 221, "TV", "TUVALU", "Tuvalu", "TUV", 798, 688);
        insert_into(mContext, 222, "UG", "UGANDA", "Uganda", "UGA", 800, 256);
        insert_into(mContext, 223, "UA", "UKRAINE", "Ukraine", "UKR", 804, 380);
        insert_into(mContext, 224, "AE", "UNITED ARAB EMIRATES", "United Arab Emirates", "ARE", 784, 971);
        insert_into(mContext, 225, "GB", "UNITED KINGDOM", "United Kingdom", "GBR", 826, 44);
        insert_into(mContext, 226, "US", "UNITED STATES", "United States", "USA", 840, 1);
        insert_into(mContext, 227, "UM", "UNITED STATES MINOR OUTLYING ISLANDS", "United States Minor Outlying Islands", "", 0, 1);
        insert_into(mContext, 228, "UY", "URUGUAY", "Uruguay", "URY", 858, 598);
        insert_into(mContext, 229, "UZ", "UZBEKISTAN", "Uzbekistan", "UZB", 860, 998);
        insert_into(mContext, 230, "VU", "VANUATU", "Vanuatu", "VUT", 548, 678);
        insert_into(mContext, 231, "VE", "VENEZUELA", "Venezuela", "VEN", 862, 58);
        insert_into(mContext, 232, "VN", "VIET NAM", "Viet Nam", "VNM", 704, 84);
        insert_into(mContext, 233, "VG", "VIRGIN ISLANDS, BRITISH", "Virgin Islands, British", "VGB", 92, 1284);
        insert_into(mContext, 234, "VI", "VIRGIN ISLANDS, U.S.", "Virgin Islands, U.s.", "VIR", 850, 1340);
        insert_into(mContext, 235, "WF", "WALLIS AND FUTUNA", "Wallis and Futuna", "WLF", 876, 681);
        insert_into(mContext, 236, "EH", "WESTERN SAHARA", "Western Sahara", "ESH", 732, 212);
        insert_into(mContext, 237, "YE", "YEMEN", "Yemen", "YEM", 887, 967);
        insert_into(mContext, 238, "ZM", "ZAMBIA", "Zambia", "ZMB", 894, 260);
        insert_into(mContext, 239, "ZW", "ZIMBABWE", "Zimbabwe", "ZWE", 716, 263);
        // This row and the row with id 189 both carry dialling code 381 under different ids and
        // iso codes, so matching on phonecode alone returns two rows here.
        insert_into(mContext, 240, "RS", "SERBIA", "Serbia", "SRB", 688, 381);
        // Unlike the empty iso3 values above, this row stores the text "0" as iso3, which reads
        // back as "0" rather than "".
        insert_into(mContext, 241, "AP", "ASIA PACIFIC REGION", "Asia / Pacific Region", "0", 0, 0);
        insert_into(mContext, 242, "ME", "MONTENEGRO", "Montenegro", "MNE", 499, 382);
        insert_into(mContext, 243, "AX", "ALAND ISLANDS", "Aland Islands", "ALA", 248, 358);
        insert_into(mContext, 244, "BQ", "BONAIRE, SINT EUSTATIUS AND SABA", "Bonaire, Sint Eustatius and Saba", "BES", 535, 599);
        insert_into(mContext, 245, "CW", "CURACAO", "Curacao", "CUW", 531, 599);
        insert_into(mContext, 246, "GG", "GUERNSEY", "Guernsey", "GGY", 831, 44);
        insert_into(mContext, 247, "IM", "ISLE OF MAN", "Isle of Man", "IMN", 833, 44);
        insert_into(mContext, 248, "JE", "JERSEY", "Jersey", "JEY", 832, 44);
        // This row stores the text "---" as iso3 with numcode 0, so iso3 is not always three
        // letters.
        insert_into(mContext, 249, "XK", "KOSOVO", "Kosovo", "---", 0, 383);
        insert_into(mContext, 250, "BL", "SAINT BARTHELEMY", "Saint Barthelemy", "BLM", 652, 590);
        insert_into(mContext, 251, "MF", "SAINT MARTIN", "Saint Martin", "MAF", 663, 590);
        insert_into(mContext, 252, "SX", "SINT MAARTEN", "Sint Maarten", "SXM", 534, 1);
        // This is the last row inserted. The method returns true even if some inserts returned -1
        // or 0, so the return value says nothing about how many rows were written.
        insert_into(mContext, 253, "SS", "SOUTH SUDAN", "South Sudan", "SSD", 728, 211);
        return true;

    }
}
