/*
 * Binds the views of BasicInfoActivity's layout to its fields and sends their clicks to its
 * handler methods. inject first runs the parent binding. It then looks up each required view by
 * id, casts it to the field's type and stores it on the activity. Rows that only need a click get
 * a debounced listener that calls the matching onClick method on the activity. reset lets the
 * parent clear its own fields first, then nulls each field that inject set here.
 */
package me.garsavio.diabetes.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.garsavio.base.g6g7.G7Activity$$ViewInjector;
import me.garsavio.base.widget.wheel.WheelView;
import me.garsavio.diabetes.R;

public class BasicInfoActivity$$ViewInjector<T extends BasicInfoActivity> extends G7Activity$$ViewInjector<T> {
    /**
     * findRequiredView fails, using the description string in its message, when the id is absent
     * from source, so every id below must exist in the layout. castView likewise fails when the
     * view is not of the field's type.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T activity, Object source) {
        // The parent's fields are bound before these, and reset keeps the same order.
        super.inject(finder, activity, source);
        activity.wheelContainer = (ViewGroup) finder.castView((View)finder.findRequiredView(source, R.id.mVGWheelview, "field 'mVGWheelview'"), R.id.mVGWheelview, "field 'mVGWheelview'");
        activity.mName = (EditText) finder.castView((View)finder.findRequiredView(source, R.id.mName, "field 'mName'"), R.id.mName, "field 'mName'");
        activity.sexText = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.mSex, "field 'mSex'"), R.id.mSex, "field 'mSex'");
        activity.ageText = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.mAge, "field 'mAge'"), R.id.mAge, "field 'mAge'");
        activity.heightText = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.mHeight, "field 'mHeight'"), R.id.mHeight, "field 'mHeight'");
        activity.weightText = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.mWeight, "field 'mWeight'"), R.id.mWeight, "field 'mWeight'");
        activity.diabetesTypeText = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.mDiabetesType, "field 'mDiabetesType'"), R.id.mDiabetesType, "field 'mDiabetesType'");
        activity.diseaseTimeText = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.mDiseaseTime, "field 'mDiseaseTime'"), R.id.mDiseaseTime, "field 'mDiseaseTime'");
        activity.complicationText = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.mComplication, "field 'mComplication'"), R.id.mComplication, "field 'mComplication'");
        // These two wheels are the only ones the activity has; every picker swaps its own item
        // list onto them.
        activity.wheelView1 = (WheelView) finder.castView((View)finder.findRequiredView(source, R.id.mWheelView1, "field 'mWheelView1'"), R.id.mWheelView1, "field 'mWheelView1'");
        activity.wheelView2 = (WheelView) finder.castView((View)finder.findRequiredView(source, R.id.mWheelView2, "field 'mWheelView2'"), R.id.mWheelView2, "field 'mWheelView2'");
        // This view is looked up once and used twice: it is stored as modifyPwdContainer so the
        // activity can hide it, and it also gets the click handler.
        View view = (View)finder.findRequiredView(source, R.id.mModifyPwd, "field 'mModifyPwd' and method 'onClickModifyPwd'");
        activity.modifyPwdContainer = (ViewGroup) finder.castView(view, R.id.mModifyPwd, "field 'mModifyPwd'");
        // The debouncing listener ignores a click that comes in while an earlier one is still
        // being handled, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClickModifyPwd(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.mVGName, "method 'onClickName'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClickName(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.mVGSex, "method 'onClickSex'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClickSex(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.mVGAge, "method 'onClickBirthday'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClickBirthday(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.mVGHeight, "method 'onClickHeight'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClickHeight(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.mVGWeight, "method 'onClickWeight'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClickWeight(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.mVGDiseaseTime, "method 'onClickDiseaseTime'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClickDiseaseTime(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.mVGDiabetesType, "method 'onClickDiseaseType'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClickDiseaseType(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.mVGComplication, "method 'onClickComplication'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClickComplication(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.mCancel, "method 'onClickCancel'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClickCancel(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.mConfirm, "method 'onClickConfirm'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClickConfirm(view);
            }
        });
    }

    /**
     * Only the fields are cleared; the click listeners set in inject stay on their views.
     */
    @Override
    public void reset(T activity) {
        super.reset(activity);
        activity.wheelContainer = null;
        activity.mName = null;
        activity.sexText = null;
        activity.ageText = null;
        activity.heightText = null;
        activity.weightText = null;
        activity.diabetesTypeText = null;
        activity.diseaseTimeText = null;
        activity.complicationText = null;
        activity.wheelView1 = null;
        activity.wheelView2 = null;
        activity.modifyPwdContainer = null;
    }
}
