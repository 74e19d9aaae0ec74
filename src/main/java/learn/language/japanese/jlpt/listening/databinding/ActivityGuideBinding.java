/*
 * Holds typed, final references to the views of the activity_guide layout, including the chip
 * group and the two text views, so callers reach them without findViewById. The static inflate and
 * bind factories all end in ViewDataBinding's internal inflate or bind with that layout id, taking
 * DataBindingUtil's default component unless one is given. A concrete subclass performs the lookup
 * and passes the views in.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;

import learn.language.japanese.jlpt.listening.R;

/**
 * Abstract so the layout-specific subclass maps the views; fields are set once in the constructor.
 */
public abstract class ActivityGuideBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout chipBtn;

  @NonNull
  public final ChipGroup chipListTag;

  @NonNull
  public final TextView gramarDescription;

  @NonNull
  public final TextView gramarName;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final LinearLayout layoutGrammar;

  @NonNull
  public final EditText searchView;

  @NonNull
  public final TextView textView4;

  /**
   * Parameter order must match the field order the subclass passes its slots in.
   */
  protected ActivityGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout chipBtn, ChipGroup chipListTag, TextView gramarDescription, TextView gramarName,
      ImageView imageView7, ImageView imgSearch, ImageView ivMenu, LinearLayout layoutGrammar,
      EditText searchView, TextView textView4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chipBtn = chipBtn;
    this.chipListTag = chipListTag;
    this.gramarDescription = gramarDescription;
    this.gramarName = gramarName;
    this.imageView7 = imageView7;
    this.imgSearch = imgSearch;
    this.ivMenu = ivMenu;
    this.layoutGrammar = layoutGrammar;
    this.searchView = searchView;
    this.textView4 = textView4;
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component; attachToRoot true adds the inflated tree to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityGuideBinding>inflateInternal(inflater, R.layout.activity_guide, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the caller must attach the returned root itself.
   */
  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityGuideBinding>inflateInternal(inflater, R.layout.activity_guide, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_guide layout.
   */
  public static ActivityGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding registered for activity_guide on this view and casts it to
    // this type.
    return (ActivityGuideBinding)bind(component, view, R.layout.activity_guide);
  }
}
