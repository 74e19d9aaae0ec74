/*
 * Shows the vocabulary lessons from Common.TopicHolder.lessonListVocabulary in a RecyclerView and
 * lets the user narrow them by search text or by tag. Tags can be chosen in two ways: checking
 * several chips in a dialog, or tapping a single tag, which arrives through onClick. Both paths
 * build a filtered list sorted by tp_order and pass it to adapter.sentData. listTagSelect is the
 * state the two paths share: it holds the last selection, and the dialog re-checks those chips
 * when it opens again.
 */
package learn.language.japanese.jlpt.listening.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Menu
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
import learn.language.japanese.jlpt.listening.adapter.OnClickItemTag
import learn.language.japanese.jlpt.listening.adapter.VocabularyAdapter
import learn.language.japanese.jlpt.listening.adapter.checkSizeVocabulary
import learn.language.japanese.jlpt.listening.common.Common
import learn.language.japanese.jlpt.listening.databinding.ActivityVocabularyBinding
import learn.language.japanese.jlpt.listening.model.Lesson
import learn.language.japanese.jlpt.listening.model.data.TagLesson
import learn.language.japanese.jlpt.listening.utilt.CheckInternet
import learn.language.japanese.jlpt.listening.utilt.Constants
import learn.language.japanese.jlpt.listening.utilt.CustomDialogMessage

import org.imaginativeworld.oopsnointernet.callbacks.ConnectionCallback
import org.imaginativeworld.oopsnointernet.dialogs.pendulum.NoInternetDialogPendulum

