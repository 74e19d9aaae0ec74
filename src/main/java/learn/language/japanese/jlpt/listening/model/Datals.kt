/*
 * Plain class, so no generated equals or copy; lesson is a mutable ArrayList.
 */
package learn.language.japanese.jlpt.listening.model

class Datals (
    val code: String,
    val created_at: Any,
    val id: Int,
    val is_active: Int,
    val name: String,
    val img_flag: String,
    val lesson:ArrayList<Lesson>
)
