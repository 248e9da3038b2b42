/*
 * Static helpers over the app's default SharedPreferences, plus a connectivity check and file-type
 * guesses made from a path's name. Each getter returns defaultValue when the key is absent. Each
 * setter writes with apply(), which updates the in-memory value at once and saves to disk in the
 * background, so a read right after a put already sees the new value.
 */
package mivotro.shareapp.cloud;

import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import java.net.URLConnection;

public final class PrefUtil {

	private static final String TAG = PrefUtil.class.getSimpleName();

	/**
	 * Private so the class is never instantiated; every member is static.
	 */
	private PrefUtil() {

	}

    public static int getInt(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

   public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() returns null when no network is active, so the null test has to
        // come first. The second call repeats the lookup instead of reusing the first result.
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
    /**
     * The guess looks only at the name's extension, not at the file contents. Example: "a.jpg"
     * gives "image/jpeg", so this returns true. An unknown extension gives null, so it returns
     * false.
     */
    public static boolean isImageFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

}
