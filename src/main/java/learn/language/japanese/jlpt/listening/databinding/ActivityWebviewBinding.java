/*
 * Holds the web screen's toolbar, loading progress bar and WebView as public final fields, each
 * assigned once from views a subclass has found; the rest of the binding state lives in
 * ViewDataBinding.
 */
package learn.language.japanese.jlpt.listening.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityWebviewBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar loadWebView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webViewVocabularyGrammar;

  protected ActivityWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar loadWebView, Toolbar toolbar, WebView webViewVocabularyGrammar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadWebView = loadWebView;
    this.toolbar = toolbar;
    this.webViewVocabularyGrammar = webViewVocabularyGrammar;
  }
}
