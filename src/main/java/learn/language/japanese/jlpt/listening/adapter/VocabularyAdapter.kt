/*
 * Shows Lesson rows in a RecyclerView and filters them by typed text. sentData copies the input
 * into two lists: lessons, which is what the adapter displays, and mList, the unfiltered source.
 * The filter reads only mList and rewrites lessons, so sentData must run before filtering, and an
 * empty query restores the full set. Each size change is reported through checkSizeVocabulary. Tag
 * chips pass their text to clickItem, and a row click opens ActivityWebView.
 */
package learn.language.japanese.jlpt.listening.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import learn.language.japanese.jlpt.listening.R
import learn.language.japanese.jlpt.listening.model.Lesson
import learn.language.japanese.jlpt.listening.utilt.PollyUtils
import learn.language.japanese.jlpt.listening.view.ActivityWebView
import java.util.Locale

class VocabularyAdapter(private val context: Context,
                        private val activity: Activity,
                        var clickItem: OnClickItemTag,
                        var callback: checkSizeVocabulary? = null)
    : RecyclerView.Adapter<VocabularyAdapter.MyViewHolder>(), Filterable {

    /**
     * Rows currently on screen; publishResults replaces its contents after each filter pass.
     */
    var lessons: MutableList<Lesson> = ArrayList()
    /**
     * Unfiltered copy; only sentData changes it.
     */
    private var mList: MutableList<Lesson> = ArrayList()

    fun sentData(lessons: List<Lesson>) {
        // Size cannot be negative, so this means at most five: 5 lessons calls ListSize5 and 6
        // calls listGreaterThan5. Neither emptyList nor listNotEmpty fires here.
        if (lessons.size in 0..5) {
            this.callback?.ListSize5()
        } else {
            this.callback?.listGreaterThan5()
        }

        this.lessons.clear()
        mList.clear()
        this.lessons.addAll(lessons)
        mList.addAll(lessons)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.vocabulary_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.vocabulary_name.text = this.lessons[position].name
        holder.vocabulary_description.text = this.lessons[position].description

        // sortedBy returns a new list ascending by order, so the Lesson's own tag list keeps its
        // order.
        val listTag = this.lessons[position].tag.sortedBy { item -> item.order }

        // Holders are recycled, so without this the chips from a previously bound row would pile
        // up.
        holder.chipListTag.removeAllViews()

        for (item in listTag) {
            val chiptag = activity.layoutInflater.inflate(R.layout.tag_item, null, false) as Chip
            chiptag.text = item.tag_name.toString()
            chiptag.setOnClickListener { clickItem.onClick(chiptag.text.toString()) }
            holder.chipListTag.addView(chiptag)
        }

        // Captured now so the listener opens the lesson that was bound to this holder.
        val id = this.lessons[position].id
        val name = this.lessons[position].name
        holder.tv_vocabulary.setOnClickListener {
            val intent = Intent(context, ActivityWebView::class.java)
            intent.putExtra("menu_type", "vocabulary")
            intent.putExtra("lessons_id", id)
            intent.putExtra("lessons_name", name)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return this.lessons.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val charString: String = constraint.toString()
                val filteredList: List<Lesson>
                if (charString.isEmpty()) {
                    // An empty query yields the whole master list.
                    filteredList = mList
                } else {
                    val fList = ArrayList<Lesson>()

                    for (item in mList) {
                        // A lesson matches when the query is a substring of its name or
                        // description. Both sides are lowercased in the default locale and then
                        // passed through PollyUtils.removeAccent.
                        if (PollyUtils.removeAccent(item.name.lowercase(Locale.getDefault()))
                                .contains(PollyUtils.removeAccent(charString.lowercase(Locale.getDefault())))
                            || PollyUtils.removeAccent(item.description.lowercase(Locale.getDefault()))
                                .contains(PollyUtils.removeAccent(charString.lowercase(Locale.getDefault())))) {
                            fList.add(item)
                        }
                    }
                    filteredList = fList
                }
                val filterResults = FilterResults()
                filterResults.values = filteredList
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, filterResults: FilterResults) {
                // Clears the displayed rows first, so a null result leaves the list empty.
                lessons.clear()
                if (filterResults.values != null) lessons.addAll(filterResults.values as Collection<Lesson>)
                // Example: 3 matches calls listNotEmpty then ListSize5. 0 matches calls emptyList
                // then ListSize5. 8 matches calls listNotEmpty then listGreaterThan5.
                if (lessons.isEmpty()) {
                    this@VocabularyAdapter.callback?.emptyList()
                    this@VocabularyAdapter.callback?.ListSize5()
                } else {
                    if (lessons.size in 0..5) {
                        this@VocabularyAdapter.callback?.listNotEmpty()
                        this@VocabularyAdapter.callback?.ListSize5()
                    } else {
                        this@VocabularyAdapter.callback?.listNotEmpty()
                        this@VocabularyAdapter.callback?.listGreaterThan5()
                    }
                }
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Looks up the row's four views once, when the row is inflated.
     */
    class MyViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var vocabulary_name: TextView = v.findViewById(R.id.vocabulary_name)
        var vocabulary_description: TextView = v.findViewById(R.id.vocabulary_description)
        var tv_vocabulary: LinearLayout = v.findViewById(R.id.tv_vocabulary)
        var chipListTag: ChipGroup = v.findViewById(R.id.chip_list_tag)
    }
}
