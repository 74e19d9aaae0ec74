/*
 * Shows the kanji lessons held in Common.TopicHolder.lessonListKanji in a RecyclerView through
 * KanjiAdapter, and lets the user narrow that list in three ways: a text search, a chip dialog of
 * tags, or a tag tapped inside a list row, which the adapter reports back through onClick.
 * onCreate colours the status bar, inflates the binding, then bindView wires the listeners and
 * hands the full list to the adapter before the banner and connection dialog are set up.
 * listTagSelect is the state shared by the chip dialog and onClick, so a tag chosen either way is
 * shown checked the next time the dialog opens. The adapter reports empty or non-empty results
 * through checkSizeKanji, and that toggles the "no data" label.
 */
package learn.language.japanese.jlpt.listening.view

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import cn.pedant.SweetAlert.SweetAlertDialog

import com.amazic.ads.billing.AppPurchase
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

import learn.language.japanese.jlpt.listening.R
import learn.language.japanese.jlpt.listening.adapter.KanjiAdapter
import learn.language.japanese.jlpt.listening.adapter.OnClickItemTagKanji
import learn.language.japanese.jlpt.listening.adapter.checkSizeKanji
import learn.language.japanese.jlpt.listening.common.Common
import learn.language.japanese.jlpt.listening.databinding.ActivityKanjiBinding
import learn.language.japanese.jlpt.listening.model.GetSupportResponse
import learn.language.japanese.jlpt.listening.model.Lesson
import learn.language.japanese.jlpt.listening.model.data.TagLesson
import learn.language.japanese.jlpt.listening.network.RetrofitClient
import learn.language.japanese.jlpt.listening.utilt.CheckInternet
import learn.language.japanese.jlpt.listening.utilt.Constants
import learn.language.japanese.jlpt.listening.utilt.CustomDialogMessage

import org.imaginativeworld.oopsnointernet.callbacks.ConnectionCallback
import org.imaginativeworld.oopsnointernet.dialogs.pendulum.NoInternetDialogPendulum

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements OnClickItemTagKanji so the adapter can pass a tapped tag name to onClick.
 */
class KanjiActivity : AppCompatActivity(), OnClickItemTagKanji {
    var listData: MutableList<Lesson> = ArrayList()
    lateinit var spannableString: SpannableString
    /**
     * Tag names currently applied as a filter; rewritten by the Sort button and by onClick, and
     * read when the chip dialog is built to re-check matching chips.
     */
    val listTagSelect = arrayListOf<String>()
    /**
     * Tags collected by onClick before it builds a result.
     */
    private val listTagClicked = arrayListOf<String>()
    lateinit var title_suggest: String

