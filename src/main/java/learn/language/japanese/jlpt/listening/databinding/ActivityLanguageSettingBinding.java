/*
 * Holds the language-setting screen's single bound view, a RecyclerView. It is set once in the
 * protected constructor, after ViewDataBinding receives the component, root and local field count.
 */
package learn.language.japanese.jlpt.listening.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityLanguageSettingBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rcvLanguage;

  protected ActivityLanguageSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rcvLanguage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rcvLanguage = rcvLanguage;
  }
}
