/*
 * Id and name pair, compared field by field as a data class.
 */
package learn.language.japanese.jlpt.listening.model

data class DataLang(
    val id: Int,
    val name: String
)
