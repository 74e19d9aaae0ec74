/*
 * Language record that, unlike LanguageX, types created_at as String and adds img_flag.
 */
package learn.language.japanese.jlpt.listening.model

data class LanguageXXXX(
    val code: String,
    val created_at: String,
    val id: Int,
    val img_flag: String,
    val is_active: Int,
    val name: String
)
