/*
 * Holds one lesson: its text fields, an ordering number and a list of TagLesson values.
 * created_at, img and update_at are typed Any, so they accept any value.
 */
package learn.language.japanese.jlpt.listening.model

import learn.language.japanese.jlpt.listening.model.data.TagLesson

data class Lesson(
    val created_at: Any,
    val description: String,
    val grammar: String,
    val id: String,
    val img: Any,
    val is_active: Int,
    val lang_id: Int,
    val name: String,
    val tag: List<TagLesson>,
    val tp_order: Int,
    val update_at: Any,
    val vocabulary: String,
    val kanji: String
)
