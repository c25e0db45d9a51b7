package net.eldanex.yhl.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.eldanex.yhl.core.base.BaseApplication;

/**
 * Device, package and stored user values that the requests carry, and the token hash.
 */
public class AppUtils {

    /** the SharedPreferences file that holds the values the app keeps **/
    public static final String PREFS = "yhl";

    /**MD5 of the text, as lower-case hex**/
    public static String encodeToken(String text){
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for(byte b:digest)
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is always present in the JVM and on Android.
            throw new IllegalStateException(e);
        }
    }
    /**today's date in the given pattern**/
    public static String formatDate(String pattern){
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
    public static String getPackageName(){
        return BaseApplication.getContext().getPackageName();
    }
    /**the manifest's versionCode**/
    public static int getVersionCode(){
        Context context = BaseApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }
    /**the device id, or null where the app may not read it**/
    public static String getImei(Context context){
        try {
            return telephony(context).getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
    /**the subscriber id, or null where the app may not read it**/
    public static String getImsi(Context context){
        try {
            return telephony(context).getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }
    private static TelephonyManager telephony(Context context){
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
    public static String getUtoken(){ return prefs().getString("utoken", ""); }
    public static String getCid(){ return prefs().getString("cid", ""); }
    public static String getRid(){ return prefs().getString("rid", ""); }
    public static int getInfoVersionCode(){ return prefs().getInt("infoVersionCode", 0); }
    private static SharedPreferences prefs(){
        return BaseApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
