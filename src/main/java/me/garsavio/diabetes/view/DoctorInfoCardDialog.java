/*
 * Dialog card that looks a doctor up by type and shows portrait, name, department and title,
 * hospital, specialty and an optional forum link. show packs the type and size into fragment
 * arguments. onCreateView reads the type back, binds the views through the injector, then fills
 * them from the Doctor record. The forum entry dismisses the card before opening the forum screen.
 */
package me.garsavio.diabetes.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.base.g6g7.G7Dialog;
import me.garsavio.base.widget.NetImage;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.activity.ForumActivity;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.Doctor;

public class DoctorInfoCardDialog extends G7Dialog
{

    TextView goodAt;
    ImageView goodAtNullImage;
    NetImage head;
    TextView hospital;
    TextView name;
    TextView title;
    View forum;

    public static void show(FragmentActivity activity, int doctorType, int width, int height)
    {
        DoctorInfoCardDialog fragment = new DoctorInfoCardDialog();
        fragment.setCancelable(true);
        Bundle extra = new Bundle();
        extra.putInt("doctorType", doctorType);
        extra.putInt("width", width);
        extra.putInt("height", height);
        fragment.setArguments(extra);
        // The "infoCard" tag identifies this fragment in the activity's support fragment manager.
        fragment.show(activity.getSupportFragmentManager(), "infoCard");
    }

    public void onClickForum(View v){
        dismiss();
        launchActivity(ForumActivity.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_doctor_info_card, container);
        ButterKnife.inject(this, view);

        // When no doctor matches the type, every view keeps what the layout defines, including the
        // forum view's default visibility.
        Doctor doctor = Doctor.findByType(getActivity(), getArguments().getInt("doctorType"));
        if (doctor != null) {
            if (!TextUtils.isEmpty(doctor.goodAt)) {
                // Prefixes the localized label with a full-width colon. An empty specialty shows
                // goodAtNullImage instead and leaves goodAt's text untouched.
                goodAt.setText(getString(R.string.doctor_goodAt) + "：" + doctor.goodAt);
            } else {
                goodAtNullImage.setVisibility(View.VISIBLE);
            }
            String tvTitle = TextUtils.isEmpty(doctor.secondClinic) ? doctor.clinic : doctor.secondClinic;
            if(!TextUtils.isEmpty(doctor.title))
                tvTitle += "    " + doctor.title;
            title.setText(tvTitle);
            head.loadImage(doctor.portrait, (int)Utils.dipToPx(head.getContext(), 53), (int)Utils.dipToPx(head.getContext(), 53), false);
            name.setText(doctor.name);
            // An empty hospital leaves the layout's text in place rather than clearing it.
            if(!TextUtils.isEmpty(doctor.hospital))
                hospital.setText(doctor.hospital);
            forum.setVisibility(doctor.hasForum ? View.VISIBLE : View.GONE);
        }
        return view;
    }
}