class VocabularyActivity: AppCompatActivity(),
    OnClickItemTag {
    lateinit var adapter: VocabularyAdapter
    var listData: MutableList<Lesson> = mutableListOf()
    var title: String = ""
    lateinit var pDialog: SweetAlertDialog
    lateinit var title_suggest: String
    private val listTagSelect = ArrayList<String>()
    private val listTagClicked = ArrayList<String>()
    lateinit var binding: ActivityVocabularyBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar colour is set before super.onCreate. API 23+ uses the theme-aware
        // getColor, and API 21–22 uses the older one-argument overload. Below 21 the colour is not
        // set, because statusBarColor does not exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = resources.getColor(R.color.color_F9F3EE, this.theme)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(R.color.color_F9F3EE)
        }
        super.onCreate(savedInstanceState)
        // This must run before bindView, because bindView reads every view through binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_vocabulary)
        bindView()
        loadAdsBanner()
        checkInternet()

    }

    private fun loadAdsBanner() {
        if (!Constants.isNetworkAvailable(this) || AppPurchase.getInstance().isPurchased(this)) {
            findViewById<View>(R.id.banner_vocabulary).visibility = View.GONE
        } else {
            findViewById<View>(R.id.banner_vocabulary).visibility = View.GONE
        }
    }

    private fun checkInternet() {
        // The builder receives the activity lifecycle along with the context, so the dialog is
        // tied to this screen's lifecycle.
        NoInternetDialogPendulum.Builder(
                this,
                lifecycle
            ).apply {
                dialogProperties.apply {
                    connectionCallback =
                        object : ConnectionCallback {
                            // The callback body is empty, so a change in connection triggers
                            // nothing in this activity beyond the dialog itself.
                            override fun hasActiveConnection(hasActiveConnection: Boolean) {
                            }
                        }
                    cancelable = false
                    noInternetConnectionTitle =
                        this@VocabularyActivity.resources.getString(R.string.no_internet_dialog)
                    noInternetConnectionMessage =
                        this@VocabularyActivity.resources.getString(R.string.check_your_internet)
                    showInternetOnButtons =
                        true
                    pleaseTurnOnText = this@VocabularyActivity.resources.getString(R.string.please_turn_on)
                    wifiOnButtonText = this@VocabularyActivity.resources.getString(R.string.wifi)
                    mobileDataOnButtonText =
                        this@VocabularyActivity.resources.getString(R.string.mobile_data)

                    onAirplaneModeTitle =
                        this@VocabularyActivity.resources.getString(R.string.no_internet_dialog)
                    onAirplaneModeMessage =
                        this@VocabularyActivity.resources.getString(R.string.the_airplane_mode)
                    pleaseTurnOffText = this@VocabularyActivity.resources.getString(R.string.please_turn_off)
                    airplaneModeOffButtonText =
                        this@VocabularyActivity.resources.getString(R.string.airplane_mode)
                    showAirplaneModeOffButtons = true
                }
            }.build()
    }

    private fun bindView() {
        binding.tvRateUs.setOnClickListener(View.OnClickListener {
            // tvTitle is set after dialog(...) has been called, so this text replaces whatever
            // title that call put there.
            CustomDialogMessage().dialog(this, "", "App", "0")
            CustomDialogMessage.tvTitle.setText(R.string.suggest_for_app)
        })
        // Only listNotEmpty and emptyList do anything: they toggle the empty-list message. The two
        // size callbacks are left empty.
        adapter =
            VocabularyAdapter(
                this,
                this,
                this, object : checkSizeVocabulary{
                    override fun listGreaterThan5() {

                    }

                    override fun ListSize5() {

                    }

                    override fun listNotEmpty() {
                        binding.tvListNull.visibility = View.GONE

                    }

                    override fun emptyList() {
                        binding.tvListNull.visibility = View.VISIBLE

                    }
                })
        binding.rcvLessonVocabulary.adapter = adapter
        binding.rcvLessonVocabulary.layoutManager = LinearLayoutManager(this)
        binding.ivSearch.setOnClickListener {

                // The filter runs only when a network connection is found, using the trimmed
                // query: "  abc " becomes "abc". Without a connection, the empty message is hidden
                // and the list stays as it was.
                if (adapter != null && CheckInternet(this).haveNetworkConnection()) {

                        adapter.filter.filter(binding.searchView.text.toString().trim())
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
        // clear() runs before the reassignment, so it only affects the list listData held before.
        // The adapter is then fed the holder's list.
        listData.clear()
        listData = Common.TopicHolder.lessonListVocabulary
        adapter.sentData(listData)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.mymenu, menu)
        return super.onCreateOptionsMenu(menu)
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun openDialogSort() {

        // The layout is inflated with a null root because the AlertDialog, not a parent view,
        // hosts it.
        val mView: View = layoutInflater.inflate(R.layout.dialog_chip, null)
        val mBuilder = AlertDialog.Builder(this)
            .setView(mView)
        val mAlertDialog = mBuilder.create()
        val entryChipGroup: ChipGroup = mView.findViewById(R.id.entry_chip_group)
        val btnSort = mView.findViewById<ImageView>(R.id.btn_sort)


        // Every tag of every lesson is collected, duplicates included, so the sort below can order
        // them all by their order field.
        val tags = mutableListOf<TagLesson>()
        for (i in Common.TopicHolder.lessonListVocabulary.indices) {
            for (tag in Common.TopicHolder.lessonListVocabulary[i].tag) {
                tags.add(tag)
            }
        }
        // sortedBy is stable, so tags with equal order keep their lesson order. For example,
        // orders 2 "N5", 1 "N4", 3 "N5" give N4, N5, N5, and the dedup below leaves the chips N4
        // and N5.
        val sortedTags = tags.sortedBy { it.order }

        val listString: MutableList<String> = ArrayList()
        for (tag in sortedTags) {
            // Because this is a Kotlin toString(), a null tag_name would become the text "null".
            listString.add(tag.tag_name.toString())
        }
        // Distinct tag names, keeping the sorted order
        val distinctTagNames: MutableList<String> = ArrayList()
        for (str in listString) {
            if (!distinctTagNames.contains(str)) {
                distinctTagNames.add(str)
            }
        }

        for (item in distinctTagNames) {
            val chip = layoutInflater.inflate(R.layout.single_chip_layout, null, false) as Chip
            chip.text = item
            entryChipGroup.addView(chip)
        }

        // Re-check the chips that were selected last time
        if (listTagSelect.size > 0) {
            if (entryChipGroup != null) {
                // Each chip is compared with every remembered tag name, and a chip whose text
                // matches is checked. Chips with no match keep their inflated state.
                entryChipGroup.children
                    .toList()
                    .forEach { i ->
                        for (j in listTagSelect.indices) {
                            (i as Chip).let {
                                if (it.text.toString() == listTagSelect[j]) {
                                    it.isChecked = listTagSelect[j] == it.text.toString()
                                }
                            }
                        }
                    }
            }
        }


        // listLessonSort is captured by the sort button listener and cleared on each press, so a
        // second press does not stack results.
        val listLessonSort: MutableList<Lesson> = ArrayList()

        btnSort.setOnClickListener {
            listLessonSort.clear()
            // listTagSelect is rebuilt from the checked chips. It therefore always reflects the
            // latest choice, which the next opening of this dialog restores.
            listTagSelect.clear()
            if (entryChipGroup != null) {
                listTagSelect.addAll(entryChipGroup.children
                    .toList()
                    .filter { (it as Chip).isChecked }
                    .map { (it as Chip).text.toString() })
            }

            // A lesson is added once if it carries any selected tag, so a lesson with two
            // selected tags appears once in the result.
            for (i in Common.TopicHolder.lessonListVocabulary.indices) {
                for (value in Common.TopicHolder.lessonListVocabulary[i].tag) {
                    for (n in listTagSelect.indices) {
                        if (listTagSelect[n] == value.tag_name && Common.TopicHolder.lessonListVocabulary[i] !in listLessonSort) {
                            listLessonSort.add(Common.TopicHolder.lessonListVocabulary[i])
                        }
                    }

                }
            }


            // compareValues places a null tp_order before any value, so lessons ordered null, 2, 1
            // come out null, 1, 2.
            val listSort: List<Lesson> = listLessonSort.sortedWith { o1, o2 -> compareValues(o1.tp_order, o2.tp_order) }

            // With no chip checked, the full lesson list is restored. Otherwise the sorted
            // filtered list is sent, and both size branches send the same list.
            if (listTagSelect.size == 0) {
                adapter.sentData(Common.TopicHolder.lessonListVocabulary)
            } else if (listLessonSort.size <= 5) {
                adapter.sentData(listSort)


            } else {
                adapter.sentData(listSort)
            }

            // The dialog closes only after the adapter has received the new list.
            mAlertDialog.dismiss()

        }

        // Window features must be requested before the dialog builds its content, which is why
        // this comes before show().
        mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The transparent background lets the custom dialog_chip layout supply its own look.
        // window is non-null here because create() has already run.
        mAlertDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        mAlertDialog.show()
    }


    /**
     * Each call creates a new non-cancelable progress dialog and stores it in pDialog.
     */
    private fun showProgress() {
        pDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"))
        pDialog.setTitleText("Loading")
        pDialog.setCancelable(false)
        pDialog.show()


    }

    /**
     * pDialog is lateinit, so calling this before showProgress throws
     * UninitializedPropertyAccessException.
     */
    fun hideProgress() {
        pDialog.dismissWithAnimation()

    }


    /**
     * Called through OnClickItemTag when a single tag is tapped. The list is replaced with the
     * lessons carrying that tag, sorted by tp_order.
     */
    override fun onClick(item: String) {
        var lessonsByTag: MutableList<Lesson> = ArrayList()

        Toast.makeText(this, item, Toast.LENGTH_SHORT).show()
        // listTagClicked is cleared in both branches that can follow, even when no lesson matches,
        // so it holds only the tapped tag while this runs.
        listTagClicked.add(item)

        // Unlike the chip dialog, this loop does not skip lessons already added. A lesson that
        // lists the tapped tag twice appears twice.
        for (i in Common.TopicHolder.lessonListVocabulary.indices) {
            for (value in Common.TopicHolder.lessonListVocabulary[i].tag) {
                for (n in listTagClicked.indices) {
                    if (listTagClicked[n] == value.tag_name) {
                        lessonsByTag.add(Common.TopicHolder.lessonListVocabulary[i])
                    }
                }
            }
        }

        // sortedBy is stable, so lessons with the same tp_order keep the order in which they were
        // collected.
        val listSort: List<Lesson> = lessonsByTag.sortedBy {

        it.tp_order
        }



        if (listTagClicked.size == 0) {
            adapter.sentData(adapter.lessons)
        } else if (lessonsByTag.size <= 5) {
            // The list is sent first. listTagSelect is then set to just the tapped tag, so the
            // chip dialog opens with only that chip checked, and listTagClicked is emptied for the
            // next tap.
            adapter.sentData(listSort)
            listTagSelect.clear()
            listTagSelect.add(item)
            listTagClicked.clear()

        } else {
            // This branch does the same as the five-or-fewer case, whatever the size of the
            // result.
            adapter.sentData(listSort)
            listTagSelect.clear()
            listTagSelect.add(item)
            listTagClicked.clear()
        }
    }

}
