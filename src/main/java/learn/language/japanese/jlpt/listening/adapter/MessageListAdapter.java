/*
 * Feeds a RecyclerView of chat-style messages, picking an outgoing or incoming row layout from
 * each Message's received flag and filling it through the matching holder. Incoming rows load up
 * to three optional images with Glide from the media host and wire speaker, answer, translate and
 * feedback icons, each of which acts only while MainActivity's speak flag is set. A speaker tap
 * starts MyTask, which builds a presigned Amazon Polly MP3 URL on a background thread and hands it
 * to the shared static ExoPlayer on the main thread. The constructor creates both the player and
 * the Polly client, so they exist before any tap.
 */
package learn.language.japanese.jlpt.listening.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.polly.AmazonPollyPresigningClient;
import com.amazonaws.services.polly.model.OutputFormat;
import com.amazonaws.services.polly.model.SynthesizeSpeechPresignRequest;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.net.URL;
import java.util.List;
import java.util.Locale;

import learn.language.japanese.jlpt.listening.R;
import learn.language.japanese.jlpt.listening.common.Common;
import learn.language.japanese.jlpt.listening.model.Message;
import learn.language.japanese.jlpt.listening.utilt.CustomAlertDialogTranslate;
import learn.language.japanese.jlpt.listening.utilt.CustomDialogMessage;
import learn.language.japanese.jlpt.listening.view.MainActivity;

/**
 * Uses the raw RecyclerView.Adapter type, so holders arrive as RecyclerView.ViewHolder and are
 * cast to the concrete holder by view type.
 */
