/*
 * Binds the list view and the empty-state text view of a WeeklyAdviceActivity by id, after the
 * base injector's own fields, and nulls both again on reset.
 */
package me.garsavio.diabetes.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;

import me.garsavio.base.g6g7.G7Activity$$ViewInjector;
import me.garsavio.diabetes.R;

public class WeeklyAdviceActivity$$ViewInjector<T extends WeeklyAdviceActivity> extends G7Activity$$ViewInjector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.listView = finder.castView(view, R.id.mListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.mEmptyView, "field 'mEmptyView'");
    target.emptyView = finder.castView(view, R.id.mEmptyView, "field 'mEmptyView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.listView = null;
    target.emptyView = null;
  }
}
