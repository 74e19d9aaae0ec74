/*
 * Pairs a content string and an image string with an integer id.
 */
package learn.language.japanese.jlpt.listening.model

data class Msg(
    val content: String,
    val id: Int,
    val img: String
)
