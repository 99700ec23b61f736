/*
 * Binds the edit screen's views from the inflated layout onto the activity's fields and wires its
 * delete and save buttons to the activity's click handlers. inject runs the parent injector first,
 * then looks up each required id, casts it to the field's type and assigns it. reset clears the
 * same fields after the parent clears its own, so the target keeps no view references.
 */
package me.garsavio.diabetes.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import me.garsavio.base.g6g7.G7Activity$$ViewInjector;
import me.garsavio.diabetes.R;

/**
 * The type bound lets the parent injector and this one fill the same target, so base-class fields
 * and this screen's fields are set in one pass.
 */
public class GlucoseEditAddActivity$$ViewInjector<T extends GlucoseEditAddActivity> extends G7Activity$$ViewInjector<T> {
    @Override
    public void inject(Finder finder, final T t, Object source) {
        super.inject(finder, t, source);
        // findRequiredView fails with the quoted description if the id is absent from the layout,
        // and castView fails the same way if the view is not a TextView; the quoted field names
        // appear only in those messages.
        t.titleText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.glucose_edit_add_title_text, "field 'mTvTitle'"), R.id.glucose_edit_add_title_text, "field 'mTvTitle'");
        t.valueText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.glucose_edit_add_value_text, "field 'mValueText'"), R.id.glucose_edit_add_value_text, "field 'mValueText'");
        t.dividerView = (View) finder.findRequiredView(source, R.id.glucose_edit_add_divider_view, "field 'mDividerView'");
        t.divider = (View) finder.findRequiredView(source, R.id.glucose_edit_add_ruler_bottom_divider, "field 'mDivider'");
        t.rulerRecycler = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.glucose_edit_add_point_ruler_recycler, "field 'mRvRuler'"), R.id.glucose_edit_add_point_ruler_recycler, "field 'mRvRuler'");
        t.noteEdit = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.glucose_edit_add_note_edit, "field 'mNote'"), R.id.glucose_edit_add_note_edit, "field 'mNote'");
        t.rulerContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.glucose_edit_add_ruler_container, "field 'mRulerVg'"), R.id.glucose_edit_add_ruler_container, "field 'mRulerVg'");
        // The view is looked up once and used for both the field and the click listener, so both
        // refer to the same widget.
        View view = (View) finder.findRequiredView(source, R.id.glucose_edit_add_delete_button, "field 'mDelete' and method 'onClickDelete'");
        t.deleteButton = (TextView) finder.castView(view, R.id.glucose_edit_add_delete_button, "field 'mDelete'");
        // DebouncingOnClickListener drops a click that follows another too closely, so a fast
        // double tap sends one request, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                t.onClickDelete(p0);
            }
        });
        View view2 = (View) finder.findRequiredView(source, R.id.glucose_edit_add_save_button, "field 'mSave' and method 'onClickSave'");
        t.saveButton = (TextView) finder.castView(view2, R.id.glucose_edit_add_save_button, "field 'mSave'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                t.onClickSave(p0);
            }
        });
        t.gridView = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.glucose_edit_add_point_choice_grid, "field 'mGridView'"), R.id.glucose_edit_add_point_choice_grid, "field 'mGridView'");
    }

    @Override
    public void reset(T target) {
        // Parent fields are cleared first, then every field set in inject.
        super.reset(target);
        target.titleText = null;
        target.valueText = null;
        target.dividerView = null;
        target.divider = null;
        target.rulerRecycler = null;
        target.noteEdit = null;
        target.rulerContainer = null;
        target.deleteButton = null;
        target.saveButton = null;
        target.gridView = null;
    }
}
