/*
 * Response payload with messages, language, question id, success flag and waiting time.
 */
package learn.language.japanese.jlpt.listening.model

data class BotTalkResponseXX(
    val language: LanguageXXX,
    val msg: List<MsgXXX>,
    val quest_id: Int,
    val success: Boolean,
    val time_waiting: String
)
