/*
 * Pairs an untyped tag value with an integer order; equality compares both.
 */
package learn.language.japanese.jlpt.listening.model.data

data class TagLesson(val tag_name: Any, val order: Int)
