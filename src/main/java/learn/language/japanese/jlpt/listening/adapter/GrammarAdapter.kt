/*
 * Lists grammar lessons with their tags as chips and filters them by a search text. sentData fills
 * two lists: lessons, which is what the adapter displays, and mList, the full set that every
 * filter pass searches. A filter pass matches the query against each lesson's name or description,
 * puts the matches into lessons, and reports to the optional callback. It reports whether the
 * result is empty and whether it holds at most five items. Tapping a chip hands its tag name to
 * clickItem, and tapping a row opens ActivityWebView for that lesson.
 */
package learn.language.japanese.jlpt.listening.adapter

import android.annotation.SuppressLint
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
import java.util.Locale
import learn.language.japanese.jlpt.listening.R
import learn.language.japanese.jlpt.listening.model.Lesson
import learn.language.japanese.jlpt.listening.utilt.PollyUtils
import learn.language.japanese.jlpt.listening.view.ActivityWebView

class GrammarAdapter(
    private val context: Context,
    private val activity: Activity,
    var clickItem: OnClickItemTagGrammar,
    var callback: checkSizeGrammar? = null,
) : RecyclerView.Adapter<GrammarAdapter.MyViewHolder>(), Filterable {
    /**
     * The rows on screen; both sentData and each filter result replace its contents.
     */
    var lessons: MutableList<Lesson> = mutableListOf()

    /**
     * Unfiltered source for getFilter; only sentData changes it.
     */
    private var mList: MutableList<Lesson> = mutableListOf()
    @SuppressLint("NotifyDataSetChanged")
    fun sentData(lessons: List<Lesson>) {
        // The range 0..5 means at most five lessons: 5 lessons call ListSize5, while 6 call
        // listGreaterThan5.
        if (lessons.size in 0..5) {
            callback?.ListSize5()
        } else {
            callback?.listGreaterThan5()
        }
        this.lessons.clear()
        this.mList.clear()

        this.lessons.addAll(lessons)
        this.mList.addAll(lessons)
        notifyDataSetChanged()
    }

    class MyViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var grammar_name: TextView = v.findViewById(R.id.gramar_name)
        var grammar_description: TextView = v.findViewById(R.id.gramar_description)
        var layout_grammar: LinearLayout = v.findViewById(R.id.layout_grammar)
        var chipListTag: ChipGroup = v.findViewById(R.id.chip_list_tag)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.grammar_item,
                parent,
                false
            )
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.grammar_name.text = lessons[position].name
        holder.grammar_description.text = lessons[position].description

        // Chips follow each tag's order field. The group is emptied first because a recycled
        // holder still carries the chips of the lesson it showed before.
        val sortedTagList = lessons[position].tag.sortedBy { it.order }
        holder.chipListTag.removeAllViews()
        sortedTagList.forEach {
            // The chip is inflated without a parent and only joins the group through addView
            // below.
            val chip = activity.layoutInflater.inflate(R.layout.tag_item, null, false) as Chip
            chip.text = it.tag_name.toString()
            chip.setOnClickListener {_ ->
                clickItem.onClick(chip.text.toString())
            }
            holder.chipListTag.addView(chip)
        }
        // Id and name are captured at bind time, so the click opens the lesson bound here even if
        // lessons is refiltered before the tap.
        val lessonID = lessons[position].id
        val lessonName = lessons[position].name
        holder.layout_grammar.setOnClickListener {
            context.startActivity(Intent(context, ActivityWebView::class.java).apply {
                putExtra("menu_type", "grammar")
                putExtra("lessons_id", lessonID)
                putExtra("lessons_name", lessonName)
            })
        }
    }

    override fun getItemCount(): Int {
        return lessons.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val charString: String = constraint.toString()

                // Both the query and each field are lowercased with the default locale and passed
                // through PollyUtils.removeAccent before a substring check, so a lesson matches if
                // the query occurs anywhere in its name or its description.
                val filteredList =
                    if (charString.isEmpty()) {
                        // An empty query returns mList itself; publishResults copies it into
                        // lessons, so the full set is shown again.
                        mList
                    } else {
                        val filteredList = ArrayList<Lesson>()
                        for (item in mList) {
                            if (PollyUtils.removeAccent(item.name.lowercase(Locale.getDefault())).contains(
                                    PollyUtils.removeAccent(
                                        charString.lowercase(Locale.getDefault())
                                    )
                                )
                                || PollyUtils.removeAccent(item.description.lowercase(Locale.getDefault())).contains(
                                    PollyUtils.removeAccent(
                                        charString.lowercase(Locale.getDefault())
                                    )
                                )
                            ) {
                                filteredList.add(item)
                            }
                        }
                        filteredList
                    }
                val filterResults = FilterResults()
                filterResults.values = filteredList
                return filterResults
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                // Clearing first makes each result replace the rows rather than append to them;
                // mList is not touched, so later queries still search every lesson.
                lessons.clear()
                if (results.values != null) {
                    lessons.addAll(results.values as Collection<Lesson>)
                }

                // An empty result sends emptyList, then ListSize5. A non-empty one sends
                // listNotEmpty, then ListSize5 for one to five items or listGreaterThan5 for more.
                // For example, 7 matches give listNotEmpty followed by listGreaterThan5.
                if (lessons.isEmpty()) {
                    callback?.emptyList()
                    callback?.ListSize5()
                } else {
                    if (lessons.size in 0..5) {
                        callback?.listNotEmpty()
                        callback?.ListSize5()
                    } else {
                        callback?.listNotEmpty()
                        callback?.listGreaterThan5()
                    }
                }
                notifyDataSetChanged()
            }


        }
    }

}
