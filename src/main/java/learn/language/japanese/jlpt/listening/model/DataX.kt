/*
 * Immutable record of package names, version, description and an Int is_critical flag.
 */
package learn.language.japanese.jlpt.listening.model

data class DataX(
    val created_at: String,
    val des_package_name: String,
    val description: String,
    val id: Int,
    val is_critical: Int,
    val package_name: String,
    val version: String
)
