/*
 * Holds the select-language screen's RecyclerView and support Button as final fields. Both are set
 * once in the protected constructor, after the component, root and local field count reach
 * ViewDataBinding.
 */
package learn.language.japanese.jlpt.listening.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivitySelectLanguageBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rcvLanguage;

  @NonNull
  public final Button support;

  protected ActivitySelectLanguageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rcvLanguage, Button support) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rcvLanguage = rcvLanguage;
    this.support = support;
  }
}
