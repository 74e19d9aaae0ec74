/*
 * Runs a spoken chat lesson for the chosen topic. A server API reached through RetrofitClient
 * returns bot messages, which are listed in a RecyclerView; each message is turned into a
 * presigned Polly MP3 URL on a MyAsyncTask and queued on an ExoPlayer. The user answers through
 * the platform speech recognizer, the keyboard or the command buttons, and every answer goes
 * through botTalk, which restarts an idle countdown and appends the bot's reply. The countdown
 * runs on a HandlerThread and sends a hidden "next" command after the server-given waiting time
 * passes with no user action. When playback ends, a pair of counters, the permission flags and the
 * mic switch decide whether the buttons come back and whether the recognizer opens again.
 */
package learn.language.japanese.jlpt.listening.view

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Parcelable
import android.provider.Settings
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.pedant.SweetAlert.SweetAlertDialog

import com.amazic.ads.billing.AppPurchase
import com.amazic.ads.util.AppOpenManager
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.regions.Regions
import com.amazonaws.services.polly.AmazonPollyPresigningClient
import com.amazonaws.services.polly.model.OutputFormat
import com.amazonaws.services.polly.model.SynthesizeSpeechPresignRequest
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.util.Log

import java.net.URL
import java.util.Locale

import learn.language.japanese.jlpt.listening.R
import learn.language.japanese.jlpt.listening.adapter.MessageListAdapter
import learn.language.japanese.jlpt.listening.adapter.OnClickFeedback
import learn.language.japanese.jlpt.listening.common.Common
import learn.language.japanese.jlpt.listening.databinding.ActivityMainBinding
import learn.language.japanese.jlpt.listening.model.BotTalkResponseXX
import learn.language.japanese.jlpt.listening.model.CheckDataApiModel
import learn.language.japanese.jlpt.listening.model.Message
import learn.language.japanese.jlpt.listening.model.MsgXXX
import learn.language.japanese.jlpt.listening.model.UpdateSaveOptionResponse
import learn.language.japanese.jlpt.listening.network.RetrofitClient
import learn.language.japanese.jlpt.listening.utilt.Constants
import learn.language.japanese.jlpt.listening.utilt.CustomAlertDialog
import learn.language.japanese.jlpt.listening.utilt.IsendDataListener

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements OnClickFeedback so MessageListAdapter can call back into it; the same instance is
 * passed to every adapter created here, both as context and as the listener.
 */
class MainActivity : AppCompatActivity(), OnClickFeedback {
    private val TAG = "MainActivity"

    /**
     * Worker thread whose looper runs only the idle countdown runnable. It is started once in
     * startHandlerThread and quit in onDestroy, so every timer post must happen between those two
     * calls.
     */
    private val handlerThread = HandlerThread("threadWorker")

    /**
     * Set to System.currentTimeMillis() each time a 200 reply from botTalk has been parsed and its
     * messages added.
     */
    var timeEnd = 0L
    /**
     * Written in the botTalk callback and read by the player listener. Retrofit delivers enqueue
     * callbacks on the main thread on Android, and the ExoPlayer listener runs on the thread that
     * built the player, so both counters are touched from the main thread only.
     */
    private var iResponseMessageCount = 0
    private var iPlayMessageDoneCount = 0

    // on below line we are creating variables.
    lateinit var speechRecognizerIntent: Intent
    /**
     * Locale tag used by the idle runnable to read R.string.command_next, so the automatic "next"
     * text does not depend on the device language.
     */
    internal var language_code = "ja"
    /**
     * Built by initCredentials in bindView and rebuilt on every onResume. getAudioStreamUrl reads
     * it from MyAsyncTask's background thread, so it must be assigned before the first task runs.
     */
    lateinit var client: AmazonPollyPresigningClient
    /**
     * Overwritten by every getAudioStreamUrl call and read straight back for the presigned URL, so
     * its value only matters within that one call.
     */
    lateinit var synthesizeSpeechPresignRequest: SynthesizeSpeechPresignRequest
    lateinit var binding: ActivityMainBinding
    /**
     * The single list instance handed to every MessageListAdapter built here. Items are added in
     * place and followed by notifyDataSetChanged, so the view refreshes without a new adapter;
     * switching mode clears it before saveOptions loads new messages.
     */
    lateinit var messageList: ArrayList<Message>
    lateinit var pDialog: SweetAlertDialog
    /**
     * Used only by makeRequest. onRequestPermissionsResult reacts only to codes 1111 and 1112, so
     * a denial under this code shows neither the toast nor the settings dialog.
     */
    private val RECORD_REQUEST_CODE = 101

    // Cognito identity pool id
    val COGNITO_POOL_ID = "YOUR_COGNITO_IDENTITY_POOL_ID"

    // This is variable for region
    val MY_REGION = Regions.US_EAST_2

    /**
     * The mode opposite to the one the activity was opened in. checkData sends it to ask whether
     * that other mode has content. It stays empty when typeIntent matches neither mode.
     */
    private var typeCheck = ""
    /**
     * Read from the TypeIntent extra with toString(), so a missing extra becomes the text "null"
     * and matches neither Constants.TypeLearn nor Constants.TypePractice.
     */
    private var typeIntent = ""
    /**
     * Read from the CheckType extra. It overrides the mode-button label set from typeIntent and
     * sets checkButtonLearnOrPractice, which the error dialog uses.
     */
    private var checkType = ""

    private var isKeyboardMode = false
    /**
     * Becomes true in sendMessage and sendHiddenMessage. It goes back to false only when a
     * playback end finds both message counters equal.
     */
    private var isSendingMessageMode = false
    /**
     * Set true when MessageListAdapter reports a translate tap through onClick, and set back to
     * false at the start of every playUrlAudio.
     */
    private var clickTranslate = false
    /**
     * Built in bindView and replaced inside playUrlAudio whenever the current instance has reached
     * STATE_ENDED, so code holding an older reference may point at a released player.
     */
    lateinit var player: SimpleExoPlayer

    lateinit var mediaPlayer: MediaPlayer
    /**
     * Set true while audio plays, during onStop and when a help dialog closes; set false when a
     * playback end re-enables the mic button.
     */
    private var isDisableMic = true

    /**
     * `numberWaiting` is the full countdown length in timer ticks taken from `time_waiting`.
     * `number` is the remaining count decremented by the timer.
     */
    var numberWaiting = 0
    var number = 0
    /**
     * Its parity picks the adapter mode in the only-listen toggle. It starts at 1, which is the
     * normal view. Example: the first tap makes it 2, 2 % 2 = 0, so the listen-only adapter is
     * used; the next tap makes 3 and brings back the normal one. saveOptions resets it to 1
     * because it always installs the normal adapter.
     */
    private var countBtn = 1

    /**
     * Raised once when the activity opens in learn mode and again when the error dialog switches
     * to practice. showDialogErrorData offers the switch only while the count is exactly 1, so the
     * switch is offered at most once.
     */
    var clickLearn = 0

    var clickPractice = 0
    /**
     * Follows checkType, not the current TopicHolder.type. It decides whether showDialogErrorData
     * looks at clickLearn (true) or clickPractice (false).
     */
    private var checkButtonLearnOrPractice = true
    /**
     * 1 when checkData learned that the other mode has data (server data not 0). It is 0 after a
     * zero answer or a network failure, and keeps its old value after a non-200 answer.
     * showDialogToLearnOrPractice offers the switch only when it is 1.
     */
    var callApi = 0
    var numberButtonClick = 1
    /**
     * Becomes 1 in makeRequest. In every mic check, the mic is allowed when this is 0, or when
     * both this and checkRecordPermission are 1.
     */
    private var checkMakeRequestPermission = 0
    /**
     * Set to 1 whenever the exit dialog opens, even if the user picks "No". Nothing here sets it
     * back, so from then on a playback end no longer opens the recognizer or shows the volume
     * toast.
     */
    private var checkOnPause = 0
    /**
     * Read in the mic checks but not assigned in this class. While it is 0 after a request has
     * been made, the mic button is disabled on resume and at each playback end.
     */
    private var checkRecordPermission = 0
    private var checkErrorData = true

