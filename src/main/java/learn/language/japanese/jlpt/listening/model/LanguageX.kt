/*
 * Immutable language record; created_at is typed Any, so callers must cast it.
 */
package learn.language.japanese.jlpt.listening.model

data class LanguageX(
    val code: String,
    val created_at: Any,
    val id: Int,
    val is_active: Int,
    val name: String
)
