/*
 * Holds one message in which only id and type must be given, and the three image fields also
 * accept null.
 */
package learn.language.japanese.jlpt.listening.model

data class Message(
    val message: String = "",
    val answer: String = "",
    val id: String,
    val type: String,
    val imgUrl: String? = "",
    val isReceived: Boolean = false,
    val imgTitle:String? = "",
    val imgGif: String? = ""
)
