/*
 * Binds the log list view and the empty-state view by id from the given source; the list view is
 * cast to RefreshableListView. Both are required, so a layout lacking either id fails during
 * injection. The empty view stays a plain View, and reset nulls both fields.
 */
package me.garsavio.diabetes.view;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.garsavio.base.widget.listview.RefreshableListView;

public class LogRecordView$$ViewInjector implements Injector {
    @Override
    public void inject(Finder finder, Object target, Object source) {
        inject(finder, (LogRecordView) target, source);
    }

    public void inject(Finder finder, LogRecordView target, Object source) {
        target.listView = ((RefreshableListView) finder.castView((View) finder.findRequiredView(source, 2131231328, "field 'mListView'"), 2131231328, "field 'mListView'"));
        target.emptyView = ((View) finder.findRequiredView(source, 2131231329, "field 'mEmptyView'"));
    }

    public void reset(Object target) {
        reset((LogRecordView) target);
    }

    public void reset(LogRecordView target) {
        target.listView = null;
        target.emptyView = null;
    }
}
