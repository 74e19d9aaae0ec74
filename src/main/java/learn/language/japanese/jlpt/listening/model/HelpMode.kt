package learn.language.japanese.jlpt.listening.model

/**
 * Mutable holder of two texts around an Int img, without data-class equality.
 */
class HelpMode (var text1:String,var img:Int,var text2:String)
