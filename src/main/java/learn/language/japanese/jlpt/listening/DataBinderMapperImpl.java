// Stands in for the app mapper the data-binding compiler generates: one binding per bound layout.
package learn.language.japanese.jlpt.listening;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import learn.language.japanese.jlpt.listening.databinding.*;

/**
 * Picks the binding class for an inflated layout by its layout resource id, so a root view can be
 * wrapped in a typed object that holds its views.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Ids are tested one after another and the first match wins. For example,
    // R.layout.activity_home builds an ActivityHomeBindingImpl from the component and the root
    // view.
    if (layoutId == R.layout.activity_grammar) return new ActivityGrammarBindingImpl(component, view);
    if (layoutId == R.layout.activity_guide) return new ActivityGuideBindingImpl(component, view);
    if (layoutId == R.layout.activity_home) return new ActivityHomeBindingImpl(component, view);
    if (layoutId == R.layout.activity_kanji) return new ActivityKanjiBindingImpl(component, view);
    if (layoutId == R.layout.activity_language_setting) return new ActivityLanguageSettingBindingImpl(component, view);
    if (layoutId == R.layout.activity_main) return new ActivityMainBindingImpl(component, view);
    if (layoutId == R.layout.activity_select_language) return new ActivitySelectLanguageBindingImpl(component, view);
    if (layoutId == R.layout.activity_select_topic) return new ActivitySelectTopicBindingImpl(component, view);
    if (layoutId == R.layout.activity_splash) return new ActivitySplashBindingImpl(component, view);
    if (layoutId == R.layout.activity_vocabulary) return new ActivityVocabularyBindingImpl(component, view);
    if (layoutId == R.layout.activity_webview) return new ActivityWebviewBindingImpl(component, view);
    if (layoutId == R.layout.introduce_1) return new Introduce1BindingImpl(component, view);
    if (layoutId == R.layout.introduce_2) return new Introduce2BindingImpl(component, view);
    if (layoutId == R.layout.rate_us_layout) return new RateUsLayoutBindingImpl(component, view);
    // An unknown layout id gives null instead of throwing.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returns null for every layout when the layout has several root views.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Always returns 0, so no tag string is ever turned into a layout id.
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Returns null for every id, so no BR id gets a readable name.
    return null;
  }
}
