/*
 * Shows a searchable list of topics in a RecyclerView, each row with a name, description, image,
 * tag chips and learn, practice, lesson and guide buttons. submitList fills both the full list and
 * the shown list. getFilter narrows the shown list by a case-insensitive match on name or
 * description, with accents passed through PollyUtils.removeAccent, and onBindViewHolder reads
 * only from the shown list. The first three shown rows are open to everyone, while later rows
 * start SubPremiumActivity unless AppPurchase reports a purchase. Row actions go out through
 * clickCallback and clickItem, and filter outcomes go to callback.
 */
package learn.language.japanese.jlpt.listening.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.amazic.ads.billing.AppPurchase
import com.bumptech.glide.Glide
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

import java.util.Locale

import learn.language.japanese.jlpt.listening.R
import learn.language.japanese.jlpt.listening.model.data.TagModel
import learn.language.japanese.jlpt.listening.model.data.Topic
import learn.language.japanese.jlpt.listening.utilt.Constants
import learn.language.japanese.jlpt.listening.utilt.CustomAlertDialog
import learn.language.japanese.jlpt.listening.utilt.PollyUtils
import learn.language.japanese.jlpt.listening.view.SubPremiumActivity

/**
 * context is used for inflation, image loading, purchase checks and starting activities, while
 * activity is handed to CustomAlertDialog and supplies the inflater for tag chips. callback and
 * clickCallback may be null, and then every event meant for them is dropped by the safe calls.
 */
