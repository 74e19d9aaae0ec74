/*
 * Shows grammar lessons from Common.TopicHolder.lessonListGrammar in a RecyclerView through
 * GrammarAdapter, and lets the user narrow the list by tag or by a search query. onCreate colours
 * the status bar and inflates the data-bound layout. It then wires listeners and the adapter in
 * bindView, sets the banner's visibility and registers a no-internet dialog. Two filtering paths
 * share listTagSelect: the chip dialog rebuilds it from the checked chips, and onClick, called
 * from the adapter, replaces it with the tapped tag. A Retrofit call can also refill listData with
 * lessons from the "Japanese" entry of the support response.
 */
package learn.language.japanese.jlpt.listening.view

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import android.view.Window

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
import learn.language.japanese.jlpt.listening.adapter.GrammarAdapter
import learn.language.japanese.jlpt.listening.adapter.OnClickItemTagGrammar
import learn.language.japanese.jlpt.listening.adapter.checkSizeGrammar
import learn.language.japanese.jlpt.listening.common.Common
import learn.language.japanese.jlpt.listening.databinding.ActivityGrammarBinding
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
 * Implements OnClickItemTagGrammar so the adapter, which gets this activity in its constructor,
 * can report tag taps back to onClick.
 */
class GrammarActivity : AppCompatActivity(), OnClickItemTagGrammar{
    lateinit var binding: ActivityGrammarBinding
    lateinit var adapter: GrammarAdapter
    lateinit var spannableString: SpannableString
    private var title = ""
    lateinit var title_suggest: String
    lateinit var pDialog: SweetAlertDialog
    /**
     * Tag names chosen last, by the sort dialog or by onClick. openDialogSort reads it to
     * pre-check the matching chips.
     */
    val listTagSelect = ArrayList<String>()
    /**
     * onClick adds the tapped tag and then clears the list in both branches, so between calls it
     * stays empty.
     */
    private val listTagClicked = ArrayList<String>()
    /**
     * After bindView this holds the reference from Common.TopicHolder.lessonListGrammar, so
     * getSupport's clear and add act on that list.
     */
    var listData: MutableList<Lesson> = ArrayList()

    fun getTitle_2(): String {
        return title
    }

