/*
 * Shows Data entries as language rows. The first row gets the USA flag and the bg_select_language
 * background; every other row gets the Japan flag and bg_select_language_2. Tapping a row stores
 * its code and topic list in Common.TopicHolder, then opens SelectTopicActivity with the row's id
 * as the "language" extra.
 */
package learn.language.japanese.jlpt.listening.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import learn.language.japanese.jlpt.listening.R
import learn.language.japanese.jlpt.listening.common.Common
import learn.language.japanese.jlpt.listening.model.Data
import learn.language.japanese.jlpt.listening.view.SelectTopicActivity

class LanguageAdapter(private val languages: List<Data>, private val context: Context) :
    RecyclerView.Adapter<LanguageAdapter.MyViewHolder>() {

    class MyViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var languageName: TextView = v.findViewById(R.id.tv_language_name)
        var img_flag: ImageView = v.findViewById(R.id.img_flag)
        var rl_main: RelativeLayout = v.findViewById(R.id.rl_main)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val simpleItemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.language_item, parent, false)
        return MyViewHolder(simpleItemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.languageName.text = languages[position].name
        // Both branches set the background and the flag, so a recycled row never keeps the other
        // branch's style.
        if (position == 0) {
            holder.rl_main.background = context.getDrawable(R.drawable.bg_select_language)
            holder.img_flag.setImageDrawable(context.getDrawable(R.drawable.ic_flag_usa))
        } else {
            holder.img_flag.setImageDrawable(context.getDrawable(R.drawable.flag_japan))
            holder.rl_main.background = context.getDrawable(R.drawable.bg_select_language_2)
        }
        holder.itemView.setOnClickListener {
            // TopicHolder is filled before startActivity, so its values are already set when the
            // intent is sent.
            Common.TopicHolder.chosenLanguage = languages[position].code
            Common.TopicHolder.topicList = languages[position].topic
            val intent = Intent(context, SelectTopicActivity::class.java)
            intent.putExtra("language", languages[position].id)
            context.startActivity(intent)
        }
    }

    /**
     * The count is the size of the list given to the constructor; nothing in this class changes
     * that list.
     */
    override fun getItemCount() = languages.size
}
