/*
 * Result of a check request: a success flag plus an integer.
 */
package learn.language.japanese.jlpt.listening.model

data class CheckDataApiModel(
    var success: Boolean,
    var data: Int
)
