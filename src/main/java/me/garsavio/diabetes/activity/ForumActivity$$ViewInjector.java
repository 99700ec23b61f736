/*
 * Binds the refreshable list view of the forum activity after the parent binder's fields, and
 * nulls it again on reset. The Object and G7Activity overloads cast and forward to the
 * ForumActivity versions, so a target of another type fails with ClassCastException.
 */
package me.garsavio.diabetes.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.g6g7.G7Activity$$ViewInjector;
import me.garsavio.base.widget.listview.RefreshableListView;

public class ForumActivity$$ViewInjector extends G7Activity$$ViewInjector {
  public void inject(Finder finder, Object target, Object source) {
    inject(finder, (ForumActivity)target, source);
  }

  public void inject(Finder finder, G7Activity target, Object source) {
    inject(finder, (ForumActivity)target, source);
  }
  
  public void inject(Finder finder, ForumActivity target, Object source) {
    super.inject(finder, target, source);
    // The required-view lookup fails when the id is absent and names the field in its error
    // message.
    target.listView = ((RefreshableListView)finder.castView((View)finder.findRequiredView(source, 2131230849, "field 'mListView'"), 2131230849, "field 'mListView'"));
  }
  
  public void reset(Object target) {
    reset((ForumActivity)target);
  }

  public void reset(G7Activity target) {
    reset((ForumActivity)target);
  }
  
  public void reset(ForumActivity target) {
    super.reset(target);
    target.listView = null;
  }
}
