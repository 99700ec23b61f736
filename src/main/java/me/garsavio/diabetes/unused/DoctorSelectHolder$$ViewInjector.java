/*
 * Looks up the four views of a DoctorSelectHolder by resource id and assigns them to its fields,
 * and reset clears them again. findRequiredView fails when a view is missing and castView fails
 * when its type does not match. Both put the quoted field description into their error message,
 * and those quoted names differ from the fields actually assigned.
 */
package me.garsavio.diabetes.unused;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class DoctorSelectHolder$$ViewInjector implements Injector<DoctorSelectHolder> {
    @Override
    public void inject(Finder finder, final DoctorSelectHolder target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, 2131230993, "field 'mCiPortrait'");
        target.portrait = (me.garsavio.base.widget.NetImage) finder.castView(view, 2131230993, "field 'mCiPortrait'");
        view = (View) finder.findRequiredView(source, 2131230994, "field 'mTvName'");
        target.name = (android.widget.TextView) finder.castView(view, 2131230994, "field 'mTvName'");
        view = (View) finder.findRequiredView(source, 2131230995, "field 'mTvTitle'");
        target.title = (android.widget.TextView) finder.castView(view, 2131230995, "field 'mTvTitle'");
        view = (View) finder.findRequiredView(source, 2131230996, "field 'mTvInfo'");
        target.info = (android.widget.TextView) finder.castView(view, 2131230996, "field 'mTvInfo'");
    }

    /**
     * Drops the holder's references to the views.
     */
    @Override
    public void reset(DoctorSelectHolder target) {
        target.portrait = null;
        target.name = null;
        target.title = null;
        target.info = null;
    }
}
