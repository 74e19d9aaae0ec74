/*
 * Same five fields as LanguageX, yet a distinct type that never equals it.
 */
package learn.language.japanese.jlpt.listening.model

data class LanguageXX(
    val code: String,
    val created_at: Any,
    val id: Int,
    val is_active: Int,
    val name: String
)
