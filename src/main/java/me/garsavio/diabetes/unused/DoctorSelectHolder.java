/*
 * Holds the portrait, name, title and info views of one doctor entry; bind writes only the name
 * and title of a Doctor into them.
 */
package me.garsavio.diabetes.unused;

import android.view.View;
import android.widget.TextView;

import me.garsavio.base.g6g7.G7Holder;
import me.garsavio.base.widget.NetImage;
import me.garsavio.diabetes.model.Doctor;

public class DoctorSelectHolder extends G7Holder{

    NetImage portrait;
    TextView name;
    TextView title;
    TextView info;

    public DoctorSelectHolder(View view) {
        super(view);
    }

    /**
     * The doctor must not be null, since its fields are read directly.
     */
    public void bind(final Doctor doctor, int position) {
        name.setText(doctor.name);
        title.setText(doctor.title);
    }
}