public class MessageListAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; they only need to differ from each other.
     */
    private static final int VIEW_TYPE_MESSAGE_SENT = 1;
    private static final int VIEW_TYPE_MESSAGE_RECEIVED = 2;
    private Context mContext;
    private Activity mActivity;
    private List<Message> mMessageList;
    private OnClickFeedback mOnClickFeedback;
    private View.OnClickListener listener;
    private TextToSpeech textToSpeech;
    /**
     * Static, so each new adapter replaces the player that every instance and any outside reader
     * sees.
     */
    public static SimpleExoPlayer player;
    /**
     * Polly presigning client set in initCredentials; getAudioStreamUrl needs it to be non-null.
     */
    AmazonPollyPresigningClient client;
    /**
     * Cognito identity pool id from which initCredentials gets the credentials used to sign Polly
     * requests.
     */
    public static final String COGNITO_POOL_ID = "YOUR_COGNITO_IDENTITY_POOL_ID";
    /**
     * When true, ReceivedMessageHolder.bind whitens the text and hides the action icons on every
     * incoming row.
     */
    public Boolean checkChangeTextColor;


    public MessageListAdapter(Context context, List<Message> messageList, Activity activity, OnClickFeedback onClickFeedback, Boolean checkChangeColor) {
        mContext = context;
        mMessageList = messageList;
        mActivity = activity;
        mOnClickFeedback = onClickFeedback;
        checkChangeTextColor = checkChangeColor;
        // Player and client are both built here, before the adapter can bind any row whose speaker
        // can be tapped.
        player = new SimpleExoPlayer.Builder(mContext).build();
        initCredentials();
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    // Determines the appropriate ViewType according to the sender of the message.
    @Override
    public int getItemViewType(int position) {
        Message message = mMessageList.get(position);
        if (message.isReceived()) {
            // If some other user sent the message
            return VIEW_TYPE_MESSAGE_RECEIVED;
        } else {
            // If the current user is the sender of the message
            return VIEW_TYPE_MESSAGE_SENT;
        }
    }

    // Inflates the appropriate layout according to the ViewType.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_MESSAGE_SENT) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.outgoing_message_item, parent, false);
            return new SentMessageHolder(view);
        } else if (viewType == VIEW_TYPE_MESSAGE_RECEIVED) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.incoming_message_item, parent, false);
            return new ReceivedMessageHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Message message = mMessageList.get(position);
        // Switches on the holder's own view type, so each cast below matches the holder that
        // onCreateViewHolder made for that type.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_MESSAGE_SENT:
                SentMessageHolder sentMessageHolder = (SentMessageHolder) holder;
                sentMessageHolder.bind(message);
                // Listeners are set again on every bind, so a recycled row always speaks its
                // current message; a new MyTask is made per tap because an AsyncTask instance can
                // execute only once.
                sentMessageHolder.ivSpeaker.setOnClickListener(view -> {
                    if (MainActivity.Companion.getCheckSpeak())
                        new MyTask(message.getMessage()).execute();
                });

                break;
            case VIEW_TYPE_MESSAGE_RECEIVED:
                ReceivedMessageHolder receivedMessageHolder = (ReceivedMessageHolder) holder;

                receivedMessageHolder.speaker.setOnClickListener(view -> {
                    if (MainActivity.Companion.getCheckSpeak())
                        new MyTask(message.getMessage()).execute();
                });

                // An empty answer hides the question icon; otherwise it shows this message's answer,
                // and like the other icons a tap does so only while the speak flag is set.
                if (message.getAnswer().equals("")) {
                    receivedMessageHolder.question.setVisibility(View.GONE);
                } else {
                    receivedMessageHolder.question.setVisibility(View.VISIBLE);
                    receivedMessageHolder.question.setOnClickListener(view -> {
                        if (MainActivity.Companion.getCheckSpeak()) {
                            Toast toast = Toast.makeText(mContext, message.getAnswer(), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    });
                }
                // bind runs after the question icon is made visible, so when checkChangeTextColor
                // is true its changeColor call hides the icon again.
                receivedMessageHolder.bind(message);
                Log.d("appdev", "langCode: " + Locale.getDefault().getLanguage());
                /** ====================== Translate ======================*/
                receivedMessageHolder.iv_translate.setOnClickListener(view -> {
                    if (MainActivity.Companion.getCheckSpeak()) {
                        // Casts mContext to Activity, so a non-Activity context would throw here;
                        // the message is URI-encoded so spaces and Japanese characters stay one
                        // text query value.
                        new CustomAlertDialogTranslate().dialog((Activity) mContext, "http://media-host.example/translate?lang=ja&text=" + Uri.encode(message.getMessage()));
                    }
                });
                /** ====================== Feedback on message ======================*/
                /** ====================== Web View ======================*/
                receivedMessageHolder.iv_WebView.setOnClickListener(view -> {
                    if (MainActivity.Companion.getCheckSpeak()) {
                        // Opens the feedback dialog for the current topic key and this message's
                        // type and id, retitles it through the static CustomDialogMessage.tvTitle,
                        // then calls the feedback callback.
                        new CustomDialogMessage().dialog(mActivity, Common.TopicHolder.getKey(), message.getType(), message.getId());
                        CustomDialogMessage.tvTitle.setText(R.string.feedback_for_message);
                        mOnClickFeedback.onClick();


                    }
                });

                break;
        }
    }

    /**
     * Outgoing row: only the message text and a speaker icon.
     */
    private class SentMessageHolder extends RecyclerView.ViewHolder {
        TextView messageText;
        ImageView ivSpeaker;


        SentMessageHolder(View itemView) {
            super(itemView);
            ivSpeaker = itemView.findViewById(R.id.iv_speaker_outgoing);
            messageText = itemView.findViewById(R.id.text_chat_message_me);
        }

        void bind(Message message) {
            messageText.setText(message.getMessage());
        }
    }

    /**
     * Incoming row; all view lookups happen once here, so bind only sets content and visibility.
     */
    private class ReceivedMessageHolder extends RecyclerView.ViewHolder {
        TextView messageText, timeText, nameText;
        ImageView speaker, image, iv_url, iv_gif, question, iv_translate;
        CardView cardViewImage, cardViewUrl, cardViewGif;
        ConstraintLayout layoutInMessage;
        ImageView iv_WebView;

        ReceivedMessageHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.text_gchat_message_other);
            speaker = itemView.findViewById(R.id.iv_speaker);
            image = itemView.findViewById(R.id.iv_image);
            iv_url = itemView.findViewById(R.id.iv_url);
            iv_gif = itemView.findViewById(R.id.iv_gif);
            question = itemView.findViewById(R.id.iv_question);
            iv_translate = itemView.findViewById(R.id.iv_translate);
            cardViewImage = itemView.findViewById(R.id.cardView_image);
            cardViewUrl = itemView.findViewById(R.id.cardView_url);
            cardViewGif = itemView.findViewById(R.id.cardView_gif);
            layoutInMessage = itemView.findViewById(R.id.LayoutInMessage);
            iv_WebView = itemView.findViewById(R.id.iv_web_view);

        }

        /**
         * Each image card is shown only when its path is non-empty and set to GONE otherwise, so a
         * recycled row never keeps showing an earlier message's card.
         */
        void bind(Message message) {
            messageText.setText(message.getMessage());
            /** Whitens the text and hides the action icons when requested */
            if (checkChangeTextColor) {
                changeColor(messageText, speaker, iv_translate, iv_WebView, question);
            }
            Log.d("messageText", messageText.toString());

            if (message.getImgUrl().equals("")) {
                cardViewImage.setVisibility(View.GONE);
            } else {
                cardViewImage.setVisibility(View.VISIBLE);
                // The stored path is relative and is appended to the media host; only this main
                // image gets the 800 by 400 Glide size override.
                String path = "http://media-host.example/" + message.getImgUrl();
                Glide.with(mContext)
                        .load(path)
                        .override(800, 400)
                        .into(image);
            }

            if (message.getImgTitle().equals("")) {
                cardViewUrl.setVisibility(View.GONE);
            } else {
                cardViewUrl.setVisibility(View.VISIBLE);
                String path = "http://media-host.example/" + message.getImgTitle();
                Glide.with(mContext)
                        .load(path)
                        .into(iv_url);
            }

            if (message.getImgGif().equals("")) {
                cardViewGif.setVisibility(View.GONE);
            } else {
                cardViewGif.setVisibility(View.VISIBLE);
                String path = "http://media-host.example/" + message.getImgGif();
                Glide.with(mContext)
                        .load(path)
                        .into(iv_gif);
            }

        }
    }

    /**
     * Keeps Cognito credential and presigning work off the main thread, then plays the result in
     * onPostExecute on the main thread, where the player is driven.
     */
    private class MyTask extends AsyncTask<String, Void, URL> {

        String message;

        public MyTask(String message) {
            this.message = message;
        }

        @Override
        protected URL doInBackground(String... strs) {
            // The varargs are ignored; execute() is called with none and the text comes from the
            // constructor.
            return getAudioStreamUrl(message);
        }

        @Override
        protected void onPostExecute(URL result) {
            playUrlAudio(result);
        }
    }

    MediaPlayer mediaPlayer;

    /**
     * play Url
     **/
    void playUrlAudio(URL url) {
        // Replaces the player's items with this one URL, then prepares and starts it, so a later
        // tap cuts off any speech still playing.
        player.clearMediaItems();
        MediaItem songItem = MediaItem.fromUri(url.toString());
        player.setMediaItem(songItem);
        player.prepare();
        player.play();
    }

    /**
     * Builds a presigned Polly speech URL for the given text
     **/
    private URL getAudioStreamUrl(String text) {
        String voiceChoose;
        // Any chosen language containing "jp" in any letter case picks Mizuki, e.g. "ja-JP"
        // becomes "ja-jp" and matches; others such as "en-US" get Joanna.
        boolean lang = Common.TopicHolder.getChosenLanguage().toLowerCase().contains("jp");
        if (lang) {
            voiceChoose = "Mizuki";
        } else {
            voiceChoose = "Joanna";
        }
        // The chosen language string is also sent as Polly's language code, and the output is MP3,
        // which ExoPlayer streams from the URL.
        SynthesizeSpeechPresignRequest synthesizeSpeechPresignRequest = new SynthesizeSpeechPresignRequest().withText(text).withVoiceId(voiceChoose).withLanguageCode(Common.TopicHolder.getChosenLanguage()).withOutputFormat(OutputFormat.Mp3);
        // Get the presigned URL for synthesized speech audio stream
        URL presignedSynthesizeSpeechUrl = client.getPresignedSynthesizeSpeechUrl(synthesizeSpeechPresignRequest);

        return presignedSynthesizeSpeechUrl;
    }

    /**
     * Init Connect Aws
     **/
    private void initCredentials() {
        // Uses the application context so the credentials provider does not hold on to the
        // Activity.
        Context context = mContext.getApplicationContext();
        // The provider caches the Cognito credentials and asks the pool in region US_EAST_2.
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(context, COGNITO_POOL_ID, Regions.US_EAST_2);
        client = new AmazonPollyPresigningClient(credentialsProvider);
    }

    /**
     * Whitens the text and hides all four action icons; nothing here shows them again, so rows
     * bound with the flag set stay plain.
     */
    private static void changeColor(TextView messageText, ImageView speaker, ImageView translate, ImageView webView, ImageView question) {
        messageText.setTextColor(Color.WHITE);
        speaker.setVisibility(View.GONE);
        translate.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        question.setVisibility(View.GONE);
    }
}
