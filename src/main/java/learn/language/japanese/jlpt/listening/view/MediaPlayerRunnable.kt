/*
 * Everything it touches belongs to the MainActivity it is given: that activity's player, the
 * language code used to localize the waiting text, and its hidden-message channel.
 */
package learn.language.japanese.jlpt.listening.view

import learn.language.japanese.jlpt.listening.R

// Starts playback, then shows the waiting message 1.5 seconds later.
internal class MediaPlayerRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        activity.mediaPlayer.start()
        MainActivity.Run.after(1500) {
            val s = activity.getResStringLanguage(
                R.string.waiting_message,
                activity.language_code
            )
            activity.sendHiddenMessage(s)
        }
    }
}
