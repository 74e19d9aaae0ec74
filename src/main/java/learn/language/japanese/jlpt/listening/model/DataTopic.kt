/*
 * Id and name pair, made Serializable so it can be passed in Intent extras.
 */
package learn.language.japanese.jlpt.listening.model

import java.io.Serializable

data class DataTopic(
    val id: Int,
    val name: String
) : Serializable
