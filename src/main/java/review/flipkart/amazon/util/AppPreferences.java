/*
 * Static wrapper over one private SharedPreferences file that stores user profile fields, login
 * state, notification toggles and filter choices under fixed keys. setApplicationContext must run
 * before any other call, because every accessor goes through get(), which opens the file from the
 * stored application. Setters write with commit(), so they block the calling thread until the disk
 * write ends and return whether it succeeded. Getters fall back to defaults for missing keys: an
 * empty string for text, 0 for the user id, and a per-key default for booleans.
 */
package review.flipkart.amazon.util;

import android.content.Context;
import android.content.SharedPreferences;

import review.flipkart.amazon.MyApplication;

public class AppPreferences {

    /**
     * Name of the single preferences file that every accessor uses; changing it leaves previously
     * saved values unreachable.
     */
    private static final String PREFERENCE_NAME = "ReviewApp";

    /**
     * Each key must stay unique and keep one value type, since SharedPreferences throws
     * ClassCastException when, say, the int stored under USER_ID is read with getString.
     */
    public static final  String FIREBASE_TOKEN = "firebasetoken";
    private static final String USER_ID = "userId";
    private static final String KEY_ID = "keyid";
    public static final String USER_TOKEN = "token";
    public static final String USER_DEVICE_ID = "deviceid";
    public static final String USER_NAME = "name";
    public static final String USER_EMAIL = "email";
    private static final String USER_MOBILE_NUM = "user_mobile_num";
    private static final String USER_BALANCE = "user_balance";
    private static final String USER_GENDER = "user_gender";
    public static final String USER_GOOGLE_ID = "googleID";
    public static final String USER_MIDDLE_NAME = "middlename";
    public static final String USER_ADDRESS = "address";
    public static final String USER_IMAGE = "userimage";
    public static final String NOTI_NEW_MATCHES = "noti_newmsg";
    public static final String NOTI_RECEIVE_MESSAGES = "noti_receive";
    public static final String NOTI_LIKE_SUPERLIKE = "noti_superlike";
    public static final String NOTI_IN_APP_VIBRATION = "noti_inapp";
    public static final String IS_FACEBOOK_LOGIN = "facebook_login";
    public static final String IS_GOOGLE_LOGIN = "google_login";
    public static final String IS_INSTAGRAM_LOGIN = "instagram_login";

    /**
     * Filter keys hold strings only, prices included, so readers parse price text themselves.
     */
    public static final String FILTER_CATEGORY= "FILTER_CATEGORY";
    public static final String FILTER_BRAND= "FILTER_BRAND";
    public static final String FILTER_MIN_PRICE= "FILTER_MIN_PRICE";
    public static final String FILTER_MAX_PRICE= "FILTER_MAX_PRICE";



    public static final String USER_IS_LOGIN = "isLogin";


    /**
     * Written by setApplicationContext and read by get(); while it is null, every accessor throws
     * NullPointerException.
     */
    static MyApplication application;

    /**
     * Must run before any getter or setter here; a later call replaces the stored application.
     */
    public static void setApplicationContext(MyApplication application) {
        AppPreferences.application = application;
    }

