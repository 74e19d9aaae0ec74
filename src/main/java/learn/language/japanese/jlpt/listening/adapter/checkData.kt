/*
 * Declares five no-argument callbacks that an implementer must supply.
 */
package learn.language.japanese.jlpt.listening.adapter

interface checkData {
    fun checkListSize()
    fun clearImg()
    fun checkNullList()
    fun backText()
    fun goneItem()
}
