/*
 * Keeps the user's session and app settings in the default SharedPreferences behind one shared
 * instance. The constructor reads every key once into a field, getters answer from those cached
 * fields without touching storage, and each setter updates its field and then commits that one
 * key. saveUserLoginDetails fills the login-related keys from the first UserData of a User, and
 * removeUserLoginDetails blanks them again. Both go through the ordinary setters, so the cache and
 * storage stay in step. Values changed in the same preferences file by any other path are not seen
 * until a new instance is built.
 */
package com.zenlalix.trackmythought.SharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenlalix.trackmythought.model.User;
import com.zenlalix.trackmythought.model.UserData;
import com.zenlalix.trackmythought.utils.Constant;
import com.zenlalix.trackmythought.utils.Logger;

public class TrackMyThoughtPreference {

    /**
     * Default preferences of the context's app; every key below lives in this one file.
     */
    private SharedPreferences mPref;
    private static TrackMyThoughtPreference mInstance;

    //Common Shared prefernce
    private static final String PREF_DEVICE_ID = "device_id";
    /**
     * The key strings are the names on disk, so renaming one, misspellings included, leaves values
     * saved under the old name unread. These initial field values are overwritten in the
     * constructor, so an unset string reads as "" rather than null.
     */
    private String strDeviceId = null;
    private static final String PREF_USER_ID = "user_id";
    private String intUserId = null;
    private static final String PREF_USER_FIRST_NAME = "firstName";
    private String strFirstName = null;
    private static final String PREF_USER_LAST_NAME = "lastName";
    private String strLastName = null;
    private static final String PREF_USER_CITY= "city";
    private String strCity = null;
    private static final String PREF_USER_STATE= "state";
    private String strState = null;
    private static final String PREF_USER_COUNTRY= "country";
    private String strCountry = null;
    private static final String PREF_USER_EMAIL_ID= "emailid";
    private String strEmailid = null;
    private static final String PREF_USER_MOBILE_NO= "mobileNo";
    private String strMobileNo = null;
    private static final String PREF_REMEMBER_ME = "rememberMe";
    private Boolean rememberMe = false;
    private static final String PREF_PROFILE_PIC = "profilePic";
    private String strProfilePic = null;
    private static final String PREF_GREETING_LANG = "greetings_code";
    /**
     * Two unset defaults differ from "": the greetings language code starts as "0" and the
     * silent-notification flag as "1", both kept as strings.
     */
    private String strGreetingsLangCode = "0";
    private static final String PREF_NOTIFICATION_SILENT = "notifacationSilent";
    private String strNotifacationSilent = "1";
    private static final String PREF_FCM_TOKEN = "fcm_token";
    private String strFCMToken = null;
    private static final String PREF_FCM_NOTI_COUNTER = "fcm_noti_counter";
    private int strNotiCounter = 0;
    private static final String PREF_REFERENCE_ID = "referenceid";
    private String strReferenceID = null;
    private static final String PREF_REDEEM_POINTS = "redeem_points";
    private String strRedeemPoints = null;

    /**
     * The constructor is public, so a separately constructed instance keeps its own cached copies,
     * and a value set through one is not reflected in the other's getters.
     */
    public TrackMyThoughtPreference(Context mContext){
        mPref = PreferenceManager.getDefaultSharedPreferences(mContext);

        strDeviceId = mPref.getString(PREF_DEVICE_ID, "");
        intUserId = mPref.getString(PREF_USER_ID, "");
        strFirstName = mPref.getString(PREF_USER_FIRST_NAME, "");
        strLastName = mPref.getString(PREF_USER_LAST_NAME, "");
        strCity = mPref.getString(PREF_USER_CITY, "");
        strState = mPref.getString(PREF_USER_STATE, "");
        strCountry= mPref.getString(PREF_USER_COUNTRY, "");
        strEmailid = mPref.getString(PREF_USER_EMAIL_ID, "");
        strMobileNo = mPref.getString(PREF_USER_MOBILE_NO, "");
        rememberMe= mPref.getBoolean(PREF_REMEMBER_ME, false);
        strProfilePic = mPref.getString(PREF_PROFILE_PIC, "");
        strGreetingsLangCode = mPref.getString(PREF_GREETING_LANG, "0");
        strNotifacationSilent = mPref.getString(PREF_NOTIFICATION_SILENT, "1");
        strFCMToken = mPref.getString(PREF_FCM_TOKEN, "");
        strNotiCounter = mPref.getInt(PREF_FCM_NOTI_COUNTER, 0);
        strReferenceID = mPref.getString(PREF_REFERENCE_ID, "");
        strRedeemPoints = mPref.getString(PREF_REDEEM_POINTS, "");
    }

    /**
     * Lazily creates one instance from the first Context it is given and returns that same
     * instance afterwards. Later Context arguments are ignored; only the first one is used to open
     * the preferences.
     */
    public static TrackMyThoughtPreference getInstance(Context mContext) {
        if (mInstance == null)
            mInstance = new TrackMyThoughtPreference(mContext);
        return mInstance;
    }

    public String getDeviceId(){
        return strDeviceId;
    }

    /**
     * Writes the field before committing, so getDeviceId returns the new value even if the commit,
     * whose result is ignored, reports failure. commit() blocks until the value is written to
     * disk, and every other setter follows the same pattern.
     */
    public void setDeviceId(String strDeviceId){
        this.strDeviceId = strDeviceId;
        mPref.edit().putString(PREF_DEVICE_ID, strDeviceId).commit();
    }

    public String getUserId(){
        return intUserId;
    }

    public void setUserId(String intUserId){
        this.intUserId = intUserId;
        mPref.edit().putString(PREF_USER_ID, intUserId).commit();
    }

    public String getUserFirstName(){
        return strFirstName;
    }

