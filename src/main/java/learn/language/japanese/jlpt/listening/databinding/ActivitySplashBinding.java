/*
 * Holds the splash screen's image and progress bar as final fields. Both are set once in the
 * protected constructor, after ViewDataBinding receives the component, root and local field count.
 */
package learn.language.japanese.jlpt.listening.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivitySplashBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSplash;

  @NonNull
  public final ProgressBar progress;

  protected ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivSplash, ProgressBar progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSplash = ivSplash;
    this.progress = progress;
  }
}
