/*
 * Turns HelpMode entries into item_help_guide rows, each filled with text1, an image and text2. A
 * null list counts as empty: getItemCount returns 0, so RecyclerView never asks onBindViewHolder
 * for a position and the !! there is not reached.
 */
package learn.language.japanese.jlpt.listening.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import learn.language.japanese.jlpt.listening.R
import learn.language.japanese.jlpt.listening.model.HelpMode

class TutorialAdapter(private val mHelpGuid: ArrayList<HelpMode>?) :
    RecyclerView.Adapter<TutorialAdapter.TutorialAdapterHolder>() {
    inner class TutorialAdapterHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var text1: TextView = itemView.findViewById(R.id.text1)
        var img: ImageView = itemView.findViewById(R.id.img)
        var text2: TextView = itemView.findViewById(R.id.text2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TutorialAdapterHolder {
        val simpleItemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_help_guide, parent, false)
        return TutorialAdapterHolder(simpleItemView)
    }

    override fun onBindViewHolder(holder: TutorialAdapterHolder, position: Int) {
        val mode = mHelpGuid!![position] ?: return
        holder.text1.text = mode.text1
        // mode.img is taken as a drawable resource id and loaded with setImageResource.
        holder.img.setImageResource(mode.img)
        holder.text2.text = mode.text2
    }

    override fun getItemCount(): Int {
        // A null list gives 0 rows instead of throwing.
        return if (mHelpGuid == null) 0 else mHelpGuid.size
    }
}
