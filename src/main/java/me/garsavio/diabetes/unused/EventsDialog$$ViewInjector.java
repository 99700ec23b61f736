/*
 * Binds an EventsDialog's network image, info panel and button by resource id after the base
 * dialog injector has bound its own fields, and reset clears them after the base reset. The button
 * also receives a debouncing click listener that forwards to the dialog's onClickGoto, dropping
 * clicks that follow too soon after one already handled. A missing view or a view of the wrong
 * type makes injection fail, naming the quoted field.
 */
package me.garsavio.diabetes.unused;

import android.view.View;

import butterknife.ButterKnife.Finder;

import me.garsavio.base.g6g7.G7Dialog$$ViewInjector;

public class EventsDialog$$ViewInjector extends G7Dialog$$ViewInjector<EventsDialog> {
    @Override
    public void inject(Finder finder, final EventsDialog target, Object source) {
        // Base fields first, so the dialog is fully bound before its own fields are set.
        super.inject(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, 2131231077, "field 'mNetImage'");
        target.netImage = (me.garsavio.base.widget.NetImage) finder.castView(view, 2131231077, "field 'mNetImage'");
        view = (View) finder.findRequiredView(source, 2131231078, "field 'mPerfectInfoView'");
        target.perfectInfoView = (android.view.ViewGroup) finder.castView(view, 2131231078, "field 'mPerfectInfoView'");
        // One view serves both the field and the click binding, hence the combined description.
        view = (View) finder.findRequiredView(source, 2131231079, "field 'mGoto' and method 'onClickGoto'");
        target.gotoButton = (android.widget.TextView) finder.castView(view, 2131231079, "field 'mGoto'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClickGoto(view);
                    }
                });
    }

    @Override
    public void reset(EventsDialog target) {
        // The base dialog's fields are cleared as well.
        super.reset(target);

        target.netImage = null;
        target.perfectInfoView = null;
        target.gotoButton = null;
    }
}
