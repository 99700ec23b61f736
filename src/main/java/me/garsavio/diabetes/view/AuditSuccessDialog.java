/*
 * A dialog that cannot be cancelled by the user, showing the locally stored doctor of type 0:
 * name, portrait, hospital, clinic with title, and specialty. show creates it with width and
 * height arguments and adds it to the activity's fragment manager under a fixed tag. onCreateView
 * inflates the layout, binds the views and fills them from Doctor.findByType. When no such doctor
 * is found, the views keep their layout contents.
 */
package me.garsavio.diabetes.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.base.g6g7.G7Dialog;
import me.garsavio.base.widget.NetImage;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.model.Doctor;

public class AuditSuccessDialog extends G7Dialog {

    TextView goodAt;
    NetImage head;
    TextView hospital;
    TextView name;
    TextView title;

    public static void show(FragmentActivity activity, int width, int height) {
        AuditSuccessDialog dialog = new AuditSuccessDialog();
        // The back button and outside taps do not dismiss it.
        dialog.setCancelable(false);

        Bundle args = new Bundle();
        args.putInt("width", width);
        args.putInt("height", height);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "auditSuccess");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base method's returned view is replaced by the one inflated below.
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.dg_audit_success, container);
        ButterKnife.inject(this, rootView);

        Doctor doctor = Doctor.findByType(getActivity(), 0);

        if(doctor != null) {
            String goodTitle = "";

            // An empty specialty shows only a hint text; otherwise the label, a full-width colon
            // and the specialty are shown.
            if(TextUtils.isEmpty(doctor.goodAt)) {
                goodTitle = getString(R.string.hint_tv_no_goodat);
                this.goodAt.setText(goodTitle);
            } else {
                goodTitle = getString(R.string.doctor_goodAt);
                this.goodAt.setText(goodTitle + "：" + doctor.goodAt);
            }

            String titleTitle = "";

            // The second clinic takes precedence over clinic. A non-empty title is appended after
            // four spaces, so clinic A with title B shows "A    B".
            if(TextUtils.isEmpty(doctor.secondClinic)) {
                titleTitle = doctor.clinic;
            } else {
                titleTitle = doctor.secondClinic;
            }

            if(!TextUtils.isEmpty(doctor.title)) {
                titleTitle += "    " + doctor.title;
            }

            this.title.setText(titleTitle);

            head.setImageUrl(doctor.portrait);

            this.name.setText(doctor.name);

            // An empty hospital leaves the view's layout text in place.
            if(!TextUtils.isEmpty(doctor.hospital)) {
                this.hospital.setText(doctor.hospital);
            }
        }


        return rootView;
    }
}
