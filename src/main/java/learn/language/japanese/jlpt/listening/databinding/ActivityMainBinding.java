/*
 * Holds typed, final references to the main screen's 22 views. These are a toolbar and progress
 * bar, recyclerGchat, a speech TextView, a set of command buttons, voice controls, and a write
 * panel with an EditText and send button. The protected constructor passes the component, root and
 * local field count to ViewDataBinding and then stores each view once. No field is reassigned
 * after that.
 */
package learn.language.japanese.jlpt.listening.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final Button btnChangeVoiceMode;

  @NonNull
  public final Button btnCommandAnswer;

  @NonNull
  public final Button btnCommandFinish;

  @NonNull
  public final Button btnCommandNext;

  @NonNull
  public final Button btnCommandNo;

  @NonNull
  public final Button btnCommandRepeat;

  @NonNull
  public final Button btnCommandSuggest;

  @NonNull
  public final Button btnCommandYes;

  @NonNull
  public final Button btnGiveMeCoffee;

  @NonNull
  public final Button btnOnlyListen;

  @NonNull
  public final Button btnSendMessage;

  @NonNull
  public final Button btnToPractice;

  @NonNull
  public final EditText editGchatMessage;

  /**
   * Declared as a Button, not an image view, despite its prefix.
   */
  @NonNull
  public final Button ivKeyboard;

  /**
   * A ToggleButton, so it carries a checked state.
   */
  @NonNull
  public final ToggleButton ivVoice;

  @NonNull
  public final LinearLayout layoutGchatSpeak;

  @NonNull
  public final LinearLayout layoutGchatWrite;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerGchat;

  @NonNull
  public final Toolbar toolbar;

  /**
   * A CheckBox, so its checked state can be read directly.
   */
  @NonNull
  public final CheckBox turnOffMic;

  @NonNull
  public final TextView tvSpeakText;

  /**
   * Positional: there are 13 Button parameters, and any two swapped would compile and silently
   * land in the wrong fields.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnChangeVoiceMode, Button btnCommandAnswer, Button btnCommandFinish,
      Button btnCommandNext, Button btnCommandNo, Button btnCommandRepeat, Button btnCommandSuggest,
      Button btnCommandYes, Button btnGiveMeCoffee, Button btnOnlyListen, Button btnSendMessage,
      Button btnToPractice, EditText editGchatMessage, Button ivKeyboard, ToggleButton ivVoice,
      LinearLayout layoutGchatSpeak, LinearLayout layoutGchatWrite, ProgressBar progressBar,
      RecyclerView recyclerGchat, Toolbar toolbar, CheckBox turnOffMic, TextView tvSpeakText) {
    // The super call must come first. It passes the component, the root and the count of
    // observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnChangeVoiceMode = btnChangeVoiceMode;
    this.btnCommandAnswer = btnCommandAnswer;
    this.btnCommandFinish = btnCommandFinish;
    this.btnCommandNext = btnCommandNext;
    this.btnCommandNo = btnCommandNo;
    this.btnCommandRepeat = btnCommandRepeat;
    this.btnCommandSuggest = btnCommandSuggest;
    this.btnCommandYes = btnCommandYes;
    this.btnGiveMeCoffee = btnGiveMeCoffee;
    this.btnOnlyListen = btnOnlyListen;
    this.btnSendMessage = btnSendMessage;
    this.btnToPractice = btnToPractice;
    this.editGchatMessage = editGchatMessage;
    this.ivKeyboard = ivKeyboard;
    this.ivVoice = ivVoice;
    this.layoutGchatSpeak = layoutGchatSpeak;
    this.layoutGchatWrite = layoutGchatWrite;
    this.progressBar = progressBar;
    this.recyclerGchat = recyclerGchat;
    this.toolbar = toolbar;
    this.turnOffMic = turnOffMic;
    this.tvSpeakText = tvSpeakText;
  }
}
