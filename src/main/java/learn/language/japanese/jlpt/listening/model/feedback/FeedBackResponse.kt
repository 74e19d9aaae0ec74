/*
 * Reply to a feedback submission; CustomDialogMessage shows msg after HTTP 200.
 */
package learn.language.japanese.jlpt.listening.model.feedback

data class FeedBackResponse(
        val success: Boolean,
        val msg: String
)