    /**
     * Asks the application for the file on each call instead of caching it; the platform returns
     * the same instance for the same name, so a committed edit is visible to the next call.
     */
    private static SharedPreferences get(){
        return application.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    //set firebase token
    public static boolean setFirebaseToken(String strToken){
        // A null strToken removes the key, so getFirebaseToken then returns the empty default.
        return  get().edit().putString(FIREBASE_TOKEN, strToken).commit();
    }
    //get firebase token
    public static String getFirebaseToken(){
        return get().getString(FIREBASE_TOKEN, "");
    }

    /**
     * Stored with putInt, so it must be read back with getInt, as getUserId does.
     */
    public static boolean setUserId(int strUserId){
        return get().edit().putInt(USER_ID, strUserId).commit();
    }

    /**
     * Returns 0 when no id was saved; the primitive from getInt is autoboxed, so the result is
     * never null.
     */
    public static Integer getUserId(){
        return get().getInt(USER_ID, 0);
    }

    public static boolean setKeyId(String strKeyId){
        return get().edit().putString(KEY_ID, strKeyId).commit();
    }

    public static String getKeyId(){
        return get().getString(KEY_ID, "");
    }

    public static boolean setUserEmail(String strEmail){
        return get().edit().putString(USER_EMAIL, strEmail).commit();
    }

    public static String getUserEmail(){
        return get().getString(USER_EMAIL, "");
    }

    public static boolean setUserPhoneNum(String strUserMobileNum){
        return get().edit().putString(USER_MOBILE_NUM, strUserMobileNum).commit();
    }

    public static String getUserPhoneNum(){
        return get().getString(USER_MOBILE_NUM, "");
    }

    public static boolean setUserBalance(String strBalance){
        return get().edit().putString(USER_BALANCE, strBalance).commit();
    }

    public static String getUserBalance(){
        return get().getString(USER_BALANCE, "");
    }

    public static boolean setUserGender(String strGender){
        return get().edit().putString(USER_GENDER, strGender).commit();
    }

    public static String getUserGender(){
        return get().getString(USER_GENDER, "");
    }

    public static String getUserDeviceId(){
        return get().getString(USER_DEVICE_ID, "");
    }

    public static boolean setUserDeviceId(String strUserDevice){
        return get().edit().putString(USER_DEVICE_ID, strUserDevice).commit();
    }


    public static String getUserName(){
        return get().getString(USER_NAME, "");
    }

    public static boolean setUserName(String strUserName){
        return get().edit().putString(USER_NAME, strUserName).commit();
    }
    public static String getUserGoogleId(){
        return get().getString(USER_GOOGLE_ID, "");
    }

    public static boolean setUserGoogleId(String strGoogleId){
        return get().edit().putString(USER_GOOGLE_ID, strGoogleId).commit();
    }


    public static String getUserMiddleName(){
        return get().getString(USER_MIDDLE_NAME, "");

    }

    public static boolean setUserMiddleName(String strMiddleName){
        return get().edit().putString(USER_MIDDLE_NAME, strMiddleName).commit();
    }

    public static String getUserAddress(){
        return get().getString(USER_ADDRESS, "");

    }

    public static boolean setUserAddress(String strUserAddress){
        return get().edit().putString(USER_ADDRESS, strUserAddress).commit();
    }

    public static String getUserToken(){
        return get().getString(USER_TOKEN, "");
    }

    public static boolean setUserToken(String strToken){
        return get().edit().putString(USER_TOKEN, strToken).commit();
    }

    /**
     * Defaults to false, so until setUserLogin(true) commits, the user reads as not logged in.
     */
    public static boolean isUserLogin(){
        return get().getBoolean(USER_IS_LOGIN, false);
    }

    public static boolean setUserLogin(boolean isUserLogin){
        return get().edit().putBoolean(USER_IS_LOGIN, isUserLogin).commit();
    }

    public static String getUserImage(){
        return get().getString(USER_IMAGE, "");
    }

    public static boolean setUserImage(String strUserImage){
        return get().edit().putString(USER_IMAGE, strUserImage).commit();
    }

    /**
     * New matches, received messages and like notifications all default to true, so each counts as
     * on until explicitly switched off.
     */
    public static boolean setNotiNewMatches(boolean notiNewMatches){
        return get().edit().putBoolean(NOTI_NEW_MATCHES, notiNewMatches).commit();
    }

    public static boolean isNotiNewMatches(){
        return get().getBoolean(NOTI_NEW_MATCHES, true);
    }

    public static boolean setNotiReceiveMsg(boolean notiReceiveMsg){
        return get().edit().putBoolean(NOTI_RECEIVE_MESSAGES, notiReceiveMsg).commit();
    }

    public static boolean isNotiReceiveMsg(){
        return get().getBoolean(NOTI_RECEIVE_MESSAGES, true);
    }

    public static boolean setLikeSuperLike(boolean likeSuperLike){
        return get().edit().putBoolean(NOTI_LIKE_SUPERLIKE, likeSuperLike).commit();
    }

    public static boolean isLikeSuperLike(){
        return get().getBoolean(NOTI_LIKE_SUPERLIKE, true);
    }

    public static boolean setInAppVibration(boolean inApp){
        return get().edit().putBoolean(NOTI_IN_APP_VIBRATION, inApp).commit();
    }

    /**
     * Unlike the other notification toggles, vibration defaults to false when never set.
     */
    public static boolean isInAppVibration(){
        return get().getBoolean(NOTI_IN_APP_VIBRATION, false);
    }

    public static boolean setIsFacebookLogin(boolean isFacebooklogin){
        return get().edit().putBoolean(IS_FACEBOOK_LOGIN, isFacebooklogin).commit();
    }

    /**
     * The three social-login flags are independent booleans defaulting to false; setting one does
     * not clear the others.
     */
    public static boolean isFacebookLogin(){
        return get().getBoolean(IS_FACEBOOK_LOGIN, false);
    }

    public static boolean setIsGoogleLogin(boolean isGooglelogin){
        return get().edit().putBoolean(IS_GOOGLE_LOGIN, isGooglelogin).commit();
    }

    public static boolean isGoogleLogin(){
        return get().getBoolean(IS_GOOGLE_LOGIN, false);
    }

    public static boolean setIsInstagramLogin(boolean isInstagramlogin){
        return get().edit().putBoolean(IS_INSTAGRAM_LOGIN, isInstagramlogin).commit();
    }

    public static boolean isInstagramLogin(){
        return get().getBoolean(IS_INSTAGRAM_LOGIN, false);
    }

    //Filter Params

    public static boolean setFilterCategory(String strCategories){
        // Stores whatever string the caller passes, with no format check; a null argument removes
        // the key and the getter then returns an empty string.
        return get().edit().putString(FILTER_CATEGORY, strCategories).commit();
    }

    public static String getFilterCategory(){
        return get().getString(FILTER_CATEGORY, "");
    }

    public static boolean setFilterBrand(String strBrands){
        return get().edit().putString(FILTER_BRAND, strBrands).commit();
    }

    public static String getFilterBrand(){
        return get().getString(FILTER_BRAND, "");
    }


    /**
     * Prices stay text, e.g. "500" is stored and returned as the string "500".
     */
    public static boolean setMinPrice(String strMinPrice){
        return get().edit().putString(FILTER_MIN_PRICE, strMinPrice).commit();
    }

    public static String getMinPrice(){
        return get().getString(FILTER_MIN_PRICE, "");
    }

    /**
     * Writes the upper bound under FILTER_MAX_PRICE, paired with setMinPrice; no check orders the
     * two bounds.
     */
    public static boolean setMaxPrice(String strMinPrice){
        return get().edit().putString(FILTER_MAX_PRICE, strMinPrice).commit();
    }

    /**
     * Returns an empty string when no maximum was saved, so callers handle that before parsing a
     * number.
     */
    public static String getMaxPrice(){
        return get().getString(FILTER_MAX_PRICE, "");
    }



}
