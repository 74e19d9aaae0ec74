/*
 * Lists the languages held in Common.TopicHolder.languageList using LanguageAdapter in a vertical
 * RecyclerView. Its support view opens a help page in a CustomAlertDialog. The list is read from
 * shared state when onCreate runs rather than loaded here.
 */
package learn.language.japanese.jlpt.listening.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import learn.language.japanese.jlpt.listening.R
import learn.language.japanese.jlpt.listening.adapter.LanguageAdapter
import learn.language.japanese.jlpt.listening.common.Common
import learn.language.japanese.jlpt.listening.databinding.ActivitySelectLanguageBinding
import learn.language.japanese.jlpt.listening.model.Data
import learn.language.japanese.jlpt.listening.utilt.CustomAlertDialog

class SelectLanguageActivity : AppCompatActivity() {
    lateinit var languageList: List<Data>
    lateinit var binding: ActivitySelectLanguageBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_select_language)

        languageList = Common.TopicHolder.languageList
        // This data-binding setContentView replaces the plain one above. The binding's views,
        // which get the adapter and click listener, come from this second inflation.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_language)

        binding.rcvLanguage.setLayoutManager(LinearLayoutManager(this))
        binding.rcvLanguage.setAdapter(LanguageAdapter(languageList, this))

        binding.support.setOnClickListener {
            val customAlertDialog = CustomAlertDialog()
            // A new dialog is created on each tap, and each one is given the support address with
            // type=help.
            customAlertDialog.dialog(this, "http://203.0.113.10:8031/support?type=help")
        }
    }
}
