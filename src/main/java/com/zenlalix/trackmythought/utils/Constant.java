/*
 * Holds app-wide settings, intent extra keys and push settings, and builds every API address the
 * app calls. Each getUrl... method passes a method name and alternating parameter names and values
 * to getUrl, which appends them to Api_Name as a query string. The server location is therefore
 * fixed in one place, read from the trackmythought.server system property when the class loads.
 * Addresses are returned as plain strings, and nothing here opens a connection.
 */
package com.zenlalix.trackmythought.utils;

import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Patterns;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Constants, intent keys and the addresses of the app's server. The server address is a setting:
 * the system property trackmythought.server, which points at the replacement server on this
 * machine by default.
 */
public class Constant {
    /**
     * Passed as the flag to Logger calls, for example in TaskReturnPaytmJson.
     */
    public static final boolean DEBUG = false;
    public static final String TAG = "TrackMyThought";
    public static final String ApplicationName = "Track My Thought";
    public static final String Database_Name = "trackmythought.db";
    public static final String ad_test_id = "TEST_DEVICE_ID";

    /**
     * Read once when the class loads, so the property has to be set before Constant is first used.
     * The value must end with '/', because the paths below are appended straight after it.
     */
    public static final String Server_Name = System.getProperty("trackmythought.server", "http://localhost:8085/");
    /**
     * Every address getUrl builds starts with this prefix; for example, categoryAll becomes
     * Server_Name followed by api/categoryAll.
     */
    private static final String Api_Name = Server_Name + "api/";
    public static final String Image_Domain_Name = Server_Name + "images/";
    public static final String url_TERM_CONDITION = Server_Name + "terms.html";

    /* Push */
    public static final String pust_TMTSubscribeTopic = "TrackMyThought";
    public static final String pust_TMTSubscribeData = "message";
    /**
     * Looked up from RingtoneManager when the class loads, giving the device's default
     * notification sound.
     */
    public static final Uri pust_noti_Tune = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    /* Intent keys */
    public static final String intentList = "intentList";
    public static final String intentCurrPosition = "intentCurrPosition";
    public static final String intentCategoryId = "intentCategoryId";
    public static final String intentCategoryName = "intentCategoryName";
    public static final String intentOrgId = "intentOrgId";
    public static final String intentOrgName = "intentOrgName";
    public static final String intentOrg = "intentOrg";
    public static final String intentOrgCanEdit = "intentOrgCanEdit";
    public static final String intentActivityCallFrom = "intentActivityCallFrom";
    public static final String intentFromRegistration = "intentFromRegistration";
    public static final String intentFromMainActivity = "intentFromMainActivity";
    public static final String intentFirstName = "intentFirstName";
    public static final String intentLastName = "intentLastName";
    public static final String intentCountry = "intentCountry";
    public static final String intentStates = "intentStates";
    public static final String intentCity = "intentCity";

    /**
     * True only when str is strictly longer than length: "abcd" with 3 gives true and "abc" with 3
     * gives false. str must not be null.
     */
    public static boolean isCheckLengthGreater(String str, int length) {
        return str.length() > length;
    }

    /**
     * Matches the whole string against Android's built-in email pattern, so any extra text around
     * the address makes it fail.
     */
    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Builds one line of share text: the app name, the given reference number, then the app's
     * store page address.
     */
    public static String intentShareAppLink(String referenceId) {
        return "Get " + ApplicationName + " and use my reference no. " + referenceId
                + " https://play.google.com/store/apps/details?id=com.zenlalix.trackmythought";
    }

