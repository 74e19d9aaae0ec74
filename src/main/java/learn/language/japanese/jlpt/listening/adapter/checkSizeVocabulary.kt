/*
 * VocabularyAdapter calls these to report list size after loading or filtering.
 */
package learn.language.japanese.jlpt.listening.adapter

interface checkSizeVocabulary {
    fun emptyList()
    fun ListSize5()
    fun listGreaterThan5()
    fun listNotEmpty()
}
