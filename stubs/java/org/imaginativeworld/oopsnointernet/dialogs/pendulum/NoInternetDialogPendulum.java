// Stand-in for the oopsnointernet library's pendulum no-internet dialog: while its screen is resumed it watches
// connectivity and airplane mode, shows a plain AlertDialog with settings buttons when offline, hides it when
// the connection returns, and reports each state to the callback.
package org.imaginativeworld.oopsnointernet.dialogs.pendulum;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import org.imaginativeworld.oopsnointernet.callbacks.ConnectionCallback;

public class NoInternetDialogPendulum implements LifecycleEventObserver {
    private final Activity activity;
    private final DialogProperties properties;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update();
        }
    };
    private AlertDialog dialog;

    private NoInternetDialogPendulum(Activity activity, Lifecycle lifecycle, DialogProperties properties) {
        this.activity = activity;
        this.properties = properties;
        lifecycle.addObserver(this);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            activity.registerReceiver(receiver, filter);
            update();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            activity.unregisterReceiver(receiver);
            hide();
        }
    }

    private void update() {
        NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        boolean online = info != null && info.isConnected();
        if (properties.connectionCallback != null) properties.connectionCallback.hasActiveConnection(online);
        hide();
        if (!online) show(Settings.Global.getInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0);
    }

    private void show(boolean airplaneMode) {
        DialogProperties p = properties;
        AlertDialog.Builder b = new AlertDialog.Builder(activity).setCancelable(p.cancelable);
        if (airplaneMode) {
            b.setTitle(p.onAirplaneModeTitle).setMessage(p.onAirplaneModeMessage + "\n\n" + p.pleaseTurnOffText);
            if (p.showAirplaneModeOffButtons) {
                b.setNeutralButton(p.airplaneModeOffButtonText, (d, w) -> open(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
            }
        } else {
            b.setTitle(p.noInternetConnectionTitle).setMessage(p.noInternetConnectionMessage + "\n\n" + p.pleaseTurnOnText);
            if (p.showInternetOnButtons) {
                b.setPositiveButton(p.wifiOnButtonText, (d, w) -> open(Settings.ACTION_WIFI_SETTINGS));
                b.setNegativeButton(p.mobileDataOnButtonText, (d, w) -> open(Settings.ACTION_DATA_ROAMING_SETTINGS));
            }
        }
        dialog = b.show();
    }

    private void hide() {
        if (dialog != null) dialog.dismiss();
        dialog = null;
    }

    private void open(String settingsAction) {
        activity.startActivity(new Intent(settingsAction));
    }

    /**
     * Every field starts at the Java default (null or false), so text left unset shows as null and
     * no settings buttons appear unless the app turns them on; the library's own properties
     * instead come with default texts and show the buttons.
     */
    public static class DialogProperties {
        public ConnectionCallback connectionCallback;
        public boolean cancelable;
        public String noInternetConnectionTitle;
        public String noInternetConnectionMessage;
        public boolean showInternetOnButtons;
        public String pleaseTurnOnText;
        public String wifiOnButtonText;
        public String mobileDataOnButtonText;
        public String onAirplaneModeTitle;
        public String onAirplaneModeMessage;
        public String pleaseTurnOffText;
        public String airplaneModeOffButtonText;
        public boolean showAirplaneModeOffButtons;
    }

    public static class Builder {
        private final Activity activity;
        private final Lifecycle lifecycle;
        private final DialogProperties dialogProperties = new DialogProperties();

        public Builder(Activity activity, Lifecycle lifecycle) {
            this.activity = activity;
            this.lifecycle = lifecycle;
        }

        public DialogProperties getDialogProperties() {
            return dialogProperties;
        }

        public NoInternetDialogPendulum build() {
            return new NoInternetDialogPendulum(activity, lifecycle, dialogProperties);
        }
    }
}