    /** Builds the address of an api call; names and values alternate, each value URL-encoded. */
    private static String getUrl(String method, String... params) {
        // The method name is appended as it stands, without any encoding.
        StringBuilder url = new StringBuilder(Api_Name).append(method);
        try {
            // params must come in name/value pairs. i steps by two, so params[i] is a name and
            // params[i + 1] is its value, and with no params the address has no query string at
            // all.
            for (int i = 0; i < params.length; i += 2) {
                // The first pair opens the query with '?' and later pairs join with '&'. Names are
                // not encoded, values are URL-encoded, and a null value becomes empty. Example:
                // getUrl("adminPermission", "device_id", "a b", "mobileno", null) gives Api_Name +
                // "adminPermission?device_id=a+b&mobileno=".
                url.append(i == 0 ? "?" : "&").append(params[i]).append("=")
                        .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url.toString();
    }

    public static String urlImageUpload(String userId) {
        return getUrl("imageUpload", "userid", userId);
    }

    public static String getUrlsetDeviceDetailsInSessionUserTable(String deviceId) {
        return getUrl("setDeviceDetailsInSessionUserTable", "device_id", deviceId);
    }

    public static String getUrlAdminPermission(String deviceId, String mobileNo) {
        return getUrl("adminPermission", "device_id", deviceId, "mobileno", mobileNo);
    }

    public static String getUrlUpdateFCMToken(String deviceId, String token) {
        return getUrl("updateFCMToken", "device_id", deviceId, "fcm_token", token);
    }

    public static String getUrlRegisterByPhoneno(String mobileNo, String deviceId) {
        return getUrl("registerByPhoneno", "mobileno", mobileNo, "device_id", deviceId);
    }

    public static String getUrlIncreaseRedeemPointsByReferenceNo(String referenceNo, String deviceId) {
        return getUrl("increaseRedeemPointsByReferenceNo", "reference_no", referenceNo, "device_id", deviceId);
    }

    public static String getUrlsetTermsAgreeData(String deviceId) {
        return getUrl("setTermsAgreeData", "device_id", deviceId);
    }

    public static String getUrlUserInfo(String userId) {
        return getUrl("userInfo", "userid", userId);
    }

    /**
     * Sends all six profile fields in one query, and any field passed as null goes out as an empty
     * value.
     */
    public static String getUrlUserInfoUpdate(String userId, String firstName, String lastName, String country, String state, String city) {
        return getUrl("userInfoUpdate", "userid", userId, "firstname", firstName, "lastname", lastName,
                "country", country, "state", state, "city", city);
    }

    public static String getUrlEmailIdChangeRequest(String emailId, String userId, String deviceId) {
        return getUrl("emailIdChangeRequest", "emailid", emailId, "userid", userId, "device_id", deviceId);
    }

    public static String getUrlisMobilenoAllreadyRegister(String mobileNo) {
        return getUrl("isMobilenoAllreadyRegister", "mobileno", mobileNo);
    }

    public static String getUrlupdateMobileNoRequest(String oldMobileNo, String newMobileNo, String userId, String deviceId) {
        return getUrl("updateMobileNoRequest", "old_mobileno", oldMobileNo, "new_mobileno", newMobileNo,
                "userid", userId, "device_id", deviceId);
    }

    /**
     * status is sent exactly as given, with no check on its value.
     */
    public static String getUrlNotificationSilent(String deviceId, String status) {
        return getUrl("notificationSilent", "device_id", deviceId, "status", status);
    }

    public static String getUrlOrganisationListByUser(String userId) {
        return getUrl("organisationListByUser", "userid", userId);
    }

    public static String getUrlRegOrganisation(String userId, String organisationName) {
        return getUrl("regOrganisation", "userid", userId, "organisation_name", organisationName);
    }

    public static String getUrlDemoImage() {
        return getUrl("demoImage");
    }

    public static String getUrlCategoryAll() {
        return getUrl("categoryAll");
    }

    /**
     * start and range are passed through as strings, so any paging arithmetic is left to the
     * caller.
     */
    public static String getUrlGalleryImages(String categoryId, String languageId, String start, String range) {
        return getUrl("galleryImages", "categoryid", categoryId, "language_id", languageId, "start", start, "range", range);
    }

    public static String getUrlFunkyImage(String start, String range) {
        return getUrl("funkyImage", "start", start, "range", range);
    }

    public static String getUrlOrganisationGreetings(String organisationId, String start, String range) {
        return getUrl("organisationGreetings", "organisation_id", organisationId, "start", start, "range", range);
    }

    public static String getUrlUserListByOrganisationId(String organisationId) {
        return getUrl("userListByOrganisationId", "organisation_id", organisationId);
    }

    public static String getUrlAddUserOrganisation(String organisationId, String mobileNo, String canEdit) {
        return getUrl("addUserOrganisation", "organisation_id", organisationId, "mobileno", mobileNo, "can_edit", canEdit);
    }

    public static String getUrlRemoveUserFromOrganisation(String organisationId, String userId) {
        return getUrl("removeUserFromOrganisation", "organisation_id", organisationId, "userid", userId);
    }

    public static String getUrlIncrementShare(String quotesId) {
        return getUrl("incrementShare", "quotes_id", quotesId);
    }

    public static String getUrlIncrementShareFID(String fid) {
        return getUrl("incrementShareFID", "fid", fid);
    }

    public static String getUrlLanguageList() {
        return getUrl("languageList");
    }

    /**
     * Takes no query parameters, so the address is just Api_Name + "getPaytmChecksum".
     */
    public static String getUrlPaytmChecksum() {
        return getUrl("getPaytmChecksum");
    }
}
