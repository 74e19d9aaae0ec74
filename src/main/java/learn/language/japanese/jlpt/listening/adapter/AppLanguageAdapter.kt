/*
 * Shows the app's languages as cards and switches the app to the one the user taps. Each bind
 * reads the saved code from the "PREFERENCE_NAME1" preferences, falling back to the device
 * language, and highlights the matching card. If the saved code matches none of
 * SplashActivity.appLanguages, it highlights the English card instead. A tap applies the locale to
 * the context's resources and stores the code under the same key that the bind reads. It then
 * starts the next screen, chosen by str, and finishes the current one, so context must be an
 * Activity.
 */
package learn.language.japanese.jlpt.listening.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import learn.language.japanese.jlpt.listening.R
import learn.language.japanese.jlpt.listening.model.AppLanguage
import learn.language.japanese.jlpt.listening.view.HomeActivity
import learn.language.japanese.jlpt.listening.view.SplashActivity
import learn.language.japanese.jlpt.listening.view.SubPremiumActivity

class AppLanguageAdapter(
    private val languages: List<AppLanguage>,
    private var context: Context,
    var str: String
) : RecyclerView.Adapter<AppLanguageAdapter.ViewHolder>() {
    lateinit var iOnClickAppLanguage: IOnClickAppLanguage
    fun setOnClickAppLanguage(iOnClickAppLanguage: IOnClickAppLanguage) {
        this.iOnClickAppLanguage = iOnClickAppLanguage
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.app_language_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val language = languages[position]
        // The device language is only the fallback for when nothing has been saved; once a tap
        // stores a code, that stored code is what every card is compared against.
        var defaultLanguage = context.getSharedPreferences(
            "PREFERENCE_NAME1", Context.MODE_PRIVATE
        ).getString("saveLanguageCode1", Locale.getDefault().language)
        holder.ivLanguage.setImageResource(language.imgLanguage.toInt())
        holder.tvLanguage.text = language.language
        if (language.isoLanguage == defaultLanguage) {
            holder.llAppLanguage.background =
                context.resources.getDrawable(R.drawable.bg_state_langage_settting)
        }

        // Highlight English when the saved language is not one of the supported ones
        var count = 0
        // count reaches the list size only when no supported language equals the saved code. For
        // example, with three languages and a saved code matching none of them, count ends at 3,
        // so the English card is highlighted.
        for (item in SplashActivity.appLanguages) {
            if (defaultLanguage != item.isoLanguage) {
                count++
            }
        }
        if (count == SplashActivity.appLanguages.size && language.isoLanguage == "en") {
            holder.llAppLanguage.background =
                context.resources.getDrawable(R.drawable.bg_state_langage_settting)
        }
        holder.llAppLanguage.setOnClickListener {

            // The locale is applied and the next activity started before the code is saved; the
            // save still runs, because finish() only schedules the activity's teardown.
            setLanguage(language.isoLanguage)
            SaveLanguageToShareReference(language.isoLanguage)
            holder.llAppLanguage.background =
                context.resources.getDrawable(R.drawable.bg_state_langage_settting)

            Toast.makeText(context, context.getString(R.string.language_change), Toast.LENGTH_SHORT)
                .show()
        }

    }

    /**
     * Writes with apply(), which saves in the background, to the same preference file and key that
     * onBindViewHolder reads.
     */
    private fun SaveLanguageToShareReference(languageCode: String) {
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("PREFERENCE_NAME1", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("saveLanguageCode1", languageCode)
        editor.apply()
    }

    override fun getItemCount(): Int {
        return languages.size
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val ivLanguage: ImageView = v.findViewById(R.id.iv_app_language)
        val tvLanguage: TextView = v.findViewById(R.id.tv_app_language)
        val llAppLanguage: CardView = v.findViewById(R.id.llAppLanguage)
    }

    /**
     * Replaces the resources' configuration with a new Configuration carrying this locale. Coming
     * from the splash flow (str == "splash") it opens SubPremiumActivity with closeSub set to
     * "Home"; otherwise it opens HomeActivity with text_change set to 1.
     */
    private fun setLanguage(language: String) {
        val locale = Locale(language)
        val config = Configuration()
        config.locale = locale
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
        if (str == "splash") {
            val intent = Intent(context, SubPremiumActivity::class.java)
            intent.putExtra("closeSub", "Home")
            context.startActivity(intent)
            (context as Activity).finish()
        } else {
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra("text_change", 1)
            context.startActivity(intent)
            (context as Activity).finish()
        }
    }


    interface IOnClickAppLanguage {
        fun onClickAppLanguage(position: Int)
    }
}
