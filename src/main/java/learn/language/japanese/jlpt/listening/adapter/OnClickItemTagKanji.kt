/*
 * Declares the callback that KanjiAdapter calls with a tapped tag chip's text.
 */
package learn.language.japanese.jlpt.listening.adapter

interface OnClickItemTagKanji {
    fun onClick(item: String)
}
