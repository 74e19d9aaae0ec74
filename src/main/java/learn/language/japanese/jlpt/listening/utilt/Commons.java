/*
 * Wraps Firebase Remote Config. initRemoteConfig resets the shared instance, applies a one-hour
 * fetch interval and XML defaults, then fetches and activates values and reports the outcome to
 * the caller's listener. The getters read whatever values are active when they are called, so
 * calls made before activation finishes see defaults or earlier activated values.
 */
package learn.language.japanese.jlpt.listening.utilt;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import learn.language.japanese.jlpt.listening.R;

public class Commons {

    public static void initRemoteConfig(OnCompleteListener listener) {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Discards previously fetched and activated values, so the XML defaults apply until the
        // new fetch activates.
        mFirebaseRemoteConfig.reset();
        // With 3600 seconds, a fetch within an hour of the last successful one is served from the
        // cache without contacting the server.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // The listener runs on both success and failure; the Task result tells whether new values
        // were activated.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(listener);
    }

    public static boolean getRemoteConfigBoolean(String key){
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        return mFirebaseRemoteConfig.getBoolean(key);
    }
    public static String getRemoteConfigVerSub(String key){
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        return mFirebaseRemoteConfig.getString(key);
    }
    /**
     * The month and 6-month getters read the same way; only the key picks the product.
     */
    public static String getProductIdMonth(String key){
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        return mFirebaseRemoteConfig.getString(key);
    }
    public static String getProductId6Month(String key){
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        return mFirebaseRemoteConfig.getString(key);
    }
}
