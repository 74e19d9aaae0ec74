/*
 * Holds one topic's fields and its TagModel list; only topic_list and tp_order can be reassigned
 * later.
 */
package learn.language.japanese.jlpt.listening.model.data

data class Topic(val created_at: Any,
                 val description: String,
                 val id: Int,
                 val is_active: Int,
                 val lang_id: Int,
                 val name: String,
                 val update_at: Any,
                 val img: Any,
                 val lesson: String,
                 val topic_guide: String,
                 val tag: List<TagModel>,
                 var topic_list: String="",
                 var tp_order: Int)
