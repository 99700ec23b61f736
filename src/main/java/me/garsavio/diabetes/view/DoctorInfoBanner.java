/*
 * Shows one doctor's portrait, name, department-and-title line and hospital inside a
 * RelativeLayout. The child views are filled in only by onFinishInflate, so the banner must be
 * inflated from a layout before bindDoctor runs; otherwise bindDoctor hits null fields.
 * onFinishInflate also makes the whole banner clickable, through a separate listener class that
 * receives this banner.
 */
package me.garsavio.diabetes.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.base.widget.NetImage;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.Doctor;

public class DoctorInfoBanner extends RelativeLayout {
    NetImage portrait;

    TextView name;

    TextView title;

    TextView hospital;
    DoctorInfoBanner$OnHeadClickListener onHeadClickListener;
    Doctor mDoctor;

    public DoctorInfoBanner(Context context) {
        super(context);
    }

    public DoctorInfoBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoctorInfoBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindDoctor(Doctor doctor) {
        mDoctor = doctor;
        portrait.loadImage(doctor.portrait, (int) Utils.dipToPx(getContext(), 80), (int) Utils.dipToPx(getContext(), 80), true);
        name.setText(doctor.name);
        // A non-empty secondClinic is used, else clinic, and a non-empty title is appended after a
        // spaced bar. Clinic X with title Y shows as "X  |  Y".
        String tvTitle = TextUtils.isEmpty(doctor.secondClinic) ? doctor.clinic : doctor.secondClinic;
        if (!TextUtils.isEmpty(doctor.title))
            tvTitle += "  |  " + doctor.title;
        title.setText(tvTitle);
        hospital.setText(doctor.hospital);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
        setOnClickListener(new DoctorInfoBanner$BannerClickListener(this));
    }

    public void setOnHeadClickListener(DoctorInfoBanner$OnHeadClickListener onHeadClickListener) {
        this.onHeadClickListener = onHeadClickListener;
    }

}
