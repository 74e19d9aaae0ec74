/*
 * Untyped tag value plus integer order; Topic stores a list of these as its tags.
 */
package learn.language.japanese.jlpt.listening.model.data

data class TagModel(val tag_name: Any, val order: Int)
