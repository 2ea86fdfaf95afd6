/*
 * Keeps login state, language and grade choices, the push token, the consumer number and several
 * model objects in key-value preferences, reached through Prefs.with(context) on every call.
 * Objects are turned into JSON with a new Gson instance and saved as strings under their own keys.
 * The matching getter reads the string back and parses it into the same class. Saving a user
 * profile also writes its consumer number under CONSUMER_NO, so getConsumerNo can answer without
 * parsing the profile.
 */
package com.quavavel.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.quavavel.api.model.Advertisement;
import com.quavavel.api.model.BillingInfo;
import com.quavavel.api.model.RecordReceipt;
import com.quavavel.api.model.UserData;

public class PrefUtils {

    public static String LOGGED_IN = "logged_in";
    public static String SELECTED_LANGUAGE = "SELECTED_LANGUAGE";
    public static String SELECTED_GRADE = "SELECTED_GRADE";
    public static String FCM_TOKEN = "fcm_token";
    /**
     * These object keys are private, so their entries can only be reached through the paired set
     * and get methods below.
     */
    private static String ADVERTISEMENT = "ADVERTISEMENT";
    private static String RECORD_RECEIPT = "RECORD_RECEIPT";
    private static String BILLING_INFO = "BILLING_INFO";
    /**
     * The consumer number, as a long, stored under the key "UserId" and written by setConsumerNo.
     */
    public static String CONSUMER_NO = "UserId";
    public static String USER_PROFILE_KEY = "USER_PROFILE_KEY";

    public static void setLoggedIn(Context context, boolean loggedIn) {
        Prefs.with(context).save(LOGGED_IN, loggedIn);
    }

    public static boolean isUserLoggedIn(Context context) {
        // Returns false until setLoggedIn(true) has been saved.
        return Prefs.with(context).getBoolean(LOGGED_IN, false);
    }

    public static void setSelectedLanguage(Context context, String value) {
        Prefs.with(context).save(SELECTED_LANGUAGE, value);

    }

    public static String getSelectedLanguage(Context context) {
        // An empty string means no language has been chosen yet; the grade getter uses the same
        // default.
        return Prefs.with(context).getString(SELECTED_LANGUAGE, "");
    }

    public static void setSelectedGrade(Context context, String value) {
        Prefs.with(context).save(SELECTED_GRADE, value);
    }

    public static String getSelectedGrade(Context context) {
        return Prefs.with(context).getString(SELECTED_GRADE, "");
    }

    public static void setFCMToken(Context context, String fcmToken) {
        Prefs.with(context).save(FCM_TOKEN, fcmToken);
    }

    public static String getFCMToken(Context context) {
        // The default is a single space, not an empty string, so an isEmpty check on the result
        // does not catch a missing token.
        return Prefs.with(context).getString(FCM_TOKEN, " ");
    }

    public static void setConsumerNo(Context context, long value) {
        Prefs.with(context).save(CONSUMER_NO, value);
    }

    public static long getConsumerNo(Context context) {
        // Returns 0 when no consumer number has been saved, whether directly or through
        // setUserFullProfileDetails.
        return Prefs.with(context).getLong(CONSUMER_NO, 0);
    }

    public static void setUserFullProfileDetails(Context context, UserData userData) {
        Gson gson = new Gson();
        String json = gson.toJson(userData);
        // The consumer number is copied out before the JSON is saved, so the two keys stay in
        // step; a null userData throws a NullPointerException here, before either key is written.
        setConsumerNo(context, userData.getConsumerNumber());
        Prefs.with(context).save(USER_PROFILE_KEY, json);
    }

    public static UserData getUserFullProfileDetails(Context context) {
        UserData userData = null;
        Gson gson = new Gson();
        String json = Prefs.with(context).getString(USER_PROFILE_KEY, "");
        try {
            // When nothing is stored, the empty default parses to null. A malformed string throws,
            // and the empty catch also leaves null, so callers must check for null.
            userData = gson.fromJson(json, UserData.class);
        } catch (Exception e) {

        }
        return userData;
    }

    public static void setAdvertisementDetails(Context context, Advertisement advertisement) {
        Gson gson = new Gson();
        String json = gson.toJson(advertisement);
        Prefs.with(context).save(ADVERTISEMENT, json);
    }

    public static Advertisement getAdvertisementDetails(Context context) {
        Advertisement advertisement = null;
        Gson gson = new Gson();
        String json = Prefs.with(context).getString(ADVERTISEMENT, "");
        try {
            // The same rule applies here and in the receipt and billing getters: a missing or
            // unparsable entry gives null.
            advertisement = gson.fromJson(json, Advertisement.class);
        } catch (Exception e) {

        }
        return advertisement;
    }

    public static void setRecordReceiptDetails(Context context, RecordReceipt recordReceipt) {
        Gson gson = new Gson();
        String json = gson.toJson(recordReceipt);
        Prefs.with(context).save(RECORD_RECEIPT, json);
    }

    public static RecordReceipt getRecordReceiptDetails(Context context) {
        RecordReceipt recordReceipt = null;
        Gson gson = new Gson();
        String json = Prefs.with(context).getString(RECORD_RECEIPT, "");
        try {
            recordReceipt = gson.fromJson(json, RecordReceipt.class);
        } catch (Exception e) {

        }
        return recordReceipt;
    }

    public static void setBillingInfo(Context context, BillingInfo billingInfo) {
        Gson gson = new Gson();
        String json = gson.toJson(billingInfo);
        Prefs.with(context).save(BILLING_INFO, json);
    }

    public static BillingInfo getBillingInfo(Context context) {
        BillingInfo data = null;
        Gson gson = new Gson();
        String json = Prefs.with(context).getString(BILLING_INFO, "");
        try {
            data = gson.fromJson(json, BillingInfo.class);
        } catch (Exception e) {

        }
        return data;
    }

}
