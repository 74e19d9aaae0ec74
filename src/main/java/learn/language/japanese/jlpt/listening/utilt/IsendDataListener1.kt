/*
 * Same two no-argument callbacks as IsendDataListener, as a separate type.
 */
package learn.language.japanese.jlpt.listening.utilt

interface IsendDataListener1 {
    fun sentData()
    fun runTimeout()
}
