/*
 * Declares two no-argument callbacks, sentData and runTimeout, for implementers.
 */
package learn.language.japanese.jlpt.listening.utilt

interface IsendDataListener {
    fun sentData()
    fun runTimeout()
}
