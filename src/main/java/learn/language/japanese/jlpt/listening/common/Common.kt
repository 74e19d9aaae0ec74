/*
 * Process-wide mutable state kept in a companion object, so every screen reads and writes the same
 * selected language, topic, question and lesson lists. Nothing here is synchronised or saved, and
 * every value starts empty or blank in each new process.
 */
package learn.language.japanese.jlpt.listening.common

import learn.language.japanese.jlpt.listening.model.Data
import learn.language.japanese.jlpt.listening.model.Lesson
import learn.language.japanese.jlpt.listening.model.data.Topic

class Common {
    companion object TopicHolder {
        var topicList: ArrayList<Topic> = ArrayList()
        var languageList: List<Data> = ArrayList()
        var key = ""
        var chosenLanguage = ""
        var chosenTopic = ""
        var questId = ""
        var time_waiting = ""
        var type = ""
        var test = ""
        var lessonListVocabulary: ArrayList<Lesson> = ArrayList()
        var lessonListGrammar: ArrayList<Lesson> = ArrayList()
        var lessonListKanji: ArrayList<Lesson> = ArrayList()
    }

}
