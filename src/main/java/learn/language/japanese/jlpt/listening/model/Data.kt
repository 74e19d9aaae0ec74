/*
 * Language entry carrying its own topic list, the type stored in Common.languageList; created_at
 * is typed Any.
 */
package learn.language.japanese.jlpt.listening.model

import learn.language.japanese.jlpt.listening.model.data.Topic

data class Data(
    val code: String,
    val created_at: Any,
    val id: Int,
    val is_active: Int,
    val name: String,
    val img_flag: String,
    val topic: ArrayList<Topic>
)
