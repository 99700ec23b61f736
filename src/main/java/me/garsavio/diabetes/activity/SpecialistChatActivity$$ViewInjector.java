/*
 * Binds the chat screen's list view and empty-state text view onto a SpecialistChatActivity after
 * the parent injector binds its own views. Reset clears both references after the parent reset.
 */
package me.garsavio.diabetes.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import me.garsavio.base.g6g7.G7Activity$$ViewInjector;
import me.garsavio.base.widget.listview.RefreshableListView;

public class SpecialistChatActivity$$ViewInjector<T extends SpecialistChatActivity> extends G7Activity$$ViewInjector<T> {
    @Override
    public void inject(Finder finder, T target, Object source) {
        super.inject(finder, target, source);

        // findRequiredView looks up the id in the source, and castView casts the result to the
        // field's type; the quoted field name labels any error.
        target.listView = (RefreshableListView)finder.castView((View)finder.findRequiredView(source, 2131230912, "field 'mListView'"), 2131230912, "field 'mListView'");
        target.emptyView = (TextView)finder.castView((View)finder.findRequiredView(source, 2131230913, "field 'mEmptyView'"), 2131230913, "field 'mEmptyView'");
    }

    @Override
    public void reset(T target) {
        super.reset(target);

        target.listView = null;
        target.emptyView = null;
    }

}
