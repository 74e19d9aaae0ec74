/*
 * Wraps a single DataX record together with a success flag.
 */
package learn.language.japanese.jlpt.listening.model

data class LatestVersionListUpdate(
    val data: DataX,
    val success: Boolean
)
