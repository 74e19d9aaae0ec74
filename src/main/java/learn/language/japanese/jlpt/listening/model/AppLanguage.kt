/*
 * Holds one selectable app language: image, display name and ISO code.
 */
package learn.language.japanese.jlpt.listening.model

data class AppLanguage(var imgLanguage: String, var language: String, var isoLanguage: String)
