/*
 * Keeps a lazily created default SharedPreferences and a separate "Language" preferences file. The
 * "counts" entry in that file reads 0 until setCountLanguage stores 1.
 */
package learn.language.japanese.jlpt.listening.utilt;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharePrefUtils {
    private static SharedPreferences mSharePref;

    public static void init(Context context){
        // The null check makes repeated init calls harmless, and only the first context is used.
        if (mSharePref == null){
            mSharePref = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    public static void setCountLanguage(Context context){
        SharedPreferences shareLanguage = context.getSharedPreferences("Language",Context.MODE_PRIVATE);
        SharedPreferences.Editor Edit = shareLanguage.edit();
        Edit.putInt("counts", 1);
        // commit writes synchronously on the calling thread before returning.
        Edit.commit();
    }
    public static int getCountLanguage(Context context){
        SharedPreferences getPrefs = context.getSharedPreferences("Language",Context.MODE_PRIVATE);
        return getPrefs.getInt("counts", 0);
    }

}