    /**
     * This String overload only stores the field read by getTitle_2; it does not change the
     * activity's visible title the way Activity.setTitle(CharSequence) does.
     */
    fun setTitle(title: String) {
        this.title = title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On API 23 and up the theme-aware getColor is used, from 21 to 22 the older overload is
        // used, and below 21 the status bar colour is left alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(resources.getColor(R.color.color_F9F3EE, theme))
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(resources.getColor(R.color.color_F9F3EE))
        }
        super.onCreate(savedInstanceState)
        // binding must be assigned here, before bindView reads its views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_grammar)
        bindView()
        loadAdsBanner()
        checkInternet()
    }

    private fun loadAdsBanner() {
        if (!Constants.isNetworkAvailable(this) || AppPurchase.getInstance().isPurchased(this)) {
            findViewById<View>(R.id.banner_grammar).setVisibility(View.GONE)
        } else {
            findViewById<View>(R.id.banner_grammar).setVisibility(View.GONE)
        }
    }

    private fun checkInternet() {
        // The builder receives the activity lifecycle so the library can manage the dialog
        // alongside this activity.
        val builder = NoInternetDialogPendulum.Builder(
            this, lifecycle
        )

        // Customize
        builder.dialogProperties.apply {
            connectionCallback = object : ConnectionCallback {
                override fun hasActiveConnection(hasActiveConnection: Boolean) {

                }
            }
            cancelable = false
            noInternetConnectionTitle = resources.getString(R.string.no_internet_dialog)
            noInternetConnectionMessage = resources.getString(R.string.check_your_internet)
            showInternetOnButtons = true
            pleaseTurnOnText = resources.getString(R.string.please_turn_on)
            wifiOnButtonText = resources.getString(R.string.wifi)
            mobileDataOnButtonText = resources.getString(R.string.mobile_data)

            onAirplaneModeTitle = resources.getString(R.string.no_internet_dialog)
            onAirplaneModeMessage = resources.getString(R.string.the_airplane_mode)
            pleaseTurnOffText = resources.getString(R.string.please_turn_off)
            airplaneModeOffButtonText = resources.getString(R.string.airplane_mode)
            showAirplaneModeOffButtons = true
        }

        // The built dialog is not stored; the builder only has to run once, from onCreate.
        builder.build()
    }

    private fun bindView() {
        binding.tvRateUs.setOnClickListener {
            CustomDialogMessage().dialog(
                this,
                "",
                "App",
                "0"

            )
            // The title is set after dialog() returns, through the static tvTitle, so this text is
            // the last one applied.
            CustomDialogMessage.tvTitle.setText(R.string.suggest_for_app)
        }
        // The checkSizeGrammar callbacks let the adapter toggle the empty-list message; the two
        // size callbacks do nothing here.
        adapter = GrammarAdapter(
            this, this, this,
            object : checkSizeGrammar {
                override fun emptyList() {
                   binding.tvListNull.visibility = View.VISIBLE
                }

                override fun listNotEmpty() {
                    binding.tvListNull.visibility = View.GONE
                }

                override fun ListSize5() {

                }

                override fun listGreaterThan5() {

                }
            }
        )
        binding.rcvLessonGrammar.layoutManager = LinearLayoutManager(this)
        binding.rcvLessonGrammar.adapter = adapter

        binding.chipBtn.setOnClickListener {
            openDialogSort()
        }
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
        binding.ivSearch.setOnClickListener {
            // The filter runs only with a network connection; without one the empty-list message
            // is hidden and the list stays as it is.
            if (::adapter.isInitialized && CheckInternet(this).haveNetworkConnection()) {
                adapter.getFilter().filter(binding.searchView.text.toString().trim())
            } else {
                binding.tvListNull.visibility = View.GONE
            }
        }
        // This clears the initial private ArrayList. The next line then swaps in the shared list,
        // which the adapter receives unfiltered.
        listData.clear()
        listData = Common.TopicHolder.lessonListGrammar
        adapter.sentData(listData)
    }

    private fun getSupport() {
        // listData is cleared first so a successful response replaces earlier lessons rather than
        // adding to them.
        listData.clear()
        showProgress()
        val support = RetrofitClient.getInstance().getMyApi().support
        support.enqueue(object : Callback<GetSupportResponse> {
            override fun onResponse(
                call: Call<GetSupportResponse>,
                response: Response<GetSupportResponse>
            ) {
                hideProgress()
                // Only HTTP 200 is handled, and the body is assumed non-null. For example, a
                // "Japanese" entry with three lessons, one of them with an empty grammar field,
                // adds two lessons and sends them to the adapter.
                if (response.code() == 200) {
                    val addressResponse: GetSupportResponse = response.body()!!
                    for (datals in addressResponse.datals) {
                        if (datals.name == "Japanese"){
                            for(e in datals.lesson){
                                if (e.grammar != null && e.grammar != ""){
                                    listData.add(e)
                                }
                            }
                            // The adapter is updated only when at least one lesson was kept;
                            // otherwise it keeps showing its previous data.
                            if (listData.size > 0){
                                adapter.sentData(listData)
                            }
                        }
                    }
                }
            }


            // On failure only the progress dialog closes, and listData stays cleared.
            override fun onFailure(call: Call<GetSupportResponse>, t: Throwable) {
                hideProgress()
            }
        })
    }

    private fun showProgress() {
        // pDialog is lateinit and created here, so hideProgress must only run after showProgress.
        pDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
        pDialog.getProgressHelper().barColor = Color.parseColor("#A5DC86")
        pDialog.setTitleText("Loading")
        pDialog.setCancelable(false)
        pDialog.show()
    }

    fun hideProgress() {
        pDialog.dismissWithAnimation()
    }

    private fun openDialogSort() {
        val view = layoutInflater.inflate(R.layout.dialog_chip, null)
        val builder = AlertDialog.Builder(this)
        builder.setView(view)
        val dialog = builder.create()
        val group = view.findViewById<ChipGroup>(R.id.entry_chip_group)
        val btnSort = view.findViewById<ImageView>(R.id.btn_sort)
        val tags: MutableList<TagLesson> = ArrayList()
        // Collects every tag of every lesson, so duplicate tag names are still present at this
        // point.
        for (i in 0 until Common.TopicHolder.lessonListGrammar.size){
            for(e in Common.TopicHolder.lessonListGrammar[i].tag){
                tags.add(e)
            }
        }

        // Tags are sorted by order before names are deduplicated, and distinct keeps the first
        // occurrence. For example, N5 with order 2, N4 with order 1 and N5 with order 0 give the
        // chips N5, N4.
        for (tagName in tags.sortedBy { it.order }.map {
            it.tag_name
        }.distinct()){
            val chip: Chip = layoutInflater.inflate(R.layout.single_chip_layout, null, false) as Chip
            chip.text = tagName.toString()
            group.addView(chip)
        }

        // Chips whose text matches the previous selection start checked, so reopening the dialog
        // keeps the last filter.
        if (listTagSelect.size > 0 && group != null){
            for (i in group.children){
                for (j in 0 until listTagSelect.size){
                    if ((i as Chip).text.toString() == listTagSelect[j]){
                        i.setChecked(true)
                    }
                }
            }
        }

        // lessonsByTag is created once per dialog and cleared on every Sort press, so repeated
        // presses don't stack results.
        val lessonsByTag: MutableList<Lesson> = ArrayList()
        btnSort.setOnClickListener {
            lessonsByTag.clear()
            // The selection is rebuilt only from the chips checked when Sort is pressed.
            listTagSelect.clear()
            if (group !=null){
                for (i in group.children.filter { (it as Chip).isChecked }){
                    listTagSelect.add((i as Chip).getText().toString())
                }
            }

            // A lesson is added once if any of its tags matches a checked chip.
            for(i in 0 until Common.TopicHolder.lessonListGrammar.size){
                for (j in Common.TopicHolder.lessonListGrammar[i].tag){
                    for (k in 0 until listTagSelect.size){
                        // The containment check stops a lesson from being added again when several
                        // of its tags are selected.
                        if (listTagSelect[k] == j.tag_name && Common.TopicHolder.lessonListGrammar[i] !in lessonsByTag){
                            lessonsByTag.add(Common.TopicHolder.lessonListGrammar[i])
                        }
                    }
                }
            }
            val sortedLessons = lessonsByTag.sortedBy { it.tp_order }
            // With no chips checked, the full shared list is restored.
            if (listTagSelect.size == 0){
                adapter.sentData(Common.TopicHolder.lessonListGrammar)
            }else{
                if (lessonsByTag.size <= 5){
                    adapter.sentData(sortedLessons)
                }else{
                    adapter.sentData(sortedLessons)
                }
            }
            dialog.dismiss()
        }
        // The title feature must be requested before show(). The transparent window background
        // leaves only the inflated layout visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
    }

    /**
     * Receives a tag name from the adapter and filters the full lesson list down to lessons
     * carrying that tag, ordered by tp_order.
     */
    override fun onClick(item: String) {
        Toast.makeText(this, item, Toast.LENGTH_SHORT).show()
        listTagClicked.add(item)
        val lessonsByTag: MutableList<Lesson> = ArrayList()
        for( i in 0 until Common.TopicHolder.lessonListGrammar.size){
            for (j in Common.TopicHolder.lessonListGrammar[i].tag){
                for (k in 0 until listTagClicked.size){
                    // A lesson is added once for each of its tags that matches, and no containment
                    // check is made here.
                    if (listTagClicked[k] == j.tag_name){
                        lessonsByTag.add(Common.TopicHolder.lessonListGrammar[i])
                    }
                }
            }
        }
        val sortedLessons = lessonsByTag.sortedBy { it.tp_order }
        if (listTagClicked.size == 0){
            adapter.sentData(adapter.lessons)
        }else{
            if (lessonsByTag.size <= 5){
                adapter.sentData(sortedLessons)
                // The tapped tag becomes the only entry in listTagSelect, so the sort dialog opens
                // with just that chip checked. Clearing listTagClicked means the next tap filters
                // by its own tag alone.
                listTagSelect.clear()
                listTagSelect.add(item)
                listTagClicked.clear()
            }else{
                adapter.sentData(sortedLessons)
                listTagSelect.clear()
                listTagSelect.add(item)
                listTagClicked.clear()
            }
        }
    }
}
