/*
 * Binds the medicine row's container, switch icon, time icon, time text and content text by id
 * from the given source, so MedicineRecordHolder.bind can update them. Every lookup is required
 * and cast to the field's declared type. A row layout missing an id, or using another view type,
 * therefore fails during injection instead of later in bind. The untyped overloads cast the target
 * and delegate, and reset nulls all five fields.
 */
package me.garsavio.diabetes.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class MedicineRecordHolder$$ViewInjector implements Injector {
    @Override
    public void inject(Finder finder, Object target, Object source) {
        inject(finder, (MedicineRecordHolder) target, source);
    }

    public void inject(Finder finder, MedicineRecordHolder target, Object source) {
        target.container = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, 2131231031, "field 'mLlContainer'"), 2131231031, "field 'mLlContainer'"));
        target.switcher = ((ImageView) finder.castView((View) finder.findRequiredView(source, 2131231032, "field 'mIvSwitcher'"), 2131231032, "field 'mIvSwitcher'"));
        target.timeIcon = ((ImageView) finder.castView((View) finder.findRequiredView(source, 2131231033, "field 'mIvTime'"), 2131231033, "field 'mIvTime'"));
        target.timeText = ((TextView) finder.castView((View) finder.findRequiredView(source, 2131231034, "field 'mTvTime'"), 2131231034, "field 'mTvTime'"));
        target.contentText = ((TextView) finder.castView((View) finder.findRequiredView(source, 2131231035, "field 'mTvContent'"), 2131231035, "field 'mTvContent'"));
    }

    public void reset(Object target) {
        reset((MedicineRecordHolder) target);
    }

    public void reset(MedicineRecordHolder target) {
        target.container = null;
        target.switcher = null;
        target.timeIcon = null;
        target.timeText = null;
        target.contentText = null;
    }
}
