/*
 * A broadcast receiver that, on each broadcast, checks connectivity with CheckInternet and either
 * calls the registered OnClickListenerInterface or shows a toast that there is no connection.
 */
package learn.language.japanese.jlpt.listening.utilt

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast

class NetworkChangeReceiver : BroadcastReceiver() {

    var listener: OnClickListenerInterface? = null

    fun initOnClickInterface(listener: OnClickListenerInterface) {
        this.listener = listener
    }

    override fun onReceive(context: Context, intent: Intent) {
        val checkInternet = CheckInternet(context)
        if (checkInternet.haveNetworkConnection()) {
            // With no listener set, a connected result does nothing.
            listener?.onClick()
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show()
        }
    }
}
