/*
 * Groups a success flag, quest_id, a time_waiting string, a LanguageXXXX and a list of MsgXXX
 * items.
 */
package learn.language.japanese.jlpt.listening.model

data class UpdateSaveOptionResponse(
    val language: LanguageXXXX,
    val msg: List<MsgXXX>,
    val quest_id: Int,
    val success: Boolean,
    val time_waiting: String
)
