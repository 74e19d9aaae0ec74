/*
 * Pairs content and image strings, with no id field, unlike Msg.
 */
package learn.language.japanese.jlpt.listening.model

data class MsgX(
    val content: String,
    val img: String
)
