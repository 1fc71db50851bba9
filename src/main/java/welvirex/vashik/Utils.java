package welvirex.vashik;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared helpers: names of the downloaded files, the download executor, the files in imageDir,
 * and the values kept in the "AM_PREFS" shared preferences.
 */
public class Utils {
    public static final String MAIN_APP = "main_app.json";
    public static final String OTHER_APPS = "other_apps.json";
    // Thread numbers; LongThread sends each result with its number as Message.what.
    public static final int MAIN_ACT_THREAD = 1;
    public static final int HOME_IMAGES_THREAD = 2;
    public static final int LIST_ACT_THREAD = 3;
    public static final int LIST_IMG_THREAD = 4;
    public static final int DESC_IMG_THREAD = 5;
    /** Seconds on a description page past which leaving it always picks the rewarded video. */
    public static final int V_MAX_LIMIT = 60;

    private static final String PREFS = "AM_PREFS";
    private static final String LAUNCH_COUNT = "launch_count";
    private static final String OPENED_TITLES = "opened_titles";
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

    private final Context context;
    private final SharedPreferences prefs;

    public Utils(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public ExecutorService getExecutor() {
        return EXECUTOR;
    }

    /** The file of that name in imageDir, the folder LongThread downloads into. */
    public File getFile(String name) {
        return new File(context.getApplicationContext().getDir("imageDir", Context.MODE_PRIVATE), name);
    }

    public boolean isFileAvailable(String name) {
        return getFile(name).exists();
    }

    /** The file's text, or an empty string when it cannot be read. */
    public String readFile(File file) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            return "";
        }
        return out.toString();
    }

    /** Shows the stored image of that name, or none while it is not stored. */
    public void loadImageFromStorage(ImageView imageView, String name) {
        imageView.setImageBitmap(BitmapFactory.decodeFile(getFile(name).getPath()));
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isMainDownloaded() {
        return prefs.getBoolean("main_downloaded", false);
    }

    public void setMainDownloaded() {
        prefs.edit().putBoolean("main_downloaded", true).apply();
    }

    /** When the file of that name was last downloaded, 0 if never. */
    public long getLastDownloadTime(String name) {
        return prefs.getLong("last_download_" + name, 0);
    }

    public void setLastDownloadTime(long time, String name) {
        prefs.edit().putLong("last_download_" + name, time).apply();
    }

    /** Remembers a list entry's title as opened. */
    public void storeOpenedTitle(String title) {
        Set<String> titles = new HashSet<>(getOpenedTitles());
        titles.add(title);
        prefs.edit().putStringSet(OPENED_TITLES, titles).apply();
    }

    public Set<String> getOpenedTitles() {
        return prefs.getStringSet(OPENED_TITLES, new HashSet<>());
    }

    public void updateAppLaunchCount() {
        prefs.edit().putInt(LAUNCH_COUNT, prefs.getInt(LAUNCH_COUNT, 0) + 1).apply();
    }

    /** Ads show from the second launch on; the first launch has none. */
    public static boolean showAds(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(LAUNCH_COUNT, 0) > 1;
    }

    /** The splash ad shows from the third launch on. */
    public boolean showSplashAd() {
        return prefs.getInt(LAUNCH_COUNT, 0) > 2;
    }

    /** Seconds on a page past which leaving it picks the rewarded video; 30 at first. */
    public int getVideoAdTime(int key) {
        return prefs.getInt("video_ad_time_" + key, 30);
    }

    /** Adds value seconds, so each back press and each shown video make the next video later. */
    public void updateVideoAdTime(int value, int key) {
        prefs.edit().putInt("video_ad_time_" + key, getVideoAdTime(key) + value).apply();
    }
}
