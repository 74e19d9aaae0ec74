/*
 * Holds typed, final references to the views of the activity_grammar layout, so callers reach them
 * without findViewById. Every static inflate and bind factory ends in ViewDataBinding's internal
 * inflate or bind with that layout id, using the DataBindingUtil default component unless one is
 * passed. A concrete subclass looks up the views and supplies them through the protected
 * constructor.
 */
package learn.language.japanese.jlpt.listening.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import learn.language.japanese.jlpt.listening.R;

/**
 * Abstract so the layout-specific subclass does the view lookup; each field is assigned once in
 * the constructor and never changes.
 */
public abstract class ActivityGrammarBinding extends ViewDataBinding {
  @NonNull
  public final View bannerGrammar;

  @NonNull
  public final LinearLayout chipBtn;

  @NonNull
  public final ConstraintLayout ctSearch;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivListnull;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final RecyclerView rcvLessonGrammar;

  @NonNull
  public final EditText searchView;

  @NonNull
  public final ConstraintLayout tvListNull;

  @NonNull
  public final TextView tvRateUs;

  @NonNull
  public final LinearLayout tvTry;

  /**
   * Views must arrive in the same order as the parameter list; _localFieldCount goes straight to
   * ViewDataBinding.
   */
  protected ActivityGrammarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bannerGrammar, LinearLayout chipBtn, ConstraintLayout ctSearch,
      DrawerLayout drawerLayout, ImageView imageView5, ImageView imgSearch, ImageView ivBack,
      ImageView ivListnull, ImageView ivSearch, RecyclerView rcvLessonGrammar, EditText searchView,
      ConstraintLayout tvListNull, TextView tvRateUs, LinearLayout tvTry) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerGrammar = bannerGrammar;
    this.chipBtn = chipBtn;
    this.ctSearch = ctSearch;
    this.drawerLayout = drawerLayout;
    this.imageView5 = imageView5;
    this.imgSearch = imgSearch;
    this.ivBack = ivBack;
    this.ivListnull = ivListnull;
    this.ivSearch = ivSearch;
    this.rcvLessonGrammar = rcvLessonGrammar;
    this.searchView = searchView;
    this.tvListNull = tvListNull;
    this.tvRateUs = tvRateUs;
    this.tvTry = tvTry;
  }

  @NonNull
  public static ActivityGrammarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component; with attachToRoot true the inflated tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityGrammarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_grammar and returns the binding made for it, typed as this class.
    return ViewDataBinding.<ActivityGrammarBinding>inflateInternal(inflater, R.layout.activity_grammar, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGrammarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so no parent layout params are applied and
    // the caller attaches the root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityGrammarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityGrammarBinding>inflateInternal(inflater, R.layout.activity_grammar, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_grammar layout for the lookup to yield this
   * binding.
   */
  public static ActivityGrammarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGrammarBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding registered for activity_grammar on this view and casts it to
    // this type.
    return (ActivityGrammarBinding)bind(component, view, R.layout.activity_grammar);
  }
}
