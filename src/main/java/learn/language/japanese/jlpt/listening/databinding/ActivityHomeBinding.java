/*
 * Holds typed, final references to the home screen's views. These are a DrawerLayout root, text
 * views for the menu, the free items and the buttons, relative layouts for the rows, and one plain
 * View. A subclass finds each view and passes them all to the protected constructor. The
 * constructor hands the component, root and local field count to ViewDataBinding and then stores
 * each reference once. After that, callers read the views straight from the fields instead of
 * looking them up by id.
 */
package learn.language.japanese.jlpt.listening.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

public abstract class ActivityHomeBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnGuide;

  @NonNull
  public final TextView btnHelp;

  @NonNull
  public final TextView btnPrivacyPolicy;

  @NonNull
  public final TextView btnRate;

  @NonNull
  public final TextView btnSetting;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView ivFreeGrammar;

  @NonNull
  public final TextView ivFreeKanji;

  @NonNull
  public final TextView ivFreeVocabulary;

  @NonNull
  public final TextView ivMenu;

  @NonNull
  public final TextView ivSubPractice;

  @NonNull
  public final TextView ivSubPremium;

  @NonNull
  public final RelativeLayout rlGrammar;

  @NonNull
  public final RelativeLayout rlKanji;

  @NonNull
  public final RelativeLayout rlPratice;

  @NonNull
  public final RelativeLayout rlSub;

  @NonNull
  public final RelativeLayout rlVocabulary;

  @NonNull
  public final View viewSub;

  /**
   * Views are matched by position, so a subclass must pass them in exactly this order. Two views
   * of the same type that are swapped would still compile and land silently in each other's
   * fields.
   */
  protected ActivityHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnGuide, TextView btnHelp, TextView btnPrivacyPolicy, TextView btnRate,
      TextView btnSetting, DrawerLayout drawerLayout, TextView ivFreeGrammar, TextView ivFreeKanji,
      TextView ivFreeVocabulary, TextView ivMenu, TextView ivSubPractice, TextView ivSubPremium,
      RelativeLayout rlGrammar, RelativeLayout rlKanji, RelativeLayout rlPratice,
      RelativeLayout rlSub, RelativeLayout rlVocabulary, View viewSub) {
    // Java needs the super call first. ViewDataBinding keeps the root view and sizes its observer
    // slots from _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGuide = btnGuide;
    this.btnHelp = btnHelp;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.btnRate = btnRate;
    this.btnSetting = btnSetting;
    this.drawerLayout = drawerLayout;
    this.ivFreeGrammar = ivFreeGrammar;
    this.ivFreeKanji = ivFreeKanji;
    this.ivFreeVocabulary = ivFreeVocabulary;
    this.ivMenu = ivMenu;
    this.ivSubPractice = ivSubPractice;
    this.ivSubPremium = ivSubPremium;
    this.rlGrammar = rlGrammar;
    this.rlKanji = rlKanji;
    this.rlPratice = rlPratice;
    this.rlSub = rlSub;
    this.rlVocabulary = rlVocabulary;
    this.viewSub = viewSub;
  }
}
