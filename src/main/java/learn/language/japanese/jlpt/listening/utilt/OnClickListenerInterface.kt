/*
 * A single no-argument callback, which NetworkChangeReceiver invokes when a connection is present.
 */
package learn.language.japanese.jlpt.listening.utilt

interface OnClickListenerInterface {
    fun onClick()
}
