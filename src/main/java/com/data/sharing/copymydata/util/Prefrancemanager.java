/*
 * Serves as the app's Application class. At start-up it builds the shared-profile cache path,
 * creates the app-open ad manager and opens one private preference store, then hands analytics and
 * push set-up to a background thread. The rest of the app reads and writes settings through static
 * getter and setter pairs. These all use the static preferences object and the one editor made in
 * onCreate, so none of them may run before onCreate. Setters other than saveTheme put one key and
 * commit, and getters return a fixed default when a key was never written.
 */
package com.data.sharing.copymydata.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDexApplication;

import com.data.sharing.copymydata.Ads.AppOpenManager;
import com.data.sharing.copymydata.R;
import com.google.firebase.FirebaseApp;
import com.onesignal.OneSignal;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import java.io.File;

public class Prefrancemanager extends MultiDexApplication {
    /**
     * Created once in onCreate with this application and handed out by getAppOpenManager; it stays
     * null until onCreate runs.
     */
    private AppOpenManager appOpenManager;


    public Context context;

    /**
     * One editor shared by every setter and never recreated, so a commit or apply writes every key
     * put on it since the last write, not only the caller's key.
     */
    static SharedPreferences.Editor prefEditor;
    /**
     * Static and set to true by the static block; it is not saved in the preferences, so it is
     * true again after each process restart.
     */
    public static Boolean isToggle;
    private static final String MyPREFERENCES = "MyPrefs";
    /**
     * Null until onCreate assigns it, so a static getter called earlier throws
     * NullPointerException.
     */
    static SharedPreferences preferences;

    static {
        isToggle = true;
    }

    public void onCreate() {
        super.onCreate();
        this.context = getApplicationContext();
        // Only a path string is built here, with a trailing separator: the files directory, then
        // the app_name string, then sharedProfile, giving <files>/<app name>/sharedProfile/. No
        // folder is created.
        Constent.sharedCacheDir = getFilesDir().getAbsolutePath() + File.separator + this.context.getResources().getString(R.string.app_name) + File.separator + "sharedProfile" + File.separator;

        this.appOpenManager = new AppOpenManager(this);
        // preferences and prefEditor are assigned here, on the main thread, so the static
        // getters and setters work in every activity's onCreate, also one that the system
        // starts first after a restore.
        preferences = Prefrancemanager.this.getSharedPreferences("SharemyData", 0);
        // The store is opened with mode 0, which is Context.MODE_PRIVATE, under the name
        // SharemyData.
        prefEditor = preferences.edit();
        // SDKs are set up off the main thread
        new Thread(new Runnable() {
            public void run() {
                // These calls run in this order on one background thread. onCreate returns without
                // waiting for them, so the first activity may start before Firebase, metrica or
                // push set-up has finished.
                FirebaseApp.initializeApp(Prefrancemanager.this);
                // The metrica API key is read from the app_metrica string resource.
                YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(getResources().getString(R.string.app_metrica)).build();
                YandexMetrica.activate(getApplicationContext(), config);
                YandexMetrica.enableActivityAutoTracking(Prefrancemanager.this);
                // The first argument sets the logcat level to verbose; the second turns off the
                // on-screen alert log level.
                OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
                OneSignal.initWithContext(Prefrancemanager.this);
                OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
                // Writes whatever a setter has put on the shared editor without a commit.
                prefEditor.apply();
            }
        }).start();
    }

    public static Prefrancemanager get(Activity activity) {
        // Casts the activity's Application object; this throws ClassCastException if the manifest
        // names a different application class.
        return (Prefrancemanager) activity.getApplication();
    }

    public static void putCustomPrfile(boolean isCustomProfile) {
        prefEditor.putBoolean("isCustomProfile", isCustomProfile);
        // commit writes to disk synchronously on the caller's thread, and its boolean result is
        // not checked here or in the other setters.
        prefEditor.commit();
    }

    public static boolean getIsCustomProfile() {
        return preferences.getBoolean("isCustomProfile", false);
    }

    public static void putPrfileNumber(String isselect) {
        prefEditor.putString("ProfileNumber", isselect);
        prefEditor.commit();
    }

    public static String getProfileNumber() {
        // The default is the string "1", so callers see profile 1 before any selection is saved.
        return preferences.getString("ProfileNumber", "1");
    }

    public static void putSetPass(boolean value) {
        prefEditor.putBoolean("pass", value);
        prefEditor.commit();
    }

    public static boolean getSetPass() {
        return preferences.getBoolean("pass", false);
    }

    public static void putGrid(boolean value) {
        prefEditor.putBoolean("isGrid", value);
        prefEditor.commit();
    }

    public static boolean getIsGrid() {
        return preferences.getBoolean("isGrid", false);
    }

    public static void putsortType(int value) {
        prefEditor.putInt("sortType", value);
        prefEditor.commit();
    }

    public static int getSortType() {
        // Sort type defaults to 1 when none was saved.
        return preferences.getInt("sortType", 1);
    }

    public static void putReceiveDirectory(String dir) {
        prefEditor.putString("receiveddUri", dir);
        prefEditor.commit();
    }

    public static String getReceiveDirectory() {
        // Returns null, not an empty string, when no directory was saved, so callers need a null
        // check before using it.
        return preferences.getString("receiveddUri", null);
    }

    public static void putRate(boolean value) {
        prefEditor.putBoolean("rate", value);
        prefEditor.commit();
    }

    public static boolean getRate() {
        return preferences.getBoolean("rate", false);
    }

