/*
 * Exposes the second intro layout's toolbar and voice ToggleButton as public final fields, each
 * assigned once in the constructor from views a subclass has already found.
 */
package learn.language.japanese.jlpt.listening.databinding;

import android.view.View;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class Introduce2Binding extends ViewDataBinding {
  @NonNull
  public final ToggleButton ivVoice;

  @NonNull
  public final Toolbar toolbar;

  protected Introduce2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ToggleButton ivVoice, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivVoice = ivVoice;
    this.toolbar = toolbar;
  }
}