class TopicAdapter(
    private val context: Context,
    private val activity: Activity,
    var clickItem: OnClickItemTagListener,
    var callback: checkData? = null,
    var clickCallback: clickButton? = null
) : RecyclerView.Adapter<TopicAdapter.MyViewHolder>(),
    Filterable {

    /**
     * Holds the full, unfiltered topics as last submitted. The filter always searches this list,
     * not mList, so changing the query starts again from every topic.
     */
    private val topics = mutableListOf<Topic>()
    /**
     * Holds the topics currently shown and is the only list that binding, the item count and the
     * click handlers read. The list passed to click_learn and click_practice is this same object,
     * and submitList and publishResults refill it in place.
     */
    private val mList = mutableListOf<Topic>()
    var list: MutableList<TagModel> = mutableListOf()

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(topicList: List<Topic>) {
        topics.clear()
        mList.clear()
        topics.addAll(topicList)
        mList.addAll(topicList)
        notifyDataSetChanged()
    }


    /**
     * Looks up every row view once, when the holder is created, so binding only sets values.
     * line_1 is an ImageView, while line_2 and line_3 are plain Views.
     */
    class MyViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var topicName: TextView = v.findViewById(R.id.tv_topic_name)
        var topicDes: TextView = v.findViewById(R.id.topic_des)
        var btnLearn: ImageView = v.findViewById(R.id.btn_learn)
        var btnPractice: ImageView = v.findViewById(R.id.btn_practice)
        var btnLesson: ImageView = v.findViewById(R.id.btn_lesson)
        var btnGuide: ImageView = v.findViewById(R.id.btn_guide)
        var iv_topic_image: ImageView = v.findViewById(R.id.iv_topic_image)
        var relTopic: RelativeLayout = v.findViewById(R.id.rel_topic)
        var chipListTag: ChipGroup = v.findViewById(R.id.chip_list_tag)
        var line_1: ImageView = v.findViewById(R.id.line_item_1)
        var line_2: View = v.findViewById(R.id.line_item_2)
        var line_3: View = v.findViewById(R.id.line_item_3)
        var ivFree: ImageView = v.findViewById(R.id.iv_free)
        var ivSub: ImageView = v.findViewById(R.id.iv_sub)
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicAdapter.MyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.topic_item, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Binds mList[position]. Because holders are recycled, each visibility choice below sets both
     * views of a pair, and the chip group is emptied before it is refilled.
     */
    override fun onBindViewHolder(holder: TopicAdapter.MyViewHolder, position: Int) {
        holder.topicName.text = mList[position].name
        holder.topicDes.text = mList[position].description
        // With 5 rows, position 4 hides line_3 and position 0 hides line_2. With a single row,
        // position 0 takes the first branch, so only line_3 is hidden. The other line is shown
        // again, as a recycled holder may have hidden it.
        if (position == mList.size - 1) {
            holder.line_2.visibility = View.VISIBLE
            holder.line_3.visibility = View.INVISIBLE
        } else if (position == 0) {
            holder.line_2.visibility = View.INVISIBLE
            holder.line_3.visibility = View.VISIBLE
        } else {
            holder.line_1.visibility = View.VISIBLE
            holder.line_2.visibility = View.VISIBLE
            holder.line_3.visibility = View.VISIBLE
        }

        // Without a purchase, positions 0 to 2 show only ivFree and position 3 onward shows only
        // ivSub, so position 3 gets ivSub. With a purchase both badges are hidden. The two VISIBLE
        // lines just before the split are always overwritten by it.
        if (!AppPurchase.getInstance().isPurchased(context)) {
            holder.ivFree.visibility = View.VISIBLE
            holder.ivSub.visibility = View.VISIBLE
            if (position > 2) {
                holder.ivFree.visibility = View.GONE
                holder.ivSub.visibility = View.VISIBLE
            } else {
                holder.ivFree.visibility = View.VISIBLE
                holder.ivSub.visibility = View.GONE
            }
        } else {
            holder.ivFree.visibility = View.GONE
            holder.ivSub.visibility = View.GONE
        }
        val id = mList[position].id
        val img = mList[position].img
        // A null img, or one that is blank after trimming, loads the fixed placeholder. Otherwise
        // img is appended to the topic base URL, so an img of abc.png is loaded from under
        // topics.example.
        if (img != null) {
            if (img.toString().trim().isNotEmpty()) {
                val img_url = "http://topics.example/${img}"
                Glide.with(context).load(img_url).into(holder.iv_topic_image)
            } else {
                val placeholder =
                    "http://images.example/images/placeholders/image-placeholder.jpg"
                Glide.with(context).load(placeholder).into(holder.iv_topic_image)
            }
        } else {
            val placeholder =
                "http://images.example/images/placeholders/image-placeholder.jpg"
            Glide.with(context).load(placeholder).into(holder.iv_topic_image)
        }


        // A row tap always opens the learn-or-practice dialog for positions 0 to 2. Later
        // positions open it only after a purchase, and otherwise start SubPremiumActivity.
        // position is the index in the filtered list, so the free rows are the first three
        // matches.
        holder.relTopic.setOnClickListener {
            if (position <= 2) {
                val mDialogView = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_practice_or_learn, null)
                val mBuilder = AlertDialog.Builder(context).setView(mDialogView)
                val mAlertDialog = mBuilder.create()
                val btnLearnDialog = mDialogView.findViewById<Button>(R.id.btn_learn)
                val btnPracticeDialog = mDialogView.findViewById<Button>(R.id.btn_practice)
                btnLearnDialog.setOnClickListener {
                    // A new key is made on every tap and sent with the whole shown list and the
                    // tapped index. The dialog is dismissed after the callback returns.
                    val key = Constants.rabdomKey()
                    clickCallback?.click_learn(mList, position, key)
                    mAlertDialog.dismiss()
                }
                btnPracticeDialog.setOnClickListener {
                    val key = Constants.rabdomKey()
                    clickCallback?.click_practice(mList, position, key)
                    mAlertDialog.dismiss()
                }
                // The title feature has to be requested before show(). The transparent window
                // background removes the default dialog background behind the inflated layout.
                mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                mAlertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                mAlertDialog.show()
            } else {
                // For position 3 or later without a purchase, the only effect is the subscription
                // screen. No dialog is built.
                if (!AppPurchase.getInstance().isPurchased(context)) {
                    context.startActivity(Intent(context, SubPremiumActivity::class.java))
                } else {
                    val mDialogView = LayoutInflater.from(context)
                        .inflate(R.layout.dialog_practice_or_learn, null)
                    val mBuilder = AlertDialog.Builder(context).setView(mDialogView)
                    val mAlertDialog = mBuilder.create()
                    val btnLearnDialog = mDialogView.findViewById<Button>(R.id.btn_learn)
                    val btnPracticeDialog = mDialogView.findViewById<Button>(R.id.btn_practice)
                    btnLearnDialog.setOnClickListener {
                        val key = Constants.rabdomKey()
                        clickCallback?.click_learn(mList, position, key)
                        mAlertDialog.dismiss()
                    }
                    btnPracticeDialog.setOnClickListener {
                        val key = Constants.rabdomKey()
                        clickCallback?.click_practice(mList, position, key)
                        mAlertDialog.dismiss()
                    }
                    mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    mAlertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                    mAlertDialog.show()

                }
            }
        }

        // The learn button skips the dialog and calls click_learn directly, under the same rule
        // that the first three rows are free.
        holder.btnLearn.setOnClickListener {
            if (position <= 2) {
                val key = Constants.rabdomKey()
                clickCallback?.click_learn(mList, position, key)
            } else {
                if (!AppPurchase.getInstance().isPurchased(context)) {
                    context.startActivity(Intent(context, SubPremiumActivity::class.java))
                } else {
                    val key = Constants.rabdomKey()
                    clickCallback?.click_learn(mList, position, key)
                }
            }
        }

        // The practice button works like the learn button but calls click_practice.
        holder.btnPractice.setOnClickListener {
            if (position <= 2) {
                val key = Constants.rabdomKey()
                clickCallback?.click_practice(mList, position, key)
            } else {
                if (!AppPurchase.getInstance().isPurchased(context)) {
                    context.startActivity(Intent(context, SubPremiumActivity::class.java))
                } else {
                    val key = Constants.rabdomKey()
                    clickCallback?.click_practice(mList, position, key)
                }

            }
        }

        // Opens CustomAlertDialog with a support URL whose type parameter is lesson and whose
        // topic parameter is the id read above. For example, id 7 ends the URL with
        // type=lesson&topic=7.
        holder.btnLesson.setOnClickListener {
            if (position <= 2) {
                val customAlertDialog = CustomAlertDialog()
                Log.d("position", position.toString())

                customAlertDialog.dialog(
                    activity,
                    "http://topics.example/support?lang=ja&type=lesson&topic=${id}"
                )
            } else {
                if (!AppPurchase.getInstance().isPurchased(context)) {
                    context.startActivity(Intent(context, SubPremiumActivity::class.java))
                } else {
                    val customAlertDialog = CustomAlertDialog()
                    Log.d("position", position.toString())

                    customAlertDialog.dialog(
                        activity,
                        "http://topics.example/support?lang=ja&type=lesson&topic=${id}"
                    )
                }

            }
        }

        // Works like the lesson button, but with type=guide and without the log line.
        holder.btnGuide.setOnClickListener {
            if (position <= 2) {
                val customAlertDialog = CustomAlertDialog()
                customAlertDialog.dialog(
                    activity,
                    "http://topics.example/support?lang=ja&type=guide&topic=${id}"
                )
            } else {
                if (!AppPurchase.getInstance().isPurchased(context)) {
                    context.startActivity(Intent(context, SubPremiumActivity::class.java))

                } else {
                    val customAlertDialog = CustomAlertDialog()
                    customAlertDialog.dialog(
                        activity,
                        "http://topics.example/support?lang=ja&type=guide&topic=${id}"
                    )
                }

            }
        }

        // Shows tags in ascending order of their order field. sortedBy returns a new list, so the
        // topic's own tag list keeps its order.
        val listTagSorted = mList[position].tag.sortedBy { it.order }

        // Clears the group first because a recycled holder still holds the previous row's chips,
        // which would otherwise pile up.
        holder.chipListTag.removeAllViews()
        for (tag in listTagSorted) {
            // Each chip is inflated without a parent and then added by hand. A tap reports the
            // chip's shown text, which is the tag name, to clickItem.
            val chip = activity.layoutInflater.inflate(R.layout.tag_item, null, false) as Chip
            chip.text = tag.tag_name.toString()
            chip.setOnClickListener {
                clickItem.onClick(chip.text.toString())
            }
            holder.chipListTag.addView(chip)
        }


    }

    /**
     * Counts only the shown list, so the row count drops to the number of matches after filtering.
     */
    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Returns a new Filter on each call. Android's Filter runs performFiltering on a worker thread
     * and publishResults on the main thread, so only publishResults changes mList and notifies the
     * adapter.
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val query = charSequence.toString()
                // An empty query returns the topics list object itself rather than a copy.
                // publishResults copies its items into mList.
                val topicList = if (query.isEmpty()) {
                    topics // Return the entire list when the query is empty
                } else {
                    // The name, the description and the query are each lowercased with the default
                    // locale and passed through PollyUtils.removeAccent. A topic is kept if either
                    // field contains the query, so the query ab keeps a topic named Abc.
                    topics.filterTo(mutableListOf()) { topic ->
                        val name =
                            PollyUtils.removeAccent(topic.name.lowercase(Locale.getDefault()))
                        val description =
                            PollyUtils.removeAccent(topic.description.lowercase(Locale.getDefault()))
                        name.contains(
                            PollyUtils.removeAccent(query.lowercase(Locale.getDefault()))
                        ) || description.contains(
                            PollyUtils.removeAccent(query.lowercase(Locale.getDefault()))
                        )
                    }

                }

                return FilterResults().apply { values = topicList }
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun publishResults(
                charSequence: CharSequence,
                filterResults: FilterResults
            ) {
                // Rebuilds mList in place from the result list, so the shown list only ever holds
                // the latest matches.
                mList.clear()
                filterResults.values?.let {
                    @Suppress("UNCHECKED_CAST")
                    mList.addAll(it as Collection<Topic>)
                }
                // Picks the callbacks by match count. Zero matches calls checkNullList. One to
                // five calls goneItem, checkListSize and clearImg. Six or more calls goneItem,
                // backText and clearImg. So three matches take the middle branch and eight take
                // the last.
                if (mList.isEmpty()) {
                    callback?.checkNullList()
                    notifyDataSetChanged()
                } else {
                    if (mList.size in 1..5) {
                        callback?.goneItem()
                        callback?.checkListSize()
                        callback?.clearImg()
                        notifyDataSetChanged()
                    } else {
                        callback?.goneItem()
                        callback?.backText()
                        callback?.clearImg()
                        notifyDataSetChanged()
                    }
                }

                notifyDataSetChanged()
            }


        }
    }
}
