/*
 * Shows the doctor stored in the local database at the top and a list of clinic doctors fetched
 * from the server below it. Tapping a row sends a signing request for that row's doctor. onCreate
 * binds the stored doctor into the header holder, attaches the list adapter and then calls
 * loadDoctors, whose response handler replaces the adapter's list. A successful signing saves the
 * doctor locally, rebinds the header and sets resultChanged, so finish reports RESULT_OK to the
 * caller; without one, finish sets no result.
 */
package me.garsavio.diabetes.unused;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.Operation;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.ToastHelper;
import me.garsavio.diabetes.model.DiabetesDb;
import me.garsavio.diabetes.model.Doctor;

public class DoctorSelectActivity extends G7Activity {
    DoctorSelectAdapter adapter;
    DoctorSelectHolder holder;

    /**
     * Set only by a successful signing response and read by finish.
     */
    boolean resultChanged = false;

    /**
     * Called from the list's item click listener with the tapped row's position, which indexes the
     * adapter's current doctor list.
     */
    final void signWithDoctor(int position) {
        final Doctor doctor = adapter.getDoctor(position);

        String url = "/doctor/" + doctor.doctorId + "/signing/";

        Operation op = new Operation(url, null, new OperationCallback(this) {

            @Override
            public void handleError(VolleyError volleyError) {
                super.handleError(volleyError);

                // Each link is checked because a Volley error raised without any server response,
                // such as no connection, carries no networkResponse.
                if(volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    try {
                        // The body is decoded with the platform default charset and parsed as
                        // JSON. A toast is added to the base handler's handling only when
                        // error_msg is present and non-empty; a non-JSON body adds nothing.
                        String errorString = new String(volleyError.networkResponse.data);
                        JSONObject obj = new JSONObject(errorString);
                        String errorMsg = obj.optString("error_msg");
                        if(!TextUtils.isEmpty(errorMsg)) {
                            ToastHelper.getInstance().showToastText(errorMsg);
                        }
                    } catch (JSONException e) {
                        // error body is not JSON, nothing more to show
                    }
                }
            }

            @Override
            public void handleJsonObject(JSONObject object) {
                // Persists the signed doctor first, then shows it in the header above the list.
                doctor.saveToDb(DoctorSelectActivity.this);
                holder.bind(doctor, 0);
                resultChanged  = true;
            }
        });

        sendRequestWithMessage(op, R.string.warning_sign_doctor);
    }

    private void loadDoctors() {
        String url = "/doctor/clinic/doctors/?filterd=true";
        Operation op = new Operation(url, null, new OperationCallback(this) {

            @Override
            public void handleError(VolleyError volleyError) {
                super.handleError(volleyError);
            }

            @Override
            public void handleJsonObject(JSONObject object) {
                // A missing success flag counts as failure, so the list is left as it was and a
                // generic warning is shown.
                boolean success = object.optBoolean("success", false);
                if (!success) {
                    ToastHelper.getInstance().showToastById(R.string.warning_default_error);
                    return;
                }
                // Expects data.records to hold an array of doctor objects; each becomes a Doctor
                // in server order, and the new list replaces the adapter's whole list.
                JSONArray array = object.optJSONObject("data").optJSONArray("records");
                ArrayList<Doctor> doctors = new ArrayList<Doctor>();
                for (int i = 0; i < array.length(); i++) {
                    Doctor doc = new Doctor(array.optJSONObject(i));
                    doctors.add(doc);
                }
                adapter.setDoctors(doctors);
                adapter.notifyDataSetChanged();
            }
        });

        sendRequestWithDefaultProgress(op);
    }

    @Override
    public void finish() {

        // Without a successful signing no result is set here before closing.
        if(resultChanged) {
            setResult(Activity.RESULT_OK);
        }

        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_doctors);

        holder = new DoctorSelectHolder(this.findView(R.id.ll_doc_info));

        findView(R.id.tv_title_desc).setVisibility(View.VISIBLE);

        DiabetesDb dbHelper = DiabetesDb.getInstance(this);
        // Fills the header from the local database before the server list arrives.
        Doctor curDoc = (Doctor) dbHelper.queryFirst(Doctor.class);

        if (curDoc != null) {
            holder.bind(curDoc, 0);
        }

        ListView listView = (ListView) this.findView(R.id.lv_doctor_list);
        adapter = new DoctorSelectAdapter();

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                signWithDoctor(position);
            }
        });

        // Called last, so the adapter already exists when the response handler fills it.
        loadDoctors();
    }
}
