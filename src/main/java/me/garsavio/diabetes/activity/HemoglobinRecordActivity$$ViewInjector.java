/*
 * Binds the records screen for ButterKnife. After the superclass bindings, inject finds the
 * required list view by id and stores it in listView. reset clears that field after the superclass
 * reset, so an unbound activity holds no view.
 */
package me.garsavio.diabetes.activity;

import android.view.View;

import butterknife.ButterKnife;

import me.garsavio.base.g6g7.G7Activity$$ViewInjector;

public class HemoglobinRecordActivity$$ViewInjector extends G7Activity$$ViewInjector<HemoglobinRecordActivity> {
    @Override
    public void inject(ButterKnife.Finder finder, me.garsavio.diabetes.activity.HemoglobinRecordActivity activity, Object source) {
        super.inject(finder, activity, source);

        View view;
        // field 'mListView'
        view = finder.castView((View) finder.findRequiredView(source, 2131230927, "field 'mListView'"), 2131230927, "field 'mListView'");
        activity.listView = (me.garsavio.base.widget.listview.RefreshableListView) view;
    }

  @Override
  public void reset(HemoglobinRecordActivity activity) {
        super.reset(activity);
    activity.listView = null;
  }
}
