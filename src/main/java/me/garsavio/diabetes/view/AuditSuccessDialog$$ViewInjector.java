/*
 * Binds the five doctor detail views of an AuditSuccessDialog by resource id after the base dialog
 * injector has run, and reset nulls them after the base reset. findRequiredView fails when a view
 * is missing from the inflated layout, and castView fails when its type does not match. Each
 * quoted field description appears in that failure message, and those quoted names differ from the
 * fields actually assigned.
 */
package me.garsavio.diabetes.view;

import android.view.View;

import butterknife.ButterKnife.Finder;

import me.garsavio.base.g6g7.G7Dialog$$ViewInjector;

public class AuditSuccessDialog$$ViewInjector extends G7Dialog$$ViewInjector<AuditSuccessDialog> {
    @Override
    public void inject(Finder finder, final AuditSuccessDialog target, Object source) {
        // Base fields are bound first, as in the base dialog's own injection.
        super.inject(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, 2131231069, "field 'mGoodAt'");
        target.goodAt = (android.widget.TextView) finder.castView(view, 2131231069, "field 'mGoodAt'");
        view = (View) finder.findRequiredView(source, 2131231065, "field 'mHead'");
        target.head = (me.garsavio.base.widget.NetImage) finder.castView(view, 2131231065, "field 'mHead'");
        view = (View) finder.findRequiredView(source, 2131231068, "field 'mHospital'");
        target.hospital = (android.widget.TextView) finder.castView(view, 2131231068, "field 'mHospital'");
        view = (View) finder.findRequiredView(source, 2131231066, "field 'mName'");
        target.name = (android.widget.TextView) finder.castView(view, 2131231066, "field 'mName'");
        view = (View) finder.findRequiredView(source, 2131231067, "field 'mTitle'");
        target.title = (android.widget.TextView) finder.castView(view, 2131231067, "field 'mTitle'");
    }

    @Override
    public void reset(AuditSuccessDialog target) {
        // Clears the base dialog's fields too.
        super.reset(target);

        target.goodAt = null;
        target.head = null;
        target.hospital = null;
        target.name = null;
        target.title = null;
    }
}
