/*
 * Holds the vocabulary screen's views as public final fields: back and search icons, a search
 * field, a button row, a rate-us label, an empty-list panel and the lesson RecyclerView. A
 * subclass passes them in, already found in the inflated tree, and each is set once here. The base
 * ViewDataBinding keeps the root and the count of observed fields.
 */
package learn.language.japanese.jlpt.listening.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityVocabularyBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout chipBtn;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final RecyclerView rcvLessonVocabulary;

  @NonNull
  public final EditText searchView;

  @NonNull
  public final ConstraintLayout tvListNull;

  @NonNull
  public final TextView tvRateUs;

  protected ActivityVocabularyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout chipBtn, ImageView ivBack, ImageView ivSearch, RecyclerView rcvLessonVocabulary,
      EditText searchView, ConstraintLayout tvListNull, TextView tvRateUs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chipBtn = chipBtn;
    this.ivBack = ivBack;
    this.ivSearch = ivSearch;
    this.rcvLessonVocabulary = rcvLessonVocabulary;
    this.searchView = searchView;
    this.tvListNull = tvListNull;
    this.tvRateUs = tvRateUs;
  }
}
