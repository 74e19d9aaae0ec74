/*
 * Immutable data class of five read-only values; Kotlin derives equals, hashCode and copy from all
 * five.
 */
package learn.language.japanese.jlpt.listening.model

data class UpdateSaveOptionResponseTest(val language: LanguageXXXX,
                                        val msg: List<MsgXXX>,
                                        val quest_id: Int,
                                        val success: Boolean, val time_waiting: String)