    public static void set_vibration(boolean value) {
        prefEditor.putBoolean("vibration", value);
        prefEditor.commit();
    }

    public static boolean get_vibration() {
        // Vibration defaults to on; every other boolean flag here defaults to false.
        return preferences.getBoolean("vibration", true);
    }

    public static void putSetQus(boolean value) {
        prefEditor.putBoolean("qus", value);
        prefEditor.commit();
    }

    public static boolean getSetQus() {
        return preferences.getBoolean("qus", false);
    }

    public static void putSetAnswer(String value) {
        prefEditor.putString("ans", value);
        prefEditor.commit();
    }

    public static String getSetAnswer() {
        return preferences.getString("ans", "");
    }

    /**
     * Pairs with getSetQuestion further down, which reads the same question key and returns 0 when
     * nothing was saved.
     */
    public static void putSetQuestion(int value) {
        prefEditor.putInt("question", value);
        prefEditor.commit();
    }

    public static void setfinger_print(boolean value) {
        prefEditor.putBoolean("is_finger", value);
        prefEditor.commit();
    }

    public static boolean get_finger() {
        return preferences.getBoolean("is_finger", false);
    }

    public static int getSetQuestion() {
        return preferences.getInt("question", 0);
    }

    public static void putSetPassword(String value) {
        prefEditor.putString("password", value);
        prefEditor.commit();
    }

    public static String getSetPassword() {
        return preferences.getString("password", "");
    }

    public static void putFolderId(String value) {
        prefEditor.putString("fid", value);
        prefEditor.commit();
    }

    public static String getFolderId() {
        return preferences.getString("fid", "");
    }

    public static void putVideoFolder(String value) {
        prefEditor.putString("vfid", value);
        prefEditor.commit();
    }

    public static String getVideoFolder() {
        return preferences.getString("vfid", "");
    }

    public static void putContactFile(String value) {
        prefEditor.putString("cfid", value);
        prefEditor.commit();
    }

    public static String getContactFile() {
        return preferences.getString("cfid", "");
    }

    public static void putCalendarFile(String value) {
        prefEditor.putString("calfid", value);
        prefEditor.commit();
    }

    public static String getCalendarFile() {
        return preferences.getString("calfid", "");
    }

    public static void putPurchaseDate(String value) {
        prefEditor.putString("p_date", value);
        prefEditor.commit();
    }

    public static String getPurchaseDate() {
        return preferences.getString("p_date", "");
    }

    public static void putImageFolder(String value) {
        prefEditor.putString("ifid", value);
        prefEditor.commit();
    }

    public static String getImageFolder() {
        return preferences.getString("ifid", "");
    }

    public static void putIntruder(boolean value) {
        prefEditor.putBoolean("intruder", value);
        prefEditor.commit();
    }

    public static boolean getIntruder() {
        return preferences.getBoolean("intruder", false);
    }

    public static void putSyncOn(boolean value) {
        prefEditor.putBoolean("syncon", value);
        prefEditor.commit();
    }

    public static boolean getSyncOn() {
        return preferences.getBoolean("syncon", false);
    }

    public static void putSubscription(boolean value) {
        // Stored values are found by this exact key string, so changing it would hide
        // subscriptions already saved under it.
        prefEditor.putBoolean("subcription", value);
        prefEditor.commit();
    }

    public static boolean getSubscription() {
        return preferences.getBoolean("subcription", false);
    }

    public static void putSyncWifi(boolean value) {
        prefEditor.putBoolean("syncwifi", value);
        prefEditor.commit();
    }

    public static boolean getSyncWifi() {
        return preferences.getBoolean("syncwifi", false);
    }

    public static String getSearchHistory() {
        // Shares the history key with putSearcHistory below, and returns an empty string before
        // any history is saved.
        return preferences.getString("history", "");
    }

    public static void putSearcHistory(String value) {
        prefEditor.putString("history", value);
        prefEditor.commit();
    }

    public static String getClickImage() {
        return preferences.getString("cimage", "");
    }

    public static void putClickImage(String value) {
        prefEditor.putString("cimage", value);
        prefEditor.commit();
    }

    public static String getRecordVideo() {
        return preferences.getString("rvideo", "");
    }

    public static void putRecordVideo(String value) {
        prefEditor.putString("rvideo", value);
        prefEditor.commit();
    }

    /**
     * Uses the same Theme key as saveTheme and loadTheme, so either pair sees the other's writes.
     * Unlike saveTheme, it leaves ThemeId untouched.
     */
    public static void setsaveTheme(int theme) {
        prefEditor.putInt("Theme", theme);
        prefEditor.commit();
    }

    public static int getloadTheme() {
        return preferences.getInt("Theme", 0);
    }

    public static void saveTheme(int theme, int themeId) {
        prefEditor.putInt("Theme", theme);
        prefEditor.putInt("ThemeId", themeId);
        // apply returns at once and writes in the background, unlike the commit used by the other
        // setters; both theme keys go out in one write.
        prefEditor.apply();
    }

    public static int loadTheme() {
        // Returns the same value as getloadTheme, with 0 when no theme was saved.
        return preferences.getInt("Theme", 0);
    }

    public static int loadThemeId() {
        // Only saveTheme writes ThemeId, so this stays 0 if the theme was only ever set through
        // setsaveTheme.
        return preferences.getInt("ThemeId", 0);
    }

    public AppOpenManager getAppOpenManager() {
        // Returns the manager made in onCreate; called before then, it returns null.
        return this.appOpenManager;
    }
}
