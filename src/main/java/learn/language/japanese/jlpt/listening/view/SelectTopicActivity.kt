/*
 * Shows the list of listening topics, lets the user narrow it by tag or search text, and opens
 * MainActivity in learn or practice mode for the chosen topic. All topics live in the shared
 * Common.TopicHolder.topicList. getSupport refills that list on every onResume, then
 * disPlayRCVTopic hands it to whichever TopicAdapter is current. The tag dialog and onClick build
 * filtered copies of the list, and listTagSelect remembers the applied tags so the dialog can show
 * them checked. At creation the screen also asks the server for a version number and may block the
 * screen with an update dialog.
 */
package learn.language.japanese.jlpt.listening.view

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amazic.ads.billing.AppPurchase
import com.amazic.ads.util.Admod
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

import learn.language.japanese.jlpt.listening.R
import learn.language.japanese.jlpt.listening.adapter.OnClickItemTagListener
import learn.language.japanese.jlpt.listening.adapter.TopicAdapter
import learn.language.japanese.jlpt.listening.adapter.checkData
import learn.language.japanese.jlpt.listening.adapter.clickButton
import learn.language.japanese.jlpt.listening.common.Common
import learn.language.japanese.jlpt.listening.databinding.ActivitySelectTopicBinding
import learn.language.japanese.jlpt.listening.model.GetSupportResponse
import learn.language.japanese.jlpt.listening.model.LatestVersionListUpdate
import learn.language.japanese.jlpt.listening.model.data.TagModel
import learn.language.japanese.jlpt.listening.model.data.Topic
import learn.language.japanese.jlpt.listening.network.RetrofitClient
import learn.language.japanese.jlpt.listening.utilt.CheckInternet
import learn.language.japanese.jlpt.listening.utilt.Constants

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SelectTopicActivity : AppCompatActivity(), OnClickItemTagListener {
    /**
     * Read from the "text_change" extra. The onResume adapter's checkNullList uses a value of 1 to
     * skip the empty placeholder once, then resets it to 0.
     */
    private var textChange: Int = 0
    private lateinit var binding: ActivitySelectTopicBinding
    lateinit var topicAdapter: TopicAdapter
    /**
     * Tag names of the filter now applied. The dialog checks the matching chips from this list. It
     * is emptied on each onResume and replaced by btn_sort and by onClick.
     */
    val listTagSelect = arrayListOf<String>()
    /**
     * Collects the tag from onClick. Both branches of onClick that run empty it again, so each
     * call filters by the one tag just clicked.
     */
    private val listTagClicked = arrayListOf<String>()

    var prgDialog: ProgressDialog? = null
    private var languageId: Int = 0

    /**
     * Search text saved in onPause and written back into the search field after getSupport
     * succeeds. onBackPressed empties it.
     */
    private var textViewSearch: String = ""

    lateinit var imgListNull: RelativeLayout
    lateinit var title_suggest: String

    /**
     * The status bar colour is set before super.onCreate. On API 23 and up, getColor is called
     * with the theme overload.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = resources.getColor(R.color.color_F9F3EE, theme)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) window.statusBarColor =
            resources.getColor(R.color.color_F9F3EE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_topic)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_topic)

        // setAdapter must run first. disPlayRCVTopic calls submitList on the lateinit
        // topicAdapter, which would throw UninitializedPropertyAccessException if it were not yet
        // set.
        setAdapter()
        disPlayRCVTopic()

        bindView()

        // The version check does not block the screen. Only an HTTP 200 response is acted on;
        // failures and other codes leave the screen as it is.
        RetrofitClient.getInstance().myApi.getLatestVersionList().enqueue(object : Callback<LatestVersionListUpdate> {
            override fun onFailure(call: Call<LatestVersionListUpdate>, t: Throwable) {
            }

            override fun onResponse(call: Call<LatestVersionListUpdate>, response: Response<LatestVersionListUpdate>) {
                if (response.code() == 200) {
                    checkVersion(response.body()!!.data.version.toInt())
                }
            }
        })

        Admod.getInstance().setOpenActivityAfterShowInterAds(false)

        loadAdsBanner()
    }


    private fun loadAdsBanner() {
        if (Constants.isNetworkAvailable(this) && !AppPurchase.getInstance().isPurchased(this)){
            findViewById<View>(R.id.banner_practice).visibility = View.GONE
        } else{
            findViewById<View>(R.id.banner_practice).visibility = View.GONE
        }
    }

    /**
     * Reads the intent extras and builds the first adapter, which only lives until onResume
     * replaces it. Its checkNullList does nothing, so this adapter never shows the empty
     * placeholder.
     */
    private fun setAdapter() {
        textChange = intent.getIntExtra("text_change", 0)
        languageId = intent.getIntExtra("language", 0)

        imgListNull = findViewById(R.id.img_list_null)

        topicAdapter = TopicAdapter(this, this, this, object : checkData {

            override fun checkNullList() {

            }

            override fun backText() {
            }

            override fun checkListSize() {

            }

            override fun goneItem() {
                imgListNull.visibility = View.GONE

            }

            override fun clearImg() {
                binding.imgListNull.visibility = View.GONE
            }
        }, object : clickButton {

            // Every path here, including the catch, passes the same list, position and key on to
            // startLearn, which stores the key in TopicHolder.
            override fun click_learn(list: List<Topic>, position: Int, key: String) {
                try {
                    if (Constants.isNetworkAvailable(this@SelectTopicActivity) && !AppPurchase.getInstance().isPurchased(this@SelectTopicActivity)) {
                        startLearn(list, position, key)
                    } else {
                        startLearn(list, position, key)
                    }


                } catch (e: Exception) {
                    startLearn(list, position, key)
                }
            }

            override fun click_practice(list: List<Topic>, position: Int, key: String) {
                try {
                    if (Constants.isNetworkAvailable(this@SelectTopicActivity) && !AppPurchase.getInstance().isPurchased(this@SelectTopicActivity)) {
                        startPractice(list, position, key)
                    } else {
                        startPractice(list, position, key)
                    }


                } catch (e: Exception) {
                    startPractice(list, position, key)
                }
            }
        })

    }


    /**
     * The subscription row and the try label are shown only when AppPurchase reports no purchase.
     * This runs only from onCreate, so a purchase made in SubPremiumActivity shows up here only
     * once the activity is created again.
     */
    private fun bindView() {

        val productPurchased = AppPurchase.getInstance().isPurchased(this)
        if (!productPurchased) {
            binding.llSub.visibility = View.VISIBLE
            binding.tvTry.visibility = View.VISIBLE
        } else {
            binding.llSub.visibility = View.GONE
            binding.tvTry.visibility = View.GONE
        }

        binding.llSub.setOnClickListener {
            startActivity(
                Intent(
                    this@SelectTopicActivity,
                    SubPremiumActivity::class.java
                )
            )

        }

        // The rate-us view opens the same SubPremiumActivity as the subscription row.
        binding.tvRateUs.setOnClickListener {
            startActivity(
                Intent(
                    this@SelectTopicActivity,
                    SubPremiumActivity::class.java
                )
            )
        }

        // Empties the search field and hides the placeholder before the tag dialog opens.
        binding.chipBtn.setOnClickListener {
            binding.imgListNull.visibility = View.GONE
            binding.searchView.setText(null)
            openDialogSort()
        }


        binding.ivSearch.setOnClickListener {

            // The filter runs only with a network connection, using the trimmed text, so "  N5 "
            // filters by "N5". When offline, only the placeholder is hidden and the list stays as
            // it is.
            if (topicAdapter != null && CheckInternet(this).haveNetworkConnection()) {
                topicAdapter.getFilter().filter(binding.searchView.text.toString().trim())

            } else {
                binding.imgListNull.visibility = View.GONE

            }

        }

        binding.ivBack.setOnClickListener { onBackPressed() }

    }

    /**
     * Submits the shared list object itself, not a copy, and attaches the adapter again. This is
     * called from onCreate and after each getSupport refill. A non-empty list hides the
     * placeholder; an empty one leaves its visibility unchanged.
     */
    private fun disPlayRCVTopic() {
        binding.rcvTopic.layoutManager =
            LinearLayoutManager(this@SelectTopicActivity)

        topicAdapter.submitList(Common.TopicHolder.topicList)

        binding.rcvTopic.adapter = topicAdapter

        if (Common.TopicHolder.topicList.size > 0) {
            imgListNull.visibility = View.GONE
        }
    }


    /**
     * Hides the topic list behind a spinner and "loading" text until the support request returns.
     * It then copies the Japanese topics into the shared holder.
     */
    private fun getSupport() {
        findViewById<ProgressBar>(R.id.progress_load).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.tv_loading).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rcv_topic).visibility = View.GONE

        val call = RetrofitClient
            .getInstance().myApi.getSupport()

        call.enqueue(object : Callback<GetSupportResponse> {
            override fun onFailure(call: Call<GetSupportResponse>, t: Throwable) {
                // The spinner is hidden online and offline alike, so the screen is not left loading.
                if (findViewById<ProgressBar>(R.id.progress_load) != null){
                    findViewById<ProgressBar>(R.id.progress_load).visibility = View.GONE
                    findViewById<AppCompatTextView>(R.id.tv_loading).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rcv_topic).visibility = View.VISIBLE

                }
            }

            override fun onResponse(
                call: Call<GetSupportResponse>,
                response: Response<GetSupportResponse>
            ) {
                // When a response does arrive, the spinner is hidden only if a network connection
                // is reported at that moment.
                if (Constants.isNetworkAvailable(this@SelectTopicActivity)){
                    if (findViewById<ProgressBar>(R.id.progress_load) != null){
                        findViewById<ProgressBar>(R.id.progress_load).visibility = View.GONE
                        findViewById<AppCompatTextView>(R.id.tv_loading).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rcv_topic).visibility = View.VISIBLE

                    }
                }
                // The entry is matched by the exact name "Japanese", and its code becomes
                // chosenLanguage. If no entry matches, the list stays empty, as cleared in
                // onResume. If several match, each one clears and refills the list, so the last
                // one wins.
                if (response.code() == 200) {
                    val languages = response.body()!!.data
                    for (item in languages) {
                        if (item.name == "Japanese") {
                            Common.TopicHolder.chosenLanguage = item.code
                            // Cleared here too, so two responses in flight at once do not both
                            // append their topics.
                            Common.TopicHolder.topicList.clear()
                            for (topic in item.topic) {
                                Common.TopicHolder.topicList.add(topic)
                            }

                            disPlayRCVTopic()
                        }
                    }

                    // Puts back the search text that onPause saved.
                    binding.searchView.setText(textViewSearch)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Empties the shared list before getSupport refills it. The new adapter below is attached
        // before the response arrives, because Retrofit delivers callbacks on the main thread
        // after this method returns.
        Common.TopicHolder.topicList.clear()
        binding.imgListNull.visibility = View.GONE
        // With this emptied, the tag dialog opens with no chip checked after the screen comes
        // back.
        listTagSelect.clear()
        getSupport()
        // This replacement adapter's checkNullList shows the empty placeholder, unlike the one
        // built in setAdapter.
        topicAdapter = TopicAdapter(this, this, this, object : checkData {
            override fun checkNullList() {
                // Opened with "text_change" == 1: skip the empty placeholder once
                if (textChange == 1) {
                    textChange = 0
                } else {
                    imgListNull.visibility = View.VISIBLE
                }
            }

            override fun backText() {
            }

            override fun checkListSize() {

            }

            override fun goneItem() {
                imgListNull.visibility = View.GONE
            }

            override fun clearImg() {
                binding.imgListNull.visibility = View.GONE

            }
        }, object : clickButton {
            override fun click_learn(list: List<Topic>, position: Int, key: String) {
                try {
                    if (Constants.isNetworkAvailable(this@SelectTopicActivity) && !AppPurchase.getInstance().isPurchased(this@SelectTopicActivity)) {
                        startLearn(list, position, key)
                    } else {
                        startLearn(list, position, key)
                    }


                } catch (e: Exception) {
                    startLearn(list, position, key)
                }
            }

            override fun click_practice(list: List<Topic>, position: Int, key: String) {
                try {
                    if (Constants.isNetworkAvailable(this@SelectTopicActivity) && !AppPurchase.getInstance().isPurchased(this@SelectTopicActivity)) {
                        startPractice(list, position, key)
                    } else {
                        startPractice(list, position, key)
                    }


                } catch (e: Exception) {
                    startPractice(list, position, key)
                }
            }


        })
        binding.rcvTopic.adapter = topicAdapter
    }

    /**
     * Hides the placeholder before the restart and the onResume that follows.
     */
    override fun onRestart() {
        binding.imgListNull.visibility = View.GONE
        super.onRestart()
    }

    /**
     * Leaves the shared topic list empty once this screen is destroyed.
     */
    override fun onDestroy() {
        Common.TopicHolder.topicList.clear()
        super.onDestroy()
    }


    /**
     * Saved here so that getSupport can restore the text after the next onResume.
     */
    override fun onPause() {
        super.onPause()
        textViewSearch = binding.searchView.text.toString()
    }

    /**
     * Drops the saved search text when the user leaves with back.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        textViewSearch = ""

    }

    /**
     * Builds one chip for each distinct tag name across all topics, ordered by the tags' order
     * field. Chips named in listTagSelect are checked, and the sort button applies the checked
     * set. Example: topic A has [N4 (order 2)] and topic B has [N5 (order 1), N4 (order 2)]. The
     * chips are then N5, N4.
     */
    private fun openDialogSort() {


        val dialogLayout = layoutInflater.inflate(R.layout.dialog_chip, null)
        val builder = AlertDialog.Builder(this)
        builder.setView(dialogLayout)
        val dialog = builder.create()

        val entry_chip_group = dialogLayout.findViewById<ChipGroup>(R.id.entry_chip_group)
        val btn_sort = dialogLayout.findViewById<ImageView>(R.id.btn_sort)


        //full column list TAG
        val listTagTemp = arrayListOf<TagModel>()

        for (i in 0 until Common.TopicHolder.topicList.size) {
            for (tag in Common.TopicHolder.topicList.get(i).tag) {

                listTagTemp.add(tag)
            }

        }


        // sortedBy is stable, so tags with equal order keep their topic-by-topic order.
        val listTag = listTagTemp.sortedBy { x -> x.order }


        //column list TAG
        val listOrderTemp = arrayListOf<String>()
        // listTagTemp and listTag have the same size, so every sorted tag is visited.
        for (i in 0..listTagTemp.size - 1) {

            listOrderTemp.add(listTag[i].tag_name.toString())


        }

        //distinct
        val listOrder = arrayListOf<String>()
        // The first occurrence of each name is kept. Because the list is already sorted, each chip
        // sits at the lowest order value any tag of that name has.
        for (i in 0..listOrderTemp.size - 1) {
            if (!listOrder.contains(listOrderTemp.get(i)))
                listOrder.add(listOrderTemp.get(i))

        }

        for (i in listOrder) {
            val chip: Chip =
                layoutInflater.inflate(R.layout.single_chip_layout, null, false) as Chip
            chip.setText(i.toString())

            entry_chip_group.addView(chip)

        }


        // Brings back the previous selection by matching chip text to the saved names.
        if (listTagSelect.size > 0)

            if (entry_chip_group != null) {
                entry_chip_group.children.toList().forEach {

                    for (i in 0..listTagSelect.size - 1) {
                        if ((it as Chip).getText().toString() == listTagSelect.get(i)) {
                            it.isChecked = true
                        }
                    }
                }
            }

        // Created once per dialog and cleared on each press of the sort button.
        val listTopicSort = arrayListOf<Topic>()


        btn_sort.setOnClickListener {
            // listTagSelect is rebuilt from the chips checked at this press, so the next dialog
            // shows the same selection.
            listTagSelect.clear()
            listTopicSort.clear()


            if (entry_chip_group != null) {
                entry_chip_group.children.toList().filter { (it as Chip).isChecked }
                    .forEach { listTagSelect.add((it as Chip).getText().toString()) }

            }


            // A topic is added once if it carries any selected tag. A topic tagged with both N5
            // and N4, with both chips checked, is listed once.
            for (i in 0..Common.TopicHolder.topicList.size - 1) {
                for (tag in Common.TopicHolder.topicList.get(i).tag) {
                    for (x in 0..listTagSelect.size - 1) {
                        if (listTagSelect.get(x) == tag.tag_name && Common.TopicHolder.topicList.get(i) !in listTopicSort) {
                            listTopicSort.add(Common.TopicHolder.topicList.get(i))

                        }
                    }
                }

            }
            // sortedWith returns a new list ordered by tp_order. Ties keep their order from the
            // shared list.
            var listSorted =
                listTopicSort.sortedWith { o: Topic, t1: Topic ->
                    compareValues(o.tp_order, t1.tp_order)

                }

            // With no chip checked, the full shared list is shown again.
            if (listTagSelect.size == 0) {
                topicAdapter.submitList(Common.TopicHolder.topicList)
            } else if (listTopicSort.size <= 5) {
                topicAdapter.submitList(listSorted)
            } else {
                topicAdapter.submitList(listSorted)
            }

            dialog.dismiss()

        }

        // requestWindowFeature has to be called before show, because the dialog's content is
        // installed when it is shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()

    }

    /**
     * Called by the adapter when a tag is tapped. The list is filtered to the topics carrying that
     * tag and sorted by tp_order. The tag is also stored in listTagSelect, so the dialog later
     * opens with that chip checked.
     */
    override fun onClick(item: String) {
        Toast.makeText(this, item, Toast.LENGTH_SHORT).show()
        listTagClicked.add(item)

        var listTopicSort = arrayListOf<Topic>()



        for (i in 0..Common.TopicHolder.topicList.size - 1) {
            for (tag in Common.TopicHolder.topicList.get(i).tag) {
                for (x in 0..listTagClicked.size-1) {
                    if (listTagClicked.get(x) == tag.tag_name) {
                        listTopicSort.add(Common.TopicHolder.topicList.get(i))

                    }
                }
            }
        }


        // sortedBy returns a new ascending list. Topics with an equal tp_order keep their order
        // from the shared list.
        var listSorted =
            listTopicSort.sortedBy { x -> x.tp_order }

        // Never true, because item was just added. Both later branches leave listTagSelect as
        // [item] and empty listTagClicked.
        if (listTagClicked.size == 0) {
            topicAdapter.submitList(Common.TopicHolder.topicList)
        } else if (listTopicSort.size <= 5) {
            topicAdapter.submitList(listSorted)
            listTagSelect.clear()
            listTagSelect.add(item)
            listTagClicked.clear()

        } else {
            topicAdapter.submitList(listSorted)
            listTagSelect.clear()
            listTagSelect.add(item)
            listTagClicked.clear()

        }
    }




    /**
     * Only a server version above 104 opens the update dialog. For example, 105 shows it and 104
     * does not.
     */
    fun checkVersion(version: Int) {
        if (104 < version) {
            showDialog()
        }
    }

    /**
     * The dialog can't be dismissed by back or by a touch outside it. btn_yes opens the store page
     * for Constants.Package_Name. If no app handles the market scheme, ActivityNotFoundException
     * is thrown and caught, and the web store page opens instead.
     */
    private fun showDialog() {
        val inflater = LayoutInflater.from(this@SelectTopicActivity)
        val view = inflater.inflate(R.layout.dialog_update, null)
        val dialogupdate = AlertDialog.Builder(this@SelectTopicActivity)
            .setView(view).create()

        dialogupdate.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogupdate.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialogupdate.setCanceledOnTouchOutside(false)
        dialogupdate.setCancelable(false)

        dialogupdate.show()

        view.findViewById<Button>(R.id.btn_yes).setOnClickListener {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + Constants.Package_Name)
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + Constants.Package_Name)
                    )
                )
            }
            // After the store is launched, every activity of this task below and including this
            // one is finished.
            finishAffinity()
        }
    }

    /**
     * The chosen key, topic id and learn type are written to the shared holder before MainActivity
     * starts. The "learn" and "check" extras are 1. The "position" extra carries the topic's id,
     * not the list index: if index 3 holds the topic with id 42, the extra is "42".
     */
    private fun startLearn(list: List<Topic>, position: Int, key: String) {
            val intent = Intent(this@SelectTopicActivity, MainActivity::class.java)
            intent.putExtra("learn", 1)
            intent.putExtra("check", 1)
            Common.TopicHolder.key = key
            Common.TopicHolder.chosenTopic = list.get(position).id.toString()
            Common.TopicHolder.type = Constants.TypeLearn
            intent.putExtra("topic_name", list.get(position).name)
            intent.putExtra("position", list.get(position).id.toString())
        intent.putExtra(Constants.TypeIntent, Constants.TypeLearn)
        intent.putExtra(Constants.CheckType, Constants.TypeLearn)
            startActivity(intent)

    }

    /**
     * Same as startLearn, but for practice. "learn" and "check" are -1, the type is TypePractice,
     * and the topic's lesson and guide text are added as extras.
     */
    private fun startPractice(list: List<Topic>, position: Int, key: String) {

        val intent = Intent(this@SelectTopicActivity, MainActivity::class.java)
            intent.putExtra("learn", -1)
            intent.putExtra("check", -1)
            Common.TopicHolder.key = key
            Common.TopicHolder.chosenTopic = list.get(position).id.toString()
            Common.TopicHolder.type = Constants.TypePractice
            intent.putExtra("topic_name", list.get(position).name)
            intent.putExtra("lesson_content", list.get(position).lesson)
            intent.putExtra("guide_content", list.get(position).topic_guide)
            intent.putExtra("position", list.get(position).id.toString())
          intent.putExtra(Constants.TypeIntent, Constants.TypePractice)
        intent.putExtra(Constants.CheckType, Constants.TypePractice)
            startActivity(intent)


    }


    lateinit var mInterstitialAdLearn: InterstitialAd
    lateinit var mInterstitialAdPractice: InterstitialAd
}
