/*
 * Declares two handlers, each receiving a Topic list, a position and a string key.
 */
package learn.language.japanese.jlpt.listening.adapter

import learn.language.japanese.jlpt.listening.model.data.Topic

interface clickButton {
    fun click_learn(list: List<Topic>, position: Int, key: String)
    fun click_practice(list: List<Topic>, position: Int, key: String)
}
