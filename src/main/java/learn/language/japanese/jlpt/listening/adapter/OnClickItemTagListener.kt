/*
 * Declares one onClick callback that receives a String item.
 */
package learn.language.japanese.jlpt.listening.adapter

interface OnClickItemTagListener {
    fun onClick(item: String)
}