    /**
     * One tick chain at a time: every restart calls removeCallbacks(runnable) before posting, so
     * two chains never count `number` down together.
     */
    lateinit var runnable: Runnable;
    lateinit var handler: Handler

    companion object{
        /**
         * Companion field, so it is shared by all instances. It points at the progress bar of the
         * activity whose startHandlerThread ran last.
         */
        lateinit  var progressBar: ProgressBar
        /**
         * Shared across instances like progressBar. It is cleared when audio reaches STATE_READY
         * and set again when playback ends, on onRestart, and when a content, guide or help dialog
         * reports sentData.
         */
        var checkSpeak = true
    }
    /**
     * Result of the last checkVolumeDevice call. At a playback end with the auto-mic switch off, a
     * true value shows the volume_to_low toast.
     */
    var checkVolume = false

    var maxVolume = 0
    var currentVolume = 0;
    lateinit var am: AudioManager

    /**
     * Set to 1 once the user chooses "Go to setting". From then on every onResume calls
     * enableAppResumeWithActivity to undo the disable done before leaving for the settings screen.
     */
    var checkClickGoToSetting = 0

    /**
     * Built once in checkPermissionMain and shown again from onRequestPermissionsResult for each
     * denied request 1111 or 1112.
     */
    lateinit var alertDialog: AlertDialog

    /**
     * Raised by one for each visible or hidden message sent.
     */
    var messageTime = 0


