/*
 * Another copy of the LanguageX field set, kept as a separate type.
 */
package learn.language.japanese.jlpt.listening.model

data class LanguageXXX(
    val code: String,
    val created_at: Any,
    val id: Int,
    val is_active: Int,
    val name: String
)
