/*
 * Declares one onClick callback that takes no arguments.
 */
package learn.language.japanese.jlpt.listening.adapter

interface OnClickFeedback {
    fun onClick();
}