    /**
     * The order matters: binding must exist before setback uses binding.toolbar, and
     * startHandlerThread must create `handler` before bindView posts the countdown runnable to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // DataBindingUtil.setContentView inflates the layout and returns its binding. Every view
        // used later is reached through this binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        setback()
        checkPermissionMain()

        startHandlerThread()
        bindView()

    }


    /**
     * Requests RECORD_AUDIO with code 1111 when it is not granted, then builds the settings dialog
     * either way. The dialog is shown later, only when a permission result reports a denial.
     */
    private fun checkPermissionMain(){
        if (ActivityCompat.checkSelfPermission(
                this@MainActivity,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            //Give user option to still opt-in the permissions
            ActivityCompat.requestPermissions(
                this@MainActivity,
                arrayOf(Manifest.permission.RECORD_AUDIO),
                1111
            )

        }
        alertDialog = AlertDialog.Builder(this@MainActivity).create()
        alertDialog.setTitle("Grant Permission")
        alertDialog.setCancelable(false)
        alertDialog.setMessage("Please grant all permissions to access additional functionality.")
        alertDialog.setButton(
            AlertDialog.BUTTON_POSITIVE, "Go to setting"
        ) { _, _ ->

            alertDialog.dismiss()
            checkClickGoToSetting = 1
            // Turns off the app-open resume handling for this activity while the user is in the
            // system settings screen; onResume turns it back on when checkClickGoToSetting is 1.
            AppOpenManager.getInstance().disableAppResumeWithActivity(MainActivity::class.java)
            requestPermissions(
                arrayOf(Manifest.permission.RECORD_AUDIO),
                1112
            )

            // Opens this app's page in system settings. The "package" URI built from the package
            // name tells the settings screen which app to show.
            val i = Intent(
                Settings
                    .ACTION_APPLICATION_DETAILS_SETTINGS
            )
            i.data = Uri.fromParts(
                "package",
                this@MainActivity.applicationContext.packageName, null
            )
            this@MainActivity.startActivity(i)

        }
    }

    /**
     * Counts the denied entries in grantResults. For requests 1111 and 1112, one or more denials
     * shows a toast and the settings dialog. An empty grantResults, as when the request is
     * cancelled, counts 0 denials and shows nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        var deniedCount = 0

        for (i in grantResults) {
            if (i == PackageManager.PERMISSION_DENIED) {
                deniedCount++
            }
        }

        if (requestCode == 1111 || requestCode == 1112) {
            if (deniedCount > 0) {
                Toast.makeText(baseContext, "Permission is denied", Toast.LENGTH_SHORT).show()
                alertDialog.show()
            }

        }

    }


    // Start HandlerThread and assignment for variable
    private fun startHandlerThread() {
        progressBar = binding.progressBar

        handlerThread.start()
        // The thread has to be started first, because HandlerThread.getLooper returns null for a
        // thread that is not alive yet, and the Handler needs its looper.
        handler = Handler(handlerThread.looper)

    }


    /**
     * saveOptions and checkData are enqueued first, but their Retrofit callbacks run on the main
     * thread only after this method and onCreate return. So `player`, the listeners and the
     * runnable are already set up when saveOptions' response uses them.
     */
    private fun bindView() {

        messageList = arrayListOf()
        binding.recyclerGchat.setHasFixedSize(true)
        binding.recyclerGchat.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // Scroll the chat view to the last message when its layout changes
        setEventChatviewContentChange()

        // call API Topic
        saveOptions()


        // The two extras decide the initial mode: typeIntent sets the other mode for checkData and
        // bumps a click counter; checkType sets the button label and checkButtonLearnOrPractice.
        typeIntent = intent.getStringExtra(Constants.TypeIntent).toString()
        checkType = intent.getStringExtra(Constants.CheckType).toString()

        // Maps each mode to its opposite. Example: opening in learn mode sets typeCheck to
        // practice, so checkData asks whether practice content exists for the chosen topic.
        if (typeIntent == Constants.TypeLearn) {
            typeCheck = Constants.TypePractice
        }
        if (typeIntent == Constants.TypePractice) {
            typeCheck = Constants.TypeLearn
        }


        // check whether the other mode has data
        checkData(Common.TopicHolder.chosenTopic, typeCheck)

        // on below line we are adding action listener to our mic button.
        setEventMicAndKeyboardClick()

        // Event Click command Button
        setEventCommandButtonClick()

        initCredentials()

        // exo player, play audio stream

        player = SimpleExoPlayer.Builder(this@MainActivity).build()
        // EventLogger writes the player's events to logcat under its default tag.
        player.addAnalyticsListener(EventLogger(null));

        // When the device has no speech recognition service, opens the store page of the package
        // named in the code through a market: URI. If no store app can handle that, it uses the
        // web URL instead.
        if (!SpeechRecognizer.isRecognitionAvailable(this)) {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + "com.google.android.googlequicksearchbox")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + "com.google.android.googlequicksearchbox")
                    )
                )
            }
        }

        // Created from R.raw.ting_media and released in onDestroy.
        mediaPlayer = MediaPlayer.create(this, R.raw.ting_media)

        // Timer tick. It runs on the handler thread, counts `number` down by one about once a
        // second, and sends the "next" command only at the moment the count reaches exactly 0.
        // `number` starts at 0, so the first tick makes it -1 and nothing fires until a reset sets
        // it from `numberWaiting`. Example: with `numberWaiting` 30, a reset followed by an
        // immediate post lowers it to 29 at once, so "next" goes out about 29 seconds later if
        // nothing resets it again.
        runnable = Runnable() {
            // Removing before reposting keeps exactly one pending tick, even if this run was
            // started by a direct post while another delayed post was still queued.
            handler.removeCallbacks(runnable)
            number--
            if (number == 0) {
                // no user action before the waiting time ran out
                runOnUiThread {
                    // The automatic command uses `language_code` resources rather than the device
                    // locale that the command buttons use. It goes through `sendHiddenMessage`, so
                    // no user bubble is added to the chat.
                    sendHiddenMessage(getResStringLanguage(R.string.command_next, language_code))
                }
            }

            // The chain reposts itself every 1000 ms until a removeCallbacks call stops it: in
            // botTalk, onClick, the menu items, onStop, back press, the exit dialog, or a touch
            // reset.
            handler.postDelayed(runnable, 1000)
        }
        handler.post(runnable)

        // The mode button always shows the name of the other mode. Example: opened in learn mode,
        // it reads "practice" and clickLearn becomes 1.
        if (typeIntent == Constants.TypeLearn) {
            binding.btnToPractice.text = resources.getString(R.string.practice)
            clickLearn++

        } else if (typeIntent == Constants.TypePractice) {
            binding.btnToPractice.text = resources.getString(R.string.learn)
            clickPractice++
        }
        // Runs after the typeIntent block, so a recognised checkType wins over the label set
        // there.
        if (checkType == Constants.TypeLearn) {
            checkButtonLearnOrPractice = true
            binding.btnToPractice.text = resources.getString(R.string.practice)

        } else if (checkType == Constants.TypePractice) {
            checkButtonLearnOrPractice = false
            binding.btnToPractice.text = resources.getString(R.string.learn)

        }

        // Stops any clip that MessageListAdapter is playing, then opens the recognizer only if the
        // toggle is now checked and the permission flags allow it.
        binding.ivVoice.setOnClickListener {

            if (MessageListAdapter.player != null) {
                MessageListAdapter.player.stop()
            }
            if (binding.ivVoice.isChecked) {
                // get permission
                if (checkMakeRequestPermission == 1 && checkRecordPermission == 1 || checkMakeRequestPermission == 0) {
                    disPlayMicDialog()
                }
            }

        }
    }


    private fun setback() {
        setSupportActionBar(binding.toolbar)

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true)
        }
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back_chatbox)
        }

        // The toolbar's back arrow opens the same exit dialog as the back button; it does not
        // finish the activity by itself.
        binding.toolbar.setNavigationOnClickListener { showDialog() }

        // The "topic_name" extra becomes the title; when it is missing the title is null.
        val title = intent.getStringExtra("topic_name")

        actionBar?.setTitle(title)

    }


    // enabling the microphone and  a speech dialog will open up in which we have to speak and in the background our speech to text converter will work.
    private fun disPlayMicDialog() {
        // on below line we are calling speech recognizer intent.
        speechRecognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // on below line we are passing language model
        speechRecognizerIntent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        // on below line we are passing language
        speechRecognizerIntent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE,
            Common.TopicHolder.chosenLanguage
        )

        // on below line we are specifying a prompt message.
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak something...")
        // Launches with request code 1, the only code onActivityResult handles. If no activity can
        // handle the recognizer intent, the exception is only logged and no message is sent.
        try {
            // on below line we are starting
            // our activity and passing our request code.
            startActivityForResult(speechRecognizerIntent, 1);
        } catch (e: ActivityNotFoundException) {
            // on below line we are handling error.
            Log.d(TAG, e.message.toString())
        }
    }

    /**
     * Only code 1 with RESULT_OK and data is handled. A cancelled or failed recognition sends
     * nothing and leaves the chat unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // in this method we are checking request
        // code with our result code.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            val res: ArrayList<String> =
                data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)!!

            // EXTRA_RESULTS is ordered from most to least likely, so only the top transcription is
            // sent.
            sendMessage(res[0])
        }
    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        // Any touch on the screen restarts the idle countdown, so "next" is only sent after
        // `numberWaiting` ticks with no user action.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN resets the count, so a drag or a long press counts as one action.
            handler.removeCallbacks(runnable)
            number = numberWaiting
            handler.post(runnable);
        }
        return super.dispatchTouchEvent(ev)

    }


    /**
     * Empty text is ignored. Otherwise the text is added as a user bubble (last flag false, while
     * server replies use true), shown in tvSpeakText, and sent through botTalk, whose reply
     * arrives later on the main thread.
     */
    private fun sendMessage(content: String) {
        if (content.isNotEmpty()) {
            isSendingMessageMode = true
            binding.ivVoice.isChecked = false

            messageTime += 1


            // add message to our message list
            messageList.add(
                Message(
                    content,
                    "",
                    "",
                    "",
                    "",
                    false
                )
            )

            // call api
            botTalk(content)

            binding.tvSpeakText.text = content
            binding.recyclerGchat.adapter?.notifyDataSetChanged()
        }

    }

    /**
     * Same path as sendMessage without the chat bubble or tvSpeakText. The command reaches the
     * server and only the bot's reply appears in the list.
     */
    internal fun sendHiddenMessage(content: String) {
        if (content.isNotEmpty()) {
            isSendingMessageMode = true
            binding.ivVoice.isChecked = false
            messageTime += 1
            // call api
            botTalk(content)
            binding.recyclerGchat.adapter?.notifyDataSetChanged()
        }

    }

    // below is the function for cognitio initial.
    private fun initCredentials() {
        // now create object of CognitoCachingCredentialsProvider class and make a function call for
        // CognitoCachingCredentialsProvider and pass three parameters context, id and region to it.
        val credentialsProvider = CognitoCachingCredentialsProvider(
            applicationContext, COGNITO_POOL_ID,
            MY_REGION
        )

        // create a client using credential provider.
        // now create an instance of aws client and make a call to AmazonPollyPresigningClient
        // and pass credentialProvider to it.
        client = AmazonPollyPresigningClient(credentialsProvider)
    }


    // extract url to play audio file.
    private fun getAudioStreamUrl(content: String): URL {
        // Runs on MyAsyncTask's background thread. It only signs a request for an MP3 of `content`
        // in the chosen voice and language and returns that URL; the audio is fetched later by the
        // player streaming the URL.
        var voiceId = "Joanna"

        // use the Japanese voice when the language code contains "jp".
        if (Common.TopicHolder.chosenLanguage.lowercase().contains("jp")) {
            voiceId = "Mizuki"
        }

        // create a new try/catch block for handling exception.
        try {
            // on below line we are initializing our synthesize speech presign request and
            // passing our text, voice id and output format to it.
            synthesizeSpeechPresignRequest =
                SynthesizeSpeechPresignRequest() // Set text to synthesize.
                    .withText(content) // Set voice selected by the user.
                    .withVoiceId(voiceId) // Set language code for selected language.
                    .withLanguageCode(Common.TopicHolder.chosenLanguage)
                    .withOutputFormat(OutputFormat.Mp3)
        } catch (e: Exception) {
            // handle any exception that occurs.
            Log.e("getAudioStreamUrlError", e.toString())
        }

        // in below line we are passing our synthesised speech presign
        // request to our AWS client to get URL of our audio.
        return client.getPresignedSynthesizeSpeechUrl(synthesizeSpeechPresignRequest)

    }


    /**
     * Calls makeRequest only when RECORD_AUDIO is not granted, so checkMakeRequestPermission stays
     * 0 when the permission is already held.
     */
    private fun checkPermissions() {
        // below line is use to check if we have audio recording permission or not.
        val permission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)

        // below line is use to check
        // if our permission is not granted.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // if permission is not granted we are
            // calling a method to request permissions.
            makeRequest()
        }
    }


    private fun makeRequest() {
        // below line is use to request
        // the permission for audio recording.
        ActivityCompat.requestPermissions(
            this, arrayOf(Manifest.permission.RECORD_AUDIO), RECORD_REQUEST_CODE
        )
        // Marks that this activity made its own request. From then on the mic is allowed only
        // while checkRecordPermission is also 1.
        checkMakeRequestPermission = 1
    }


    /**
     * Loads the opening messages for TopicHolder.key, chosenTopic and type. A 200 answer stores
     * questId and time_waiting, restarts the countdown, and queues every message for display and
     * audio. Any other code shows the error dialog. A network failure only calls hideProgress.
     */
    private fun saveOptions() {
        showProgress()

        val saveOptions =
            RetrofitClient.getInstance().myApi.saveOptions(
                Common.TopicHolder.key,
                Common.TopicHolder.chosenTopic,
                Common.TopicHolder.type
            )

        saveOptions.enqueue(object : Callback<UpdateSaveOptionResponse> {
            override fun onFailure(call: Call<UpdateSaveOptionResponse>, t: Throwable) {
                hideProgress()
            }

            override fun onResponse(
                call: Call<UpdateSaveOptionResponse>,
                response: Response<UpdateSaveOptionResponse>
            ) {

                // Only status 200 counts as success; any other code, including other 2xx codes,
                // goes to the error dialog.
                if (response.code() == 200) {

                    checkErrorData = false

                    println(response.body()!!.language.code)

                    val lang_code = response.body()!!.language.code
                    // The stored quest id goes with every botTalk request. A value of "0" also
                    // makes a playback end skip the mic prompt.
                    Common.TopicHolder.questId = response.body()!!.quest_id.toString()
                    Common.TopicHolder.time_waiting = response.body()!!.time_waiting
                    // time_waiting is taken as a number of one-second ticks. Example: "30" gives
                    // 30. A value that cannot be parsed falls back to 1000000 ticks.
                    numberWaiting = try {
                        Integer.parseInt(Common.TopicHolder.time_waiting)
                    } catch (e: Exception) {
                        1000000
                    }
                    // This reset makes the countdown live. Before it, `number` is 0 and the ticks
                    // have already taken it below zero, where it can never hit exactly 0.
                    number = numberWaiting


                    // on below line we are calling speech recognizer intent.
                    speechRecognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    // on below line we are passing language model
                    speechRecognizerIntent.putExtra(
                        RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                    )
                    // on below line we are passing language
                    speechRecognizerIntent.putExtra(
                        RecognizerIntent.EXTRA_LANGUAGE,
                        lang_code
                    )
                    speechRecognizerIntent.putExtra(
                        RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,
                        lang_code
                    )
                    speechRecognizerIntent.putExtra(
                        RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,
                        lang_code
                    )
                    speechRecognizerIntent.putExtra(
                        RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE,
                        lang_code
                    )
                    speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, lang_code)
                    speechRecognizerIntent.putExtra(
                        RecognizerIntent.EXTRA_PARTIAL_RESULTS,
                        lang_code
                    )


                    // Each opening message is added as a bot message and gets its own MyAsyncTask.
                    // AsyncTask.execute runs tasks one after another, so the URLs reach
                    // playUrlAudio in message order. These messages do not touch the two message
                    // counters.
                    response.body()!!.msg.forEach { m: MsgXXX ->

                        // add message to our message list
                        messageList.add(
                            Message(
                                m.content,
                                m.ans,
                                m.id,
                                m.type,
                                m.img,
                                true,
                                m.img2,
                                m.img_gif
                            )
                        )

                        // call play audio

                        MyAsyncTask(this@MainActivity, m.content).execute(10);
                    }

                    // The onPostExecute calls that add the new clips run on the main thread after
                    // this callback returns, so clearing here removes only items from an earlier
                    // playlist.
                    player.clearAuxEffectInfo()
                    player.clearMediaItems()
                    player.clearVideoSurface()
                    // Matches the normal adapter created next (last argument false), so the next
                    // only-listen tap switches to listen-only mode.
                    countBtn = 1
                    // A fresh adapter over the same messageList replaces any listen-only adapter,
                    // so a reload always starts in the normal view.
                    binding.recyclerGchat.adapter =
                        MessageListAdapter(
                            this@MainActivity,
                            messageList,
                            this@MainActivity,
                            this@MainActivity,
                            false
                        )

                    binding.recyclerGchat.adapter!!.notifyDataSetChanged()


                } else {
                    hideProgress()
                    showDialogErrorData()
                }
            }

        })

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate menu resource file.
        menuInflater.inflate(R.menu.mymenu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Asks whether `topicId` has content of `type` and stores the answer in callApi for the
     * mode-switch dialog. Nothing else waits for this call.
     */
    private fun checkData(topicId: String, type: String) {

        val getcheckData =
            RetrofitClient.getInstance().myApi.checkData(topicId, type)

        getcheckData.enqueue(object : Callback<CheckDataApiModel> {
            override fun onResponse(
                call: Call<CheckDataApiModel>,
                response: Response<CheckDataApiModel>
            ) {
                if (response.code() == 200) {
                    // Any nonzero data value counts as "has data".
                    callApi = if (response.body()!!.data == 0) {
                        0
                    } else {
                        1
                    }

                }
            }

            override fun onFailure(call: Call<CheckDataApiModel>, t: Throwable) {
                callApi = 0
            }
        })
    }

    /**
     * Shown for a non-200 saveOptions answer. Back always finishes the activity. Example: opened
     * with checkType learn and clickLearn 1, the "to practice" button shows; tapping it raises
     * clickLearn to 2, so if practice also fails, only Back remains.
     */
    private fun showDialogErrorData() {

        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_error_data, null)

        val dialog = AlertDialog.Builder(this).setView(dialogView).create()

        val btnBack: Button = dialogView.findViewById(R.id.btn_back)
        val btnToPractice: Button = dialogView.findViewById(R.id.btn_to_practice)
        val btnToLearn: Button = dialogView.findViewById(R.id.btn_to_learn)
        val txtlinkQuestion: TextView = dialogView.findViewById(R.id.textView2)

        // The outer flag comes from checkType, and the inner count decides whether a switch is
        // still offered. A count other than exactly 1 hides both switch buttons.
        if (checkButtonLearnOrPractice) {
            if (clickLearn == 1) {
                btnToPractice.visibility = View.VISIBLE
                btnToLearn.visibility = View.GONE
            } else {
                btnToPractice.visibility = View.GONE
                btnToLearn.visibility = View.GONE
            }


        } else {
            if (clickPractice == 1) {
                btnToPractice.visibility = View.GONE
                btnToLearn.visibility = View.VISIBLE
            } else {
                btnToPractice.visibility = View.GONE
                btnToLearn.visibility = View.GONE
            }

        }


        // Stops the main player before finishing, since the dialog can open while clips are still
        // queued.
        btnBack.setOnClickListener {
            player.stop()
            dialog.dismiss()
            finish()
        }

        // Switches to practice: relabels the mode button, empties the list, sets TopicHolder.type,
        // reloads through saveOptions, and checks whether learn content exists for the next
        // switch.
        btnToPractice.setOnClickListener {
            clickLearn++
            dialog.dismiss()
            binding.btnToPractice.text = resources.getString(R.string.learn)
            messageList.clear()
            Common.TopicHolder.type = Constants.TypePractice
            saveOptions()
            checkData(Common.TopicHolder.chosenTopic, Constants.TypeLearn)
        }

        // Switches to learn: sets TopicHolder.type, reloads through saveOptions, and checks
        // whether practice content exists.
        btnToLearn.setOnClickListener {
            clickPractice++
            dialog.dismiss()
            binding.btnToPractice.text = resources.getString(R.string.practice)

            Common.TopicHolder.type = Constants.TypeLearn
            saveOptions()
            checkData(Common.TopicHolder.chosenTopic, Constants.TypePractice)
        }

        // The dialog can't be cancelled by an outside touch or by back, so the user has to choose
        // one of its buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
    }


    /**
     * The subPremium item is shown only while AppPurchase reports that nothing has been bought.
     * The `!!` requires R.menu.mymenu to contain that item.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {

        if (!(AppPurchase.getInstance().isPurchased(this@MainActivity))) {

            menu.findItem(R.id.subPremium)!!.setVisible(true)
        } else {

            menu.findItem(R.id.subPremium)!!.setVisible(false)
        }


        return true
    }

    /**
     * The content, guide and help items stop both players, pause the countdown without resetting
     * it, and open a CustomAlertDialog for a support URL. The listener's sentData brings back the
     * mic and the buttons; runTimeout posts the runnable again, so counting continues from the
     * current `number`.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.subPremium -> {
                startActivity(Intent(this, SubPremiumActivity::class.java))
                return true
            }
            R.id.content_menu -> {
                player.stop()
                if (MessageListAdapter.player != null) {
                    MessageListAdapter.player.stop()
                }

                handler.removeCallbacks(runnable)
                // A missing "position" extra is put into the URL template as the text "null".
                val data = intent.getStringExtra("position")
                val urlLink = "http://support.example/support?type=lesson&topic=$data"
                // The same listener body appears in all three items: sentData re-enables ivVoice,
                // sets checkSpeak and re-enables the chat buttons.
                val alert = CustomAlertDialog(object : IsendDataListener{
                    override fun sentData() {
                        binding.ivVoice.isClickable = true
                        binding.ivVoice.isEnabled = true
                        isDisableMic = true
                        checkSpeak = true
                        showButtonEventChat()
                    }

                    // Posts without resetting `number`. Example: paused at 12, the next tick makes
                    // it 11.
                    override fun runTimeout() {
                        handler.post(runnable);
                    }
                })
                android.util.Log.d("position", data.toString())
                alert.dialog(this, urlLink)

                return true
            }
            // Same flow as the content item, with the guide type in the URL.
            R.id.guide_menu -> {
                player.stop()
                if (MessageListAdapter.player != null) {
                    MessageListAdapter.player.stop()
                }
                handler.removeCallbacks(runnable)
                val data = intent.getStringExtra("position")
                val urlLink = "http://support.example/support?type=guide&topic=$data"
                val alert = CustomAlertDialog(object : IsendDataListener{
                    override fun sentData() {
                        isDisableMic = true
                        showButtonEventChat()
                        binding.ivVoice.isClickable = true
                        binding.ivVoice.isEnabled = true
                        checkSpeak = true
                    }

                    override fun runTimeout() {
                        handler.post(runnable);
                    }
                })
                alert.dialog(this, urlLink)
                return true
            }
            // Same flow, but the URL carries a fixed language and the help type, and no topic.
            R.id.help_menu -> {
                player.stop()
                if (MessageListAdapter.player != null) {
                    MessageListAdapter.player.stop()
                }

                handler.removeCallbacks(runnable)
                val urlLink = "http://support.example/support?lang=ja&type=help"
                val alert = CustomAlertDialog(object : IsendDataListener{
                    override fun sentData() {
                        isDisableMic = true
                        showButtonEventChat()
                        binding.ivVoice.isClickable = true
                        binding.ivVoice.isEnabled = true
                        checkSpeak = true
                    }

                    override fun runTimeout() {
                        handler.post(runnable);
                    }
                })
                alert.dialog(this, urlLink)

                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }


    /**
     * Sends `content` with the session key and current questId. The countdown restarts first, so
     * the waiting time is measured from the moment of sending. A network failure adds nothing and
     * leaves isSendingMessageMode true.
     */
    private fun botTalk(content: String) {

        showProgress()
        // Remove, reset and post is the standard restart used here. Skipping the removeCallbacks
        // call would leave a second tick chain running and make the count fall twice as fast.
        handler.removeCallbacks(runnable)
        number = numberWaiting
        handler.post(runnable)


        val botTalk =
            RetrofitClient.getInstance().myApi.botTalk(
                content,
                Common.TopicHolder.key,
                Common.TopicHolder.questId
            )

        Log.d("questId", Common.TopicHolder.questId)

        botTalk.enqueue(object : Callback<BotTalkResponseXX> {
            override fun onFailure(call: Call<BotTalkResponseXX>, t: Throwable) {
                hideProgress()
            }

            override fun onResponse(
                call: Call<BotTalkResponseXX>,
                response: Response<BotTalkResponseXX>
            ) {
                hideProgress()
                if (response.code() == 200) {

                    // Both counters are set while the reply is parsed, before any clip plays.
                    // Example: a 3-message reply that starts from 0 ends parsing with both
                    // counters at 3.
                    iResponseMessageCount = response.body()?.msg?.size!!

                    // questId is overwritten with the reply's quest_id once per message. This is
                    // the value the next botTalk sends.
                    response.body()!!.msg.forEach { m: MsgXXX ->
                        iPlayMessageDoneCount += 1

                        Common.TopicHolder.questId = response.body()!!.quest_id.toString()

                        // A message is shown if it has text or any image or gif. Only messages
                        // with text get a MyAsyncTask, so a picture-only message is listed but not
                        // spoken.
                        if (m.content.isNotEmpty() || m.img.isNotEmpty() || m.img2.isNotEmpty() || m.img_gif.isNotEmpty()) {
                            // add message to our message list
                            messageList.add(
                                Message(
                                    m.content,
                                    m.ans,
                                    m.id,
                                    m.type,
                                    m.img,
                                    true,
                                    m.img2,
                                    m.img_gif
                                )
                            )
                        }
                        if (m.content.isNotEmpty()) {
                            // call play audio
                            MyAsyncTask(this@MainActivity, m.content).execute(10);

                        }

                    }

                    Log.d("messagelist", messageList.toString())

                    // The adapter must already exist here. saveOptions installs it, so botTalk
                    // relies on saveOptions having succeeded at least once.
                    binding.recyclerGchat.adapter!!.notifyDataSetChanged()
                    timeEnd = System.currentTimeMillis()



                    // The new clips are added later by the MyAsyncTask callbacks, so this clears
                    // only what is left from the previous reply.
                    player.clearAuxEffectInfo()
                    player.clearMediaItems()

                    hideProgress()
                } else {
                    hideProgress()
                }


            }

        })


    }


    /**
     * Disables the mic while audio plays, queues the clip, and registers two listeners: one that
     * restores the UI at STATE_ENDED, and one that queues the clip again on an error. Every call
     * adds its own pair to the current player.
     */
    fun playUrlAudio(audioURL: URL) {

        clickTranslate = false
        isDisableMic = true
        binding.ivVoice.isChecked = false
        binding.ivVoice.isClickable = false
        binding.ivVoice.isEnabled = false

        val mediaItem = MediaItem.fromUri(audioURL.toString())

        // on below line we are initializing our player
        // and adding audio uri to it.
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            val builder = SimpleExoPlayer.Builder(this@MainActivity)
            val trackSelector = DefaultTrackSelector(this@MainActivity)
            trackSelector.setParameters(
                trackSelector.buildUponParameters()
                    .setMaxVideoSizeSd()
            );
            builder.setTrackSelector(trackSelector)
            player.release()
            player = builder.build()
        }

        // Appending keeps several MyAsyncTask results in the order their onPostExecute calls ran.
        player.addMediaItem(mediaItem)
        player.prepare()


        player.addListener(object : Player.Listener {
            // creating a listener for player.
            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                // IDLE, BUFFERING and READY all keep the chat buttons disabled, so commands can't
                // be sent while a clip loads or plays.
                when (state) {
                    Player.STATE_IDLE -> {

                        hideButtonEventChat()


                    }
                    Player.STATE_BUFFERING -> {

                        hideButtonEventChat()

                    }
                    // READY also calls hideProgress and clears checkSpeak while audio plays.
                    Player.STATE_READY -> {
                        hideButtonEventChat()
                        hideProgress()
                        checkSpeak = false
                    }
                    Player.STATE_ENDED -> {
                        // Each listener removes itself at the first STATE_ENDED it sees. Several
                        // listeners added for queued clips all get the same end of the playlist.
                        player.removeListener(this)

                        // `iPlayMessageDoneCount` is raised once per message while `botTalk`
                        // parses a response, and `iResponseMessageCount` holds that response's
                        // size. When they match, both go back to 0 and sending mode ends before
                        // the mic is re-enabled.
                        if (iPlayMessageDoneCount == iResponseMessageCount) {
                            iPlayMessageDoneCount = 0
                            iResponseMessageCount = 0
                            isSendingMessageMode = false
                            isDisableMic = false
                            binding.ivVoice.isClickable = true
                            binding.ivVoice.isEnabled = true
                            // When the stored quest id is "0", the permission, volume and
                            // recognizer block is skipped and only the buttons are re-enabled.
                            if (Common.TopicHolder.questId != "0") {
                                // Mic gate: allowed when no request was made here, or when both
                                // permission flags are 1. The exit dialog's checkOnPause flag can
                                // still block the prompt.
                                if (checkMakeRequestPermission == 1 && checkRecordPermission == 1 || checkMakeRequestPermission == 0) {
                                    if (checkOnPause == 0) {
                                        checkVolumeDevice()
                                        checkSpeak = true
                                        if (binding.turnOffMic.isChecked) {
                                            disPlayMicDialog()
                                        } else {
                                            if (checkVolume) {
                                                Toast.makeText(
                                                    this@MainActivity,
                                                    resources.getString(R.string.volume_to_low),
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                        }
                                    }

                                } else {
                                    // A request made here with checkRecordPermission still 0
                                    // leaves the mic toggle unchecked and disabled.
                                    if (checkMakeRequestPermission == 1 && checkRecordPermission == 0) {
                                        binding.ivVoice.isEnabled = false
                                        binding.ivVoice.isClickable = false
                                        binding.ivVoice.isChecked = false
                                    }
                                }

                                // checkSpeak becomes true here even when the mic block above did
                                // not run.
                                if (checkRecordPermission == 0) {
                                    checkSpeak = true
                                }

                            }
                            showButtonEventChat()
                        } else {
                            // Same steps as the matching branch, except that the counters and
                            // isSendingMessageMode are left as they are.
                            isDisableMic = false
                            binding.ivVoice.isClickable = true
                            binding.ivVoice.isEnabled = true
                            if (Common.TopicHolder.questId != "0") {
                                if (checkMakeRequestPermission == 1 && checkRecordPermission == 1 || checkMakeRequestPermission == 0) {
                                    if (checkOnPause == 0) {
                                        checkVolumeDevice()
                                        checkSpeak = true
                                        if (binding.turnOffMic.isChecked) {
                                            disPlayMicDialog()
                                        } else {
                                            if (checkVolume) {
                                                Toast.makeText(
                                                    this@MainActivity,
                                                    resources.getString(R.string.volume_to_low),
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                        }
                                    }

                                } else {
                                    if (checkMakeRequestPermission == 1 && checkRecordPermission == 0) {
                                        binding.ivVoice.isEnabled = false
                                        binding.ivVoice.isClickable = false
                                        binding.ivVoice.isChecked = false
                                    }
                                }

                                if (checkRecordPermission == 0) {
                                    checkSpeak = true
                                }

                            }
                            showButtonEventChat()
                        }

                    }


                }
            }


            // Errors are only logged here; the retry is done by the second listener added below.
            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)
                Log.d("error", error.message.toString())
            }

        })


        Log.d("url", audioURL.toString())

        // calling a method to play audio file
        player.play()
        player.addListener(object : Player.EventListener {
            override fun onPlayerError(error: ExoPlaybackException) {
                // Only this listener's own failing clip is appended again, once, so the clip is
                // queued for one more attempt.
                if (player.currentMediaItem != mediaItem) return
                player.removeListener(this)
                // Each of the four listed error types queues the same clip again, and only the
                // renderer case also logs the full exception. Any other type queues nothing.
                when (error.type) {
                    ExoPlaybackException.TYPE_SOURCE -> {
                        player.addMediaItem(mediaItem)
                    }
                    ExoPlaybackException.TYPE_RENDERER -> {
                        player.addMediaItem(mediaItem)
                        Log.e("error", error.toString())
                    }
                    ExoPlaybackException.TYPE_UNEXPECTED -> {
                        player.addMediaItem(mediaItem)
                    }
                    ExoPlaybackException.TYPE_REMOTE -> {
                        player.addMediaItem(mediaItem)

                    }
                }
                super.onPlayerError(error)
            }
        })

    }


    /**
     * Inner class, so the background step can call getAudioStreamUrl and the result step can call
     * playUrlAudio on this activity. The signing runs off the main thread, and the playback setup
     * runs on it.
     */
    inner class MyAsyncTask(context: Context, private val message: String) :
        AsyncTask<Int, String, URL>() {

        private var resp: String = ""



        /**
         * Any exception thrown while signing escapes from here, and then onPostExecute does not
         * run, so no clip is queued.
         */
        override fun doInBackground(vararg params: Int?): URL {
            return getAudioStreamUrl(message)
        }


        override fun onProgressUpdate(vararg text: String?) {

        }


        /**
         * Runs on the main thread, where the ExoPlayer instance is used.
         */
        override fun onPostExecute(result: URL) {
            playUrlAudio(result)
        }


        override fun onPreExecute() {}
    }

    /**
     * Replaces the default back behaviour with the exit dialog and stops the countdown. Choosing
     * "No" leaves the timer stopped until the next touch, message or dialog timeout posts it
     * again.
     */
    override fun onBackPressed() {
        showDialog()
        handler.removeCallbacks(runnable)
    }

    /**
     * "Yes" clears TopicHolder.type and TopicHolder.test, stops the player and the timer, and
     * finishes. "No" only dismisses the dialog. checkOnPause is set as soon as the dialog opens.
     */
    private fun showDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null)

        val dialog = AlertDialog.Builder(this).setView(dialogView).create()
        val btnYes: Button = dialogView.findViewById(R.id.btn_yes)
        val btnNo: Button = dialogView.findViewById(R.id.btn_no)

        btnYes.setOnClickListener {
            dialog.dismiss()
            Common.TopicHolder.type = ""
            Common.TopicHolder.test = ""
            player.stop()
            handler.removeCallbacks(runnable)
            finish()
        }
        btnNo.setOnClickListener {
            dialog.dismiss()
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
        checkOnPause = 1
    }

    /**
     * Coming back after onStop re-enables the chat buttons and sets checkSpeak. The countdown is
     * not posted here.
     */
    override fun onRestart() {
        Log.d("TAG", "onRestart")
        super.onRestart()

        hideProgress()
        showButtonEventChat()
        checkSpeak = true


    }

    /**
     * Stops both players and the countdown while the activity is not visible, and re-enables the
     * buttons so they are usable on return.
     */
    override fun onStop() {
        super.onStop()
        Log.d("onStop", "onStop")
        isDisableMic = true
        showButtonEventChat()
        player.stop()

        handler.removeCallbacks(runnable)

        if (MessageListAdapter.player != null) {
            MessageListAdapter.player.stop()
        }

    }

    /**
     * Runs on the first start and after every pause. The AWS client is rebuilt each time, and the
     * mic toggle is reset to unchecked and enabled unless the permission flags block it.
     */
    override fun onResume() {
        // calling on resume
        Log.d("TAG", "onResume")
        super.onResume()
        if (checkClickGoToSetting == 1){
            AppOpenManager.getInstance().enableAppResumeWithActivity(MainActivity::class.java)
        }

        // initialize the client again.
        initCredentials()

        binding.ivVoice.isChecked = false
        binding.ivVoice.isClickable = true
        // Disabled only when this activity made a request and checkRecordPermission is 0.
        binding.ivVoice.isEnabled = if (checkMakeRequestPermission == 1 && checkRecordPermission == 0) {
            false
        } else {
            true
        }

    }

    override fun onDestroy() {
        Log.d("TAG", "onDestroy")
        finish()
        // The players and the timer's thread live as long as the activity.
        player.release()
        mediaPlayer.release()
        handlerThread.quit()
        super.onDestroy()

    }


    /**
     * Set mode type when choose mode keyboard or voice to send message
     */
    private fun setMode(type: String) {
        // "mic" shows the speak layout, checks the voice toggle and hides the keyboard; "keyboard"
        // shows the write layout and asks for the keyboard. Any other string changes nothing.
        if (type == "mic") {
            isKeyboardMode = false
            binding.ivVoice.isChecked = true
            binding.editGchatMessage.clearFocus()
            binding.layoutGchatSpeak.visibility = View.VISIBLE
            binding.layoutGchatWrite.visibility = View.GONE
            // hide the soft keyboard
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.editGchatMessage.windowToken, 0)

        } else if (type == "keyboard") {
            isKeyboardMode = true

            binding.editGchatMessage.requestFocus()
            binding.layoutGchatSpeak.visibility = View.GONE
            binding.layoutGchatWrite.visibility = View.VISIBLE
            // show the soft keyboard
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.editGchatMessage, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // read a string resource in the given language, then restore the original locale
    internal fun getResStringLanguage(id: Int, lang: String): String {
        // Builds a separate Resources with the requested locale to read one string, then sets the
        // locale back to localeOrigin and applies it with updateConfiguration. Example: lang "ja"
        // returns command_next from the ja resources.
        val res = resources
        val conf = res.configuration
        val localeOrigin = conf.locale
        val confLang = resources.configuration
        confLang.locale = Locale(lang)
        val dm = DisplayMetrics()
        val text = Resources(assets, dm, confLang).getString(id)
        conf.locale = localeOrigin
        res.updateConfiguration(conf, null)
        return text
    }


    private fun showProgress() {
    }


    fun hideProgress() {
    }


    /**
     * Disable all button input text when send command request to Bot
     */
    private fun disableButton() {
        // Only the enabled state changes, not the backgrounds. showButtonEventChat turns the
        // buttons back on when playback ends.
        binding.btnCommandRepeat.isEnabled = false
        binding.btnCommandSuggest.isEnabled = false
        binding.btnCommandAnswer.isEnabled = false
        binding.btnCommandNext.isEnabled = false
    }


    /**
     * Events button click
     */
    private fun setEventCommandButtonClick() {
        // Each command button stops adapter audio, sends its text from the device-locale resources
        // as a visible message, and disables the command buttons until playback ends.
        binding.btnCommandNext.setOnClickListener {

            if (MessageListAdapter.player != null) {
                MessageListAdapter.player.stop()
            }


            sendMessage(getString(R.string.command_next))

            disableButton()
        }
        binding.btnCommandRepeat.setOnClickListener {
            if (MessageListAdapter.player != null) {
                MessageListAdapter.player.stop()
            }
            sendMessage(getString(R.string.command_repeat))

            disableButton()
        }
        binding.btnCommandAnswer.setOnClickListener {
            if (MessageListAdapter.player != null) {
                MessageListAdapter.player.stop()
            }

            sendMessage(getString(R.string.command_answer))
            disableButton()

        }
        binding.btnCommandSuggest.setOnClickListener {
            if (MessageListAdapter.player != null) {
                MessageListAdapter.player.stop()
            }

            sendMessage(getString(R.string.command_suggest))
            disableButton()

        }
        // Opens the mode-switch dialog and puts the only-listen button label back to its normal
        // text.
        binding.btnToPractice.setOnClickListener {

            if (MessageListAdapter.player != null) MessageListAdapter.player.stop();
            numberButtonClick++

            showDialogToLearnOrPractice()
            binding.btnOnlyListen.text = resources.getString(R.string.btn_only_listen)


        }
        binding.btnOnlyListen.setOnClickListener {


            if (MessageListAdapter.player != null) MessageListAdapter.player.stop();
            // Each tap raises countBtn by one, and its parity chooses the adapter built below.
            countBtn++

            val numberClick = countBtn % 2
            // The layout manager's scroll state is saved and restored on the same layout manager
            // before the new adapter is attached.
            var recyclerViewState: Parcelable? = null

            if (numberClick == 0) {
                binding.btnOnlyListen.text = resources.getString(R.string.btn_only_listen_view)
                // save the location of recycler view
                recyclerViewState = binding.recyclerGchat.layoutManager?.onSaveInstanceState()

                val adapter =
                    MessageListAdapter(
                        this@MainActivity,
                        messageList,
                        this@MainActivity,
                        this@MainActivity,
                        true
                    );

                //restore recycler view to same position.
                binding.recyclerGchat.layoutManager?.onRestoreInstanceState(recyclerViewState)

                binding.recyclerGchat.adapter = adapter
                binding.recyclerGchat.adapter!!.notifyDataSetChanged()


            } else {
                binding.btnOnlyListen.text = resources.getString(R.string.btn_only_listen)
                // save the location of recycler view
                recyclerViewState = binding.recyclerGchat.layoutManager?.onSaveInstanceState()

                val adapter =
                    MessageListAdapter(
                        this@MainActivity,
                        messageList,
                        this@MainActivity,
                        this@MainActivity,
                        false
                    );

                //restore recycler view to same position.
                binding.recyclerGchat.layoutManager?.onRestoreInstanceState(recyclerViewState)

                binding.recyclerGchat.adapter = adapter
                binding.recyclerGchat.adapter!!.notifyDataSetChanged()
            }

        }

        // The switch's checked state is what a playback end reads to decide whether to open the
        // recognizer, so the toast tells the user which setting is now active.
        binding.turnOffMic.setOnClickListener {
            if (binding.turnOffMic.isChecked) {
                Toast.makeText(
                    this@MainActivity,
                    resources.getString(R.string.mic_on),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    this@MainActivity,
                    resources.getString(R.string.mic_off),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

    }

    /**
     * After every layout change of the chat list, scrolls to the last item. An empty adapter gives
     * position -1, and an IllegalArgumentException raised by the scroll is caught and logged.
     */
    private fun setEventChatviewContentChange() {

        binding.recyclerGchat.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {

                try {
                    val adapter = binding.recyclerGchat.adapter
                    if (adapter != null) {
                        val item = adapter.itemCount - 1
                        binding.recyclerGchat.smoothScrollToPosition(item)
                    }
                }catch (e : IllegalArgumentException){
                    Log.e("IllegalArgumentException", e.toString())
                }
            }
        })
    }


    private fun setEventMicAndKeyboardClick() {

        // Blank text is ignored. After sending, the field is cleared and mic mode is restored,
        // which also hides the keyboard.
        binding.btnSendMessage.setOnClickListener {
            if (MessageListAdapter.player != null) {
                MessageListAdapter.player.stop()
            }

            if (binding.editGchatMessage.text.toString().isNotEmpty()) {
                sendMessage(binding.editGchatMessage.text.toString())
                binding.editGchatMessage.setText("")
                setMode("mic")
            }

        }

        // Always switches to mic mode. The recognizer opens only when the permission flags allow
        // it; otherwise the voice toggle is unchecked and disabled.
        binding.btnChangeVoiceMode.setOnClickListener {
            if (MessageListAdapter.player != null) {
                MessageListAdapter.player.stop()
            }
            setMode("mic")


            // get permission
            if (checkMakeRequestPermission == 1 && checkRecordPermission == 1 || checkMakeRequestPermission == 0) {
                disPlayMicDialog()
            } else {
                binding.ivVoice.isChecked =false
                binding.ivVoice.isEnabled = false
                binding.ivVoice.isClickable = false
            }

        }

        // Stops adapter audio and shows the text input with the keyboard.
        binding.ivKeyboard.setOnClickListener {
            if (MessageListAdapter.player != null) {
                MessageListAdapter.player.stop()
            }
            setMode("keyboard")
        }

    }


    /**
     * Turns on every chat control and gives it the enabled background. The yes and no buttons get
     * no text color change. Called when playback ends, on onRestart and onStop, and when a help
     * dialog closes.
     */
    fun showButtonEventChat() {
        binding.btnCommandYes.isEnabled = true
        binding.btnCommandYes.background = resources.getDrawable(R.drawable.bg_command_button_true)

        binding.btnCommandNo.isEnabled = true
        binding.btnCommandNo.background = resources.getDrawable(R.drawable.bg_command_button_true)

        binding.btnCommandRepeat.isEnabled = true
        binding.btnCommandRepeat.background =
            resources.getDrawable(R.drawable.bg_command_button_true)
        binding.btnCommandRepeat.setTextColor(resources.getColor(R.color.white))

        binding.btnCommandNext.isEnabled = true
        binding.btnCommandNext.background = resources.getDrawable(R.drawable.bg_command_button_true)
        binding.btnCommandNext.setTextColor(resources.getColor(R.color.white))

        binding.btnCommandSuggest.isEnabled = true
        binding.btnCommandSuggest.background =
            resources.getDrawable(R.drawable.bg_command_button_true)
        binding.btnCommandSuggest.setTextColor(resources.getColor(R.color.white))

        binding.btnCommandAnswer.isEnabled = true
        binding.btnCommandAnswer.background =
            resources.getDrawable(R.drawable.bg_command_button_true)
        binding.btnCommandAnswer.setTextColor(resources.getColor(R.color.white))

        binding.btnCommandFinish.isEnabled = true
        binding.btnCommandFinish.background =
            resources.getDrawable(R.drawable.bg_command_button_true)
        binding.btnCommandFinish.setTextColor(resources.getColor(R.color.white))

        binding.btnToPractice.isEnabled = true
        binding.btnToPractice.background =
            resources.getDrawable(R.drawable.bg_command_button_give_me_coffee)
        binding.btnToPractice.setTextColor(resources.getColor(R.color.white))

        binding.ivKeyboard.isEnabled = true
        binding.btnOnlyListen.isEnabled = true
        binding.btnOnlyListen.background =
            resources.getDrawable(R.drawable.bg_command_button_give_me_coffee)
        binding.btnOnlyListen.setTextColor(resources.getColor(R.color.white))

        binding.btnGiveMeCoffee.isEnabled = true
        binding.btnGiveMeCoffee.background =
            resources.getDrawable(R.drawable.bg_command_button_give_me_coffee)
        binding.btnGiveMeCoffee.setTextColor(resources.getColor(R.color.white))
    }


    /**
     * Mirror of showButtonEventChat, with the disabled background and btnTextColor. The player
     * listener calls it for IDLE, BUFFERING and READY.
     */
    fun hideButtonEventChat() {

        binding.btnCommandYes.isEnabled = false
        binding.btnCommandYes.background = resources.getDrawable(R.drawable.bg_command_button)

        binding.btnCommandNo.isEnabled = false
        binding.btnCommandNo.background = resources.getDrawable(R.drawable.bg_command_button)

        binding.btnCommandRepeat.isEnabled = false
        binding.btnCommandRepeat.background = resources.getDrawable(R.drawable.bg_command_button)
        binding.btnCommandRepeat.setTextColor(resources.getColor(R.color.btnTextColor))

        binding.btnCommandNext.isEnabled = false
        binding.btnCommandNext.background = resources.getDrawable(R.drawable.bg_command_button)
        binding.btnCommandNext.setTextColor(resources.getColor(R.color.btnTextColor))

        binding.btnCommandSuggest.isEnabled = false
        binding.btnCommandSuggest.background = resources.getDrawable(R.drawable.bg_command_button)
        binding.btnCommandSuggest.setTextColor(resources.getColor(R.color.btnTextColor))

        binding.btnCommandAnswer.isEnabled = false
        binding.btnCommandAnswer.background = resources.getDrawable(R.drawable.bg_command_button)
        binding.btnCommandAnswer.setTextColor(resources.getColor(R.color.btnTextColor))

        binding.btnCommandFinish.isEnabled = false
        binding.btnCommandFinish.background = resources.getDrawable(R.drawable.bg_command_button)
        binding.btnCommandFinish.setTextColor(resources.getColor(R.color.btnTextColor))

        binding.btnToPractice.isEnabled = false
        binding.btnToPractice.background = resources.getDrawable(R.drawable.bg_command_button)
        binding.btnToPractice.setTextColor(resources.getColor(R.color.btnTextColor))

        binding.ivKeyboard.isEnabled = false
        binding.btnOnlyListen.isEnabled = false
        binding.btnOnlyListen.background = resources.getDrawable(R.drawable.bg_command_button)
        binding.btnOnlyListen.setTextColor(resources.getColor(R.color.btnTextColor))

        binding.btnGiveMeCoffee.isEnabled = false
        binding.btnGiveMeCoffee.background = resources.getDrawable(R.drawable.bg_command_button)
        binding.btnGiveMeCoffee.setTextColor(resources.getColor(R.color.btnTextColor))

    }

    // when user click on translate button
    override fun onClick() {
        // Called by MessageListAdapter through OnClickFeedback. The countdown stays stopped until
        // a touch, a sent message or a dialog timeout posts it again.
        clickTranslate = true
        handler.removeCallbacks(runnable)
    }

    /**
     * Asks whether to switch between learn and practice. Without confirmed data for the other mode
     * (callApi not 1), it shows the second text and a single OK button.
     */
    fun showDialogToLearnOrPractice() {

        val dialogView =
            LayoutInflater.from(this).inflate(R.layout.dialog_check_learn_or_practice, null)

        val dialog = AlertDialog.Builder(this).setView(dialogView).create()

        val btnYes: Button = dialogView.findViewById(R.id.btn_yes)
        val btnNo: Button = dialogView.findViewById(R.id.btn_no)
        val checkLearn1: TextView = dialogView.findViewById(R.id.txt_check_learn_or_practice_1)
        val checkLearn2: TextView = dialogView.findViewById(R.id.txt_check_learn_or_practice_2)

        // With callApi 0 the yes button is hidden, so the dialog can only inform the user.
        if (callApi != 1) {
            checkLearn2.visibility = View.VISIBLE
            btnYes.visibility = View.GONE
            btnNo.text = resources.getString(R.string.btn_ok)

        } else {
            checkLearn1.visibility = View.VISIBLE
        }

        // Flips TopicHolder.type, relabels the mode button, empties the list and reloads through
        // saveOptions with a new key from Constants.rabdomKey().
        btnYes.setOnClickListener {

            if (Common.TopicHolder.type == Constants.TypeLearn) {
                binding.btnToPractice.text = resources.getString(R.string.learn)
                messageList.clear()
                Common.TopicHolder.type = Constants.TypePractice
                // The new key is set before saveOptions, which sends TopicHolder.key with the
                // request.
                Common.TopicHolder.key = Constants.rabdomKey()
                saveOptions()
            } else {
                binding.btnToPractice.text =
                    resources.getString(R.string.practice)
                messageList.clear()
                Common.TopicHolder.type = Constants.TypeLearn
                Common.TopicHolder.key = Constants.rabdomKey()
                saveOptions()

            }

            dialog.dismiss()
        }

        // "No" or "OK" only closes the dialog and leaves the mode unchanged.
        btnNo.setOnClickListener {
            dialog.dismiss()
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()

    }


    /**
     * Called only when a playback end is about to prompt the mic; the result decides whether the
     * volume_to_low toast appears.
     */
    fun checkVolumeDevice() {
        // Reads the current and maximum levels of the media stream.
        am = getSystemService(AUDIO_SERVICE) as AudioManager
        currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC)
        maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

        // Integer arithmetic gives "low" when the volume is under 40% of the maximum. Example: max
        // 15 gives 4*15/10 = 6, so volumes 0 to 5 set `checkVolume`.
        checkVolume = currentVolume < 4 * maxVolume / 10

    }

    /**
     * Helper for delayed work. Handler() binds to the looper of the calling thread, so after()
     * must be called on a thread that has one, such as the main thread.
     */
    class Run {
        companion object {
            /**
             * Runs `process` on that looper after `delay` milliseconds. Nothing cancels it, so it
             * runs even if the caller has gone away.
             */
            fun after(delay: Long, process: () -> Unit) {
                Handler().postDelayed({
                    process()
                }, delay)
            }
        }
    }

}
