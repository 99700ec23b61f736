/*
 * Binds the four DoctorInfoBanner child views by resource id from the given source, and clears
 * them again. Each lookup goes through findRequiredView, which fails when the id is absent.
 * castView then converts the result to the field's declared type, and the quoted field text
 * appears only in those failure messages. The untyped inject and reset overloads cast the target
 * and delegate, so passing anything but a DoctorInfoBanner throws ClassCastException.
 */
package me.garsavio.diabetes.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.garsavio.base.widget.NetImage;

public class DoctorInfoBanner$$ViewInjector implements Injector {
    @Override
    public void inject(Finder finder, Object target, Object source) {
        inject(finder, (DoctorInfoBanner) target, source);
    }

    public void inject(Finder finder, DoctorInfoBanner target, Object source) {
        target.portrait = ((NetImage) finder.castView((View) finder.findRequiredView(source, 2131231318, "field 'mPiPortrait'"), 2131231318, "field 'mPiPortrait'"));
        target.name = ((TextView) finder.castView((View) finder.findRequiredView(source, 2131231319, "field 'mTvName'"), 2131231319, "field 'mTvName'"));
        target.title = ((TextView) finder.castView((View) finder.findRequiredView(source, 2131231320, "field 'mTvTitle'"), 2131231320, "field 'mTvTitle'"));
        target.hospital = ((TextView) finder.castView((View) finder.findRequiredView(source, 2131231321, "field 'mTvHospital'"), 2131231321, "field 'mTvHospital'"));
    }

    public void reset(Object target) {
        reset((DoctorInfoBanner) target);
    }

    public void reset(DoctorInfoBanner target) {
        target.portrait = null;
        target.name = null;
        target.title = null;
        target.hospital = null;
    }
}
