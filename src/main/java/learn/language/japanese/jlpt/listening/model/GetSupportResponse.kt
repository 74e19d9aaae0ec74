/*
 * Pairs a list of Data records with a list of Datals records.
 */
package learn.language.japanese.jlpt.listening.model

data class GetSupportResponse(
    val data: List<Data>,
    val datals: List<Datals>
)
