/*
 * Shows kanji lessons in a RecyclerView. Each row shows the lesson's name, its description and one
 * chip per tag. Tapping a chip passes the chip's text to clickItem. Tapping the row opens
 * ActivityWebView for that lesson. sentData fills both the shown list and a full copy; the filter
 * searches only the full copy, so it has to follow sentData. The callback is told how many rows
 * remain: ListSize5 for up to five, listGreaterThan5 for six or more, plus emptyList or
 * listNotEmpty after each filter pass.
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

import java.util.Locale

import learn.language.japanese.jlpt.listening.R
import learn.language.japanese.jlpt.listening.model.Lesson
import learn.language.japanese.jlpt.listening.utilt.PollyUtils
import learn.language.japanese.jlpt.listening.view.ActivityWebView

class KanjiAdapter(private val context: Context, private val activity: Activity, var clickItem: OnClickItemTagKanji, var callback: checkSizeKanji? = null) :
    RecyclerView.Adapter<KanjiAdapter.MyViewHolder>(), Filterable {
    /**
     * Rows being shown. getItemCount reads this list, and publishResults refills it after each
     * filter pass.
     */
    var lessons = mutableListOf<Lesson>()
    /**
     * Full copy of the last list passed to sentData. The filter reads only this list, so an empty
     * query brings back every lesson.
     */
    private var mList = mutableListOf<Lesson>()

    class MyViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var kanji_name: TextView = v.findViewById(R.id.kanji_name)
        var kanji_description: TextView = v.findViewById(R.id.kanji_description)
        var layout_kanji: LinearLayout = v.findViewById(R.id.layout_kanji)
        var chipListTag: ChipGroup = v.findViewById(R.id.chip_list_tag_kanji)
    }

    /**
     * The size callback fires before the lists change: 0 to 5 lessons call ListSize5, and 6 or
     * more call listGreaterThan5.
     */
    fun sentData(lessons: List<Lesson>) {
        if (lessons.size >= 0 && lessons.size < 6) {
            callback?.ListSize5()
        } else {
            callback?.listGreaterThan5()
        }
        // Both lists are cleared first, so a second call replaces the rows instead of appending to
        // them.
        this.lessons.clear()
        mList.clear()
        this.lessons.addAll(lessons)
        mList.addAll(lessons)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val simpleItemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.kanji_item, parent, false)
        return MyViewHolder(simpleItemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.kanji_name.text = lessons[position].name
        holder.kanji_description.text = lessons[position].description
        // Chips appear in ascending order; tags with order 3, 1, 2 show as 1, 2, 3.
        val list = lessons[position].tag.sortedBy { it.order }
        // A recycled row still holds the chips of the lesson it showed before, so they are removed
        // before this lesson's chips are added.
        holder.chipListTag.removeAllViews()
        list.forEach { item ->
            val chip = activity.layoutInflater.inflate(R.layout.tag_item, null, false) as Chip
            chip.text = item.tag_name.toString()
            // The chip's text is read when it is tapped, so the listener passes the tag name as
            // shown.
            chip.setOnClickListener {
                clickItem.onClick(chip.text.toString())
            }
            holder.chipListTag.addView(chip)
        }

        // id and name are read at bind time, so a tap opens the lesson this row was bound to.
        val id = lessons[position].id
        val name = lessons[position].name
        holder.layout_kanji.setOnClickListener {
            val intent = Intent(context, ActivityWebView::class.java)
            // ActivityWebView receives three extras: the menu type "kanji", the lesson id and the
            // lesson name.
            intent.putExtra("menu_type", "kanji")
            intent.putExtra("lessons_id", id)
            intent.putExtra("lessons_name", name)
            context.startActivity(intent)
        }
    }

    override fun getItemCount() = lessons.size

    override fun getFilter(): Filter {
        return object : Filter() {
            // Matches the query against name or description, ignoring case and accents
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val charString = charSequence.toString()
                // An empty query hands back mList itself, so publishResults copies every lesson
                // into lessons.
                val filteredList: MutableList<Lesson> = if (charString.isEmpty()) {
                    mList
                } else {
                    val list: MutableList<Lesson> = mutableListOf()
                    for (lesson in mList) {
                        // A lesson is kept when the query appears anywhere in its name or in its
                        // description. For example, the query "KA" matches the name "Kanji",
                        // because both sides are lowercased first.
                        if (PollyUtils.removeAccent(lesson.name.lowercase(Locale.getDefault())).contains(
                                PollyUtils.removeAccent(
                                    charString.lowercase(Locale.getDefault())
                                )
                            ) || PollyUtils.removeAccent(lesson.description.lowercase(Locale.getDefault())).contains(
                                PollyUtils.removeAccent(charString.lowercase(Locale.getDefault()))
                            )
                        ) {
                            list.add(lesson)
                        }
                    }
                    list
                }
                val results = FilterResults()
                results.values = filteredList
                return results
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults) {
                // lessons is cleared before the copy, so when values is null the list stays empty
                // and is reported as empty.
                lessons.clear()
                if (filterResults.values != null) {
                    lessons.addAll(filterResults.values as MutableList<Lesson>)
                }
                // No match calls emptyList and then ListSize5. One to five matches call
                // listNotEmpty and then ListSize5. For example, 7 matches call listNotEmpty and
                // then listGreaterThan5.
                if (lessons.isEmpty()) {
                    callback?.emptyList()
                    callback?.ListSize5()
                } else {
                    if (lessons.size >= 0 && lessons.size < 6) {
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
