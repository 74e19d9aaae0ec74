/*
 * Exposes the first intro layout's learn and practice buttons as public final fields, set once by
 * the subclass constructor from views found in the tree.
 */
package learn.language.japanese.jlpt.listening.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class Introduce1Binding extends ViewDataBinding {
  @NonNull
  public final Button btnLearn;

  @NonNull
  public final Button btnPractice;

  protected Introduce1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLearn, Button btnPractice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLearn = btnLearn;
    this.btnPractice = btnPractice;
  }
}
