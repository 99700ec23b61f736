/*
 * Binds the assistant fragment's list and reply-option container by resource id. reset sets both
 * fields back to null.
 */
package me.garsavio.diabetes.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class AssistantFragment$$ViewInjector implements Injector {

  @Override
  public void inject(Finder finder, Object target, Object source) {
    inject(finder, (AssistantFragment) target, source);
  }

  /**
   * Either lookup fails with its quoted description if the id is missing or the view has a
   * different type.
   */
  public void inject(Finder finder, AssistantFragment target, Object source) {
    target.listView = ((ListView)finder.castView((View)finder.findRequiredView(source, 2131231090, "field 'mListView'"), 2131231090, "field 'mListView'"));
    target.userChoiceLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, 2131231091, "field 'mUserChoiceLayout'"), 2131231091, "field 'mUserChoiceLayout'"));
  }

  public void reset(Object target) {
    reset((AssistantFragment) target);
  }

  /**
   * After this, the fragment must not touch listView or userChoiceLayout until inject runs again.
   */
  public void reset(AssistantFragment target) {
    target.listView = null;
    target.userChoiceLayout = null;
  }
}
