/*
 * Declares four no-argument callbacks, named the same as in checkSizeVocabulary.
 */
package learn.language.japanese.jlpt.listening.adapter

interface checkSizeKanji {
    fun emptyList()
    fun ListSize5()
    fun listGreaterThan5()
    fun listNotEmpty()
}