    public void setUserFirstName(String strFirstName){
        this.strFirstName = strFirstName;
        mPref.edit().putString(PREF_USER_FIRST_NAME, strFirstName).commit();
    }

    public String getUserLastName(){
        return strLastName;
    }

    public void setUserLastName(String strLastName){
        this.strLastName = strLastName;
        mPref.edit().putString(PREF_USER_LAST_NAME, strLastName).commit();
    }

    public String getUserCity(){
        return strCity;
    }

    public void setUserCity(String strCity){
        this.strCity = strCity;
        mPref.edit().putString(PREF_USER_CITY, strCity).commit();
    }

    public String getUserState(){
        return strState;
    }

    public void setUserState(String strState){
        this.strState = strState;
        mPref.edit().putString(PREF_USER_STATE, strState).commit();
    }

    public String getUserCountry(){
        return strCountry;
    }

    public void setUserCountry(String strCountry){
        this.strCountry = strCountry;
        mPref.edit().putString(PREF_USER_COUNTRY, strCountry).commit();
    }

    public String getUserEmailid(){
        return strEmailid;
    }

    public void setUserEmailid(String strEmailid){
        this.strEmailid = strEmailid;
        mPref.edit().putString(PREF_USER_EMAIL_ID, strEmailid).commit();
    }

    public String getUserMobileNo(){
        return strMobileNo;
    }

    public void setUserMobileNo(String strMobileNo){
        this.strMobileNo = strMobileNo;
        mPref.edit().putString(PREF_USER_MOBILE_NO, strMobileNo).commit();
    }

    public Boolean getUserRememberMe(){
        return rememberMe;
    }

    /**
     * Takes a boxed Boolean. Passing null fails when it is unboxed for putBoolean, after the field
     * has already been set to null.
     */
    public void setUserRememberMe(Boolean rememberMe){
        this.rememberMe = rememberMe;
        mPref.edit().putBoolean(PREF_REMEMBER_ME, rememberMe).commit();
    }

    public String getUserProfilePic(){
        return strProfilePic;
    }

    public void setUserProfilePic(String strProfilePic){
        this.strProfilePic = strProfilePic;
        mPref.edit().putString(PREF_PROFILE_PIC, strProfilePic).commit();
    }

    public String getGreetingsLangCode(){
        return strGreetingsLangCode;
    }

    public void setGreetingsLangCode(String strGreetingsLangCode){
        this.strGreetingsLangCode = strGreetingsLangCode;
        mPref.edit().putString(PREF_GREETING_LANG, strGreetingsLangCode).commit();
    }

    public String getNotifacationSilent(){
        return strNotifacationSilent;
    }

    public void setNotifacationSilent(String strNotifacationSilent){
        this.strNotifacationSilent = strNotifacationSilent;
        mPref.edit().putString(PREF_NOTIFICATION_SILENT, strNotifacationSilent).commit();
    }

    public String getFCMToken(){
        return strFCMToken;
    }

    public void setFCMToken(String strFCMToken){
        this.strFCMToken = strFCMToken;
        mPref.edit().putString(PREF_FCM_TOKEN, strFCMToken).commit();
    }

    public int getFCMNotiCounter(){
        return strNotiCounter;
    }

    /**
     * Kept as an int, written with putInt and read back with getInt, default 0.
     */
    public void setFCMNotiCounter(int strNotiCounter){
        this.strNotiCounter = strNotiCounter;
        mPref.edit().putInt(PREF_FCM_NOTI_COUNTER, strNotiCounter).commit();
    }

    public String getReferenceID(){
        return strReferenceID;
    }

    public void setReferenceID(String strReferenceID){
        this.strReferenceID = strReferenceID;
        mPref.edit().putString(PREF_REFERENCE_ID, strReferenceID).commit();
    }

    public String getRedeemPoints(){
        return strRedeemPoints;
    }

    public void setRedeemPoints(String strRedeemPoints){
        this.strRedeemPoints = strRedeemPoints;
        mPref.edit().putString(PREF_REDEEM_POINTS, strRedeemPoints).commit();
    }

    //Remove User Login Details
    public void removeUserLoginDetails(){
        // Each setter commits on its own, so this makes eleven separate synchronous writes. Device
        // id, profile picture, greetings language, notification setting, FCM token and
        // notification counter are left as they are.
        Logger.logD("removeUserLoginDetails ", Constant.DEBUG);
        setUserRememberMe(false);
        setUserId("");
        setUserFirstName("");
        setUserLastName("");
        setUserCity("");
        setUserState("");
        setUserCountry("");
        setUserEmailid("");
        setUserMobileNo("");
        setReferenceID("");
        setRedeemPoints("");
    }
    //Save User Login Details
    public void saveUserLoginDetails(User objUserMain){
        // Only the first entry of getUserData() is saved, so the list must hold at least one. Each
        // field is committed as soon as it is set, so an exception partway through, for example
        // from the mobile number below, leaves the earlier fields and rememberMe=true already
        // stored.
        UserData objUserData = objUserMain.getUserData().get(0);
        setUserRememberMe(true);
        setUserId(objUserData.getUserid());
        setUserFirstName(objUserData.getFirstname());
        setUserLastName(objUserData.getLastname());
        setUserCity(objUserData.getCity());
        setUserState(objUserData.getState());
        setUserCountry(objUserData.getCountry());
        setUserEmailid(objUserData.getEmailid());
        // Stored mobile number drops its first character
        String strMobileNo = objUserData.getMobileno().substring(1,objUserData.getMobileno().length());
        setUserMobileNo(strMobileNo);
        setUserProfilePic(objUserData.getProfileimage());
        setReferenceID(objUserData.getReference_id());
        setRedeemPoints(objUserData.getRedeem_points());
    }
}
