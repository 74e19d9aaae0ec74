/*
 * Holds seven required strings: id, type, content, an answer and three image fields.
 */
package learn.language.japanese.jlpt.listening.model

data class MsgXXX(
    val id: String,
    val type: String,
    val content: String,
    val ans: String,
    val img: String,
    val img2: String,
    val img_gif: String
)