    var title: String = ""
    lateinit var binding: ActivityKanjiBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar colour is set before super.onCreate; M and later use the theme-aware
        // getColor overload, Lollipop uses the older one, and older versions have no
        // statusBarColor, so nothing is set there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = resources.getColor(R.color.color_F9F3EE,theme)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(R.color.color_F9F3EE)
        }
        super.onCreate(savedInstanceState)
        // binding must be assigned here because bindView reads it immediately.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_kanji)
        bindView()
        loadAdsBanner()
        checkInternet()
    }

    private fun loadAdsBanner() {
        if (Constants.isNetworkAvailable(this) && !AppPurchase.getInstance().isPurchased(this)) {
            findViewById<View>(R.id.banner_kanji).visibility = View.GONE
        } else {
            findViewById<View>(R.id.banner_kanji).visibility = View.GONE
        }
    }

    /**
     * Builds a no-internet dialog bound to this activity's lifecycle; cancelable is false so the
     * user cannot dismiss it while offline, and the connection callback does nothing with state
     * changes.
     */
    private fun checkInternet() {
        val builder = NoInternetDialogPendulum.Builder(this,this.lifecycle)
        val dialogProperties = builder.getDialogProperties()

        dialogProperties.connectionCallback =
            object: ConnectionCallback {
                override fun hasActiveConnection(hasActiveConnection: Boolean) {
                }

            }

        dialogProperties.cancelable = false
        dialogProperties.noInternetConnectionTitle = getString(R.string.no_internet_dialog)
        dialogProperties.noInternetConnectionMessage = getString(R.string.check_your_internet)
        dialogProperties.showInternetOnButtons = true
        dialogProperties.pleaseTurnOnText = getString(R.string.please_turn_on)
        dialogProperties.wifiOnButtonText = getString(R.string.wifi)
        dialogProperties.mobileDataOnButtonText = getString(R.string.mobile_data)
        dialogProperties.onAirplaneModeTitle = getString(R.string.no_internet_dialog)
        dialogProperties.onAirplaneModeMessage = getString(R.string.the_airplane_mode)
        dialogProperties.pleaseTurnOffText = getString(R.string.please_turn_off)
        dialogProperties.airplaneModeOffButtonText =getString(R.string.airplane_mode)
        dialogProperties.showAirplaneModeOffButtons = true
        // build() creates the dialog from the properties set above, so every property must be
        // assigned before this call.
        builder.build()
    }

    lateinit var adapter: KanjiAdapter

    lateinit var pDialog: SweetAlertDialog
    private fun bindView() {
        binding.tvRateUs.setOnClickListener {
            // The title is set through the static tvTitle field right after the dialog call.
            CustomDialogMessage().dialog(this@KanjiActivity,"","App","0")
            CustomDialogMessage.tvTitle.setText(R.string.suggest_for_app)
        }

        // Of the size callbacks only emptyList and listNotEmpty act, switching the "no data"
        // label.
        adapter = KanjiAdapter(this, this,this,object :checkSizeKanji{
            override fun ListSize5() {

            }

            override fun listNotEmpty() {
                //เจอข้อมูล
                binding.tvListNull.visibility = View.GONE
            }

            override fun emptyList() {
                //ไม่เจอข้อมูล
                binding.tvListNull.visibility = View.VISIBLE
            }

            override fun listGreaterThan5() {

            }



        })
        binding.rcvLessonKanji.adapter = adapter
        binding.rcvLessonKanji.layoutManager = LinearLayoutManager(this)

        binding.ivSearch.setOnClickListener {
            // Filtering runs only with a network connection; offline the "no data" label is hidden
            // and the list is left as it is.
            if (::adapter.isInitialized && CheckInternet(this).haveNetworkConnection()) {
                adapter.filter.filter(binding.searchView.getText().toString().trim())
            } else {
                binding.tvListNull.visibility = View.GONE
            }
        }

        binding.chipBtn.setOnClickListener {
            openDialogSort()
        }
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }

        // listData is replaced by the holder's list, so the adapter starts with every kanji
        // lesson.
        listData.clear()
        listData = Common.TopicHolder.lessonListKanji
        adapter.sentData(listData)
    }

    /**
     * pDialog is lateinit, so hideProgress called before showProgress would throw
     * UninitializedPropertyAccessException.
     */
    private fun showProgress() {
        pDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
        pDialog.progressHelper.barColor = Color.parseColor("#A5DC86")
        pDialog.titleText = "Loading"
        pDialog.setCancelable(false)
        pDialog.show()
    }

    fun hideProgress() {
        pDialog.dismissWithAnimation()

    }





    /**
     * Clears listData, then keeps only lessons with a non-null, non-empty kanji from the entry
     * named "Japanese". The adapter is updated only when at least one lesson is found, and
     * hideProgress runs on both success and failure. A 200 response with a null body throws at the
     * !! below.
     */
    private fun getSupport() {
        showProgress()
        listData.clear()

        val call: Call<GetSupportResponse> =
            RetrofitClient.getInstance().getMyApi().getSupport()
        call.enqueue(object : Callback<GetSupportResponse> {
            override fun onResponse(
                call: Call<GetSupportResponse>,
                response: Response<GetSupportResponse>
            ) {
                hideProgress()
                if (response.code() == 200) {
                    response.body()!!.datals.forEach {
                        if (it.name == "Japanese") {
                            it.lesson.forEach {
                                if (it.kanji != null && it.kanji!= "")
                                listData.add(it)
                            }

                            if (listData.size>0){
                                adapter.sentData(listData)
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<GetSupportResponse>, t: Throwable) {
                hideProgress()
            }
        })

    }
    /**
     * Builds a chip per distinct tag name, re-checks the chips already in listTagSelect, and on
     * Sort filters the lessons by the checked chips.
     */
    private fun openDialogSort(){


        val view = layoutInflater.inflate(R.layout.dialog_chip, null)
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setView(view)

        val alertDialog = alertDialogBuilder.create()

        val group = view.findViewById<ChipGroup>(R.id.entry_chip_group)
        val btnSort = view.findViewById<ImageView>(R.id.btn_sort)

        // Collects every tag of every lesson, sorts by order, then keeps the first occurrence of
        // each name. Example: (N5, order 2), (N4, order 1), (N5, order 3) sorts to N4, N5, N5 and
        // yields the chips N4, N5.
        val list = ArrayList<TagLesson>()
        val lessonList = Common.TopicHolder.lessonListKanji
        for (i in lessonList)
        {
            for (j in i.tag)
                list.add(j)

        }
        val sortedTags = list.sortedBy {
            it.order
        }
        val tagNames = ArrayList<String>()
        for (i in sortedTags)
        {
            tagNames.add(i.tag_name.toString())

        }

        val distinctTagNames = ArrayList<String>()
        for (element in tagNames) {
            // If this element is not present in distinctTagNames
            // then add it
            if (!distinctTagNames.contains(element)) {

                distinctTagNames.add(element)
            }
        }

        for (item in distinctTagNames) {
            val chip = layoutInflater.inflate(R.layout.single_chip_layout, null, false) as Chip
            chip.text = item.toString()
            group.addView(chip)
        }

        // Each chip is checked when its text equals any previously selected tag name.
        if (listTagSelect.size>0) {

            if (group != null) {
                for (i in group.children.toList()) {
                    for (mIndex in 0 until listTagSelect.size) {
                        val chip = i as Chip
                        if (chip.text.toString() == listTagSelect[mIndex]) {
                            chip.isChecked = true

                        }
                    }
                }
            }

        }

        val lessonsByTag = arrayListOf<Lesson>()
        // Both lists are cleared first because lessonsByTag and listTagSelect outlive a single
        // click of this button.
        btnSort.setOnClickListener {
            lessonsByTag.clear()
            listTagSelect.clear()
            if (group != null) {
                // Checked chips are read from the group's children in display order, so
                // listTagSelect follows chip order.
                val selectedChipIds = group.children.filter {
                    (it as Chip).isChecked
                }.toList()

                for (i in selectedChipIds) {

                    i as Chip
                    listTagSelect.add(i.text.toString())

                }
            }

            val lessons = Common.TopicHolder.lessonListKanji

            // A lesson is added once if any of its tags matches a selected tag, so a lesson
            // matching two selected tags appears once.
            for (i in  lessons.indices) {

                for (j in lessons[i].tag)
                {

                    for (k in listTagSelect)
                    {
                        if ( k == j.tag_name && lessons[i] !in lessonsByTag)

                            lessonsByTag.add(lessons[i])

                    }
                }


            }

            // sortedBy is stable, so lessons with equal tp_order keep their order from the holder
            // list.
            val sortedLessons = lessonsByTag.sortedBy {
                it.tp_order
            }
            // With no chip checked the full unfiltered list is restored; both other branches send
            // the same sorted list.
            if (listTagSelect.size == 0 ) {

                adapter.sentData(Common.TopicHolder.lessonListKanji)

            }else if ( lessonsByTag.size <= 5)
            {
                adapter.sentData(sortedLessons)

            }  else {
                adapter.sentData(sortedLessons)
            }


            alertDialog.dismiss()
        }
        // The no-title feature must be requested before show(); the transparent background lets
        // the dialog layout's own shape show through.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        alertDialog.show()
    }


    /**
     * Example: tapping a row's N5 tag adds N5, gathers the lessons carrying an N5 tag, sorts them
     * by tp_order and shows them. listTagSelect becomes [N5], so the chip dialog next opens with
     * N5 checked, and listTagClicked is emptied, so the next tap starts from a single tag.
     */
    override fun onClick(item: String) {
        Toast.makeText(this, item, Toast.LENGTH_SHORT).show()
        // Tags build up in listTagClicked until a non-empty result clears them.
        listTagClicked.add(item)


        val lessonsByTag = arrayListOf<Lesson>()
        val lessons = Common.TopicHolder.lessonListKanji

        for (i in  lessons.indices) {

            for (j in lessons[i].tag)
            {
                for (k in listTagClicked)
                {
                    // Lessons are added here without a membership check, unlike the Sort button's
                    // loop.
                    if ( k == j.tag_name)

                        lessonsByTag.add(lessons[i])

                }
            }


        }

        val sortedLessons = lessonsByTag.sortedBy {
            it.tp_order
        }
        // listTagClicked always holds the tag just added, so the size-dependent branches below are
        // the ones that run.
        if (listTagClicked.size == 0) {
            adapter.sentData(adapter.lessons)
        }else if (lessonsByTag.size <= 5)
        {
            adapter.sentData(sortedLessons)
            listTagSelect.clear()
            listTagSelect.add(item)
            listTagClicked.clear()

        } else {
            adapter.sentData(sortedLessons)
            listTagSelect.clear()
            listTagSelect.add(item)
            listTagClicked.clear()
        }




    }

}
