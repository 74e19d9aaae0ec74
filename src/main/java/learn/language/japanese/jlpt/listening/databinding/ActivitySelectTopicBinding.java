/*
 * Holds typed, final references to the select-topic screen's views. These are a back image, a
 * search EditText and a search Button, a chip Button, a LinearLayout block with try and rate
 * texts, a RelativeLayout for the empty list, and the topic RecyclerView. The protected
 * constructor passes the component, root and field count to ViewDataBinding and stores each view
 * once.
 */
package learn.language.japanese.jlpt.listening.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivitySelectTopicBinding extends ViewDataBinding {
  @NonNull
  public final Button chipBtn;

  @NonNull
  public final RelativeLayout imgListNull;

  @NonNull
  public final ImageView ivBack;

  /**
   * A Button here, unlike the ImageView of the same name in the kanji binding.
   */
  @NonNull
  public final Button ivSearch;

  @NonNull
  public final LinearLayout llSub;

  @NonNull
  public final RecyclerView rcvTopic;

  @NonNull
  public final EditText searchView;

  @NonNull
  public final TextView tvRateUs;

  @NonNull
  public final TextView tvTry;

  /**
   * Positional: chipBtn and ivSearch are both Buttons, so swapping them would compile and mix the
   * two up.
   */
  protected ActivitySelectTopicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button chipBtn, RelativeLayout imgListNull, ImageView ivBack, Button ivSearch,
      LinearLayout llSub, RecyclerView rcvTopic, EditText searchView, TextView tvRateUs,
      TextView tvTry) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chipBtn = chipBtn;
    this.imgListNull = imgListNull;
    this.ivBack = ivBack;
    this.ivSearch = ivSearch;
    this.llSub = llSub;
    this.rcvTopic = rcvTopic;
    this.searchView = searchView;
    this.tvRateUs = tvRateUs;
    this.tvTry = tvTry;
  }
}
