/*
 * Exposes the rate-us layout's suggest button as a public final field, set once in the constructor
 * by a subclass that has found it.
 */
package learn.language.japanese.jlpt.listening.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RateUsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSuggest;

  protected RateUsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSuggest) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSuggest = btnSuggest;
  }
}
