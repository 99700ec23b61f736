/*
 * Lets the user add or edit one glycosylated hemoglobin record: a ruler widget sets the value, a
 * date picker sets the day, and a horizontal list holds lab-sheet pictures. onCreate picks edit
 * mode when the intent carries an "id" extra. Pictures come back through onActivityResult from the
 * album or camera, are uploaded, and their keys are added to the picture adapter. onClickSave
 * checks the input and posts an add or update request; on success the record is written locally,
 * RESULT_OK is set and the screen closes. Delete is offered only when editing and removes the
 * record on the server, then locally.
 */
package me.garsavio.diabetes.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.Operation;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.base.os.MashupUtils;
import me.garsavio.base.toolkit.QiniuUploadPic;
import me.garsavio.base.widget.rulerview.RecyclerRulerView;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.adapter.HemoglobinPicAdapter;
import me.garsavio.diabetes.adapter.HemoglobinPicAdapter$OnPicClickListener;
import me.garsavio.diabetes.chat.ChoiceDialog;
import me.garsavio.diabetes.common.FileConstants;
import me.garsavio.diabetes.common.LogUtil;
import me.garsavio.diabetes.common.ToastHelper;
import me.garsavio.diabetes.common.UmengManager;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.InspectionRecorddb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HemoglobinAddEditActivity extends G7Activity implements DatePickerDialog.OnDateSetListener, RecyclerRulerView.OnRulerDataListener, HemoglobinPicAdapter$OnPicClickListener {
    RecyclerRulerView rulerView; //  测量单位的布局

    TextView hemoglobinData;   //  显示测量单位


    RecyclerView recyclerView;

    TextView timeView;              //  显示时间的UI

    TextView chooseTimeView;        //  修改时间的UI

    /**
     * Stays null in add mode until onClickSave builds it. A non-null record is what switches on
     * edit behaviour: the delete menu, the locked date and the ruler writing straight into it.
     */
    InspectionRecorddb record;
    HemoglobinPicAdapter picAdapter;

    /**
     * Camera output file, set just before the camera is launched and read back when request 2
     * returns.
     */
    String photoPath;

    /**
     * month holds 1 to 12, unlike Calendar and DatePicker, which count from 0.
     */
    int year, month, day;
    /**
     * Position of the last tapped picture, removed when the viewer returns request 3 with
     * RESULT_OK.
     */
    int picIndex;

    @Override
    public void onValueChanged(final float value) {
        // Formatting to one decimal and parsing back rounds the value, so 6.04 becomes "6.0" and
        // then 6.0f, and the label and record hold the same number. Locale.US keeps the '.' that
        // parseFloat reads.
        float glycosylated_hemoglobin = Float.parseFloat(String.format(Locale.US, "%.1f", value));
        hemoglobinData.setText(String.valueOf(glycosylated_hemoglobin));
        // In add mode there is no record yet; onClickSave later reads the value back from the
        // label instead.
        if(record != null) {
            record.glycosylatedHemoglobin = glycosylated_hemoglobin;
        }

    }

    @Override
    public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
        this.year = year;
        // DatePicker months start at 0, so January arrives as 0 and is kept as 1.
        this.month = monthOfYear + 1;
        this.day = dayOfMonth;
        timeView.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
    }

    @Override
    public void onPicClick(boolean hasPic, int index, String url) {
        this.picIndex = index;
        // A filled slot opens the viewer, which can delete the picture. An empty slot offers the
        // album (request 1) or the camera (request 2).
        if (hasPic) {
            launchActivityForResult(3, ViewPhotoActivity.class, new Object[]{"url", url, "can_delete", true, "title", this.getResources().getString(R.string.hemoglobin)});
        } else {
            ChoiceDialog.show(this, "添加图片", new String[]{"从相册中选择", "拍照"}, new ChoiceDialog.OnChoiceClickListener() {
                @Override
                public void onChoiceClick(final int which) {
                    if (which == 0) {
                        MashupUtils.pickImageFromAlbum(HemoglobinAddEditActivity.this, 1);
                    } else {
                        // Every camera shot is written to this same temp file, which
                        // onActivityResult then uploads.
                        photoPath = FileConstants.getUserFilePath("temp");
                        LogUtil.logDebug("mphotopath", photoPath);
                        MashupUtils.takePhoto(HemoglobinAddEditActivity.this, 2, Uri.fromFile(new File(photoPath)));
                    }
                }
            });
        }
    }

    // request codes: 1 album, 2 camera, 3 photo viewer (picture deleted)
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A cancelled pick or viewer leaves everything unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The album reply is an Intent, resolved here to a local file path for the
                // uploader.
                String filePath = Utils.getPathFromIntent(this, data);
                uploadPhoto(filePath);
            } else if (requestCode == 2) {
                uploadPhoto(photoPath);
            } else if (requestCode == 3) {
                picAdapter.removePic(picIndex);
            }
        }
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.hemoglobin_add_edit_layout);
        this.setHomeUpEnabled(true);
        rulerView.setup(0, 21, true, this, 0);
        ArrayList<String> urls = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        picAdapter = new HemoglobinPicAdapter(this, this);
        recyclerView.setAdapter(picAdapter);
        // With an "id" extra the stored record is loaded and shown; otherwise the screen starts at
        // 6.0 with today's date.
        if (getIntent().hasExtra("id")) {
            record = InspectionRecorddb.findById(this, getIntent().getIntExtra("id", -1));
            JSONArray jsonUrls = null;
            // images holds a JSON array of picture keys; if it does not parse, the picture list
            // just starts empty.
            try {
                jsonUrls = new JSONArray(record.images);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            if (jsonUrls != null) {
                for (int i = 0; i < jsonUrls.length(); i++) {
                    urls.add(jsonUrls.optString(i));
                }
            }
            rulerView.setValue(record.glycosylatedHemoglobin);
            hemoglobinData.setText(String.format(Locale.US, "%.1f", record.glycosylatedHemoglobin));
            String time = record.time;
            // time is expected as three '-'-separated numbers (year, month and day), with the
            // month already counted from 1.
            String[] date = time.split("-");
            this.year = Integer.parseInt(date[0]);
            this.month = Integer.parseInt(date[1]);
            this.day = Integer.parseInt(date[2]);
            timeView.setText(date[0] + "年" + date[1] + "月" + date[2] + "日");
            picAdapter.setPics(urls);
            // Removing the picker arrow goes with onClickChooseTime ignoring clicks when a record
            // exists, so an edited record keeps its date.
            chooseTimeView.setCompoundDrawables(null, null, null, null);
        } else {
            rulerView.setValue(6.0f);
            this.year = calendar.get(Calendar.YEAR);
            this.month = calendar.get(Calendar.MONTH) + 1;
            this.day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        // Runs in both modes. In edit mode it replaces the text built from the split strings with
        // the parsed numbers, so a month written "03" shows as 3.
        this.timeView.setText(this.year + "年" + this.month + "月" + this.day + "日");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Delete is only offered for a stored record.
        if (record != null) {
            this.getMenuInflater().inflate(R.menu.bs_addedit, menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.delete) {
            delete();
        }
        return super.onOptionsItemSelected(menuItem);

    }

    public void onClickChooseTime(View view) {
        if (this.record == null) {
            // The dialog wants a 0-based month, hence month - 1.
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, this, this.year, this.month - 1, this.day);
            Calendar calendar = Calendar.getInstance();
            // The latest selectable date is 31 December of the current year; the earliest, set
            // next on the same Calendar, is 1 January 1900.
            calendar.set(Calendar.MONTH, Calendar.DECEMBER);
            calendar.set(Calendar.DAY_OF_MONTH, 31);
            final long maxDate = calendar.getTimeInMillis();
            datePickerDialog.getDatePicker().setMaxDate(maxDate);
            calendar.set(Calendar.YEAR, 1900);
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            final long minDate = calendar.getTimeInMillis();
            datePickerDialog.getDatePicker().setMinDate(minDate);
            datePickerDialog.show();
        }

    }

    /**
     * Requires at least one picture and a non-zero value. The value is parsed from the label, so
     * it is the rounded one that onValueChanged showed.
     */
    public void onClickSave(final View view) {
        if (picAdapter.pics.size() == 0) {
            ToastHelper.getInstance().showToastText("请上传您的化验单照片");
            return;
        }
        float hemoglobin = Float.parseFloat(hemoglobinData.getText().toString());
        if (hemoglobin == 0) {
            ToastHelper.getInstance().showToastText("请输入大于0的值");
            return;
        }
        String urls = picAdapter.toJsonString();
        // A new record is built from the value, the picture keys and the chosen date. An edited
        // one only needs its images refreshed here, since onValueChanged already wrote the value
        // and its date cannot change.
        if (record == null) {
            record = new InspectionRecorddb(hemoglobin, urls, this.year, this.month, this.day);
            this.save(true);
        } else {
            record.images = urls;
            save(false);
        }

    }

    /**
     * Asks the server to delete the record by id; the local copy is removed only once the reply
     * reports success.
     */
    private void delete() {
        HashMap<String, String> requestArgs = new HashMap<>();
        requestArgs.put("id", String.valueOf(this.record.id));
        sendRequestWithMessage(new Operation(UrlHelper.deleteInspectionRecordUrl(), requestArgs, new OperationCallback(this) {
            @Override
            public void handleError(final VolleyError volleyError) {
                super.handleError(volleyError);
            }

            @Override
            public void handleJsonObject(final JSONObject jsonObject) {
                handleDeleteResult(jsonObject);
            }
        }), R.string.blood_sugar_deleting);
    }

    private void  handleDeleteResult(final JSONObject jsonObject) {
        if (jsonObject.optBoolean("success")) {
            InspectionRecorddb.deleteById(this, this.record.id);
            ToastHelper.getInstance().showToastById(R.string.record_success);
            this.finish();
        } else {
            ToastHelper.getInstance().showToastById(R.string.record_fail);
        }
    }


    /**
     * isNew true posts to the add endpoint; false posts to update with the record id. The value
     * comes from the label, the time from the record, and images are left out when empty.
     */
    private void save(final boolean isNew) {
        HashMap<String, String> map = new HashMap<>();
        map.put("glycosylated_hemoglobin", hemoglobinData.getText().toString());
        if (!TextUtils.isEmpty(record.images)) {
            map.put("images", record.images);
        }
        map.put("time", record.time);
        String url;
        if (isNew) {
            url = UrlHelper.addInspectionRecordUrl();
        } else {
            map.put("id", String.valueOf(this.record.id));
            url = UrlHelper.updateInspectionRecordUrl();
        }
        sendRequestWithMessage(new Operation(url, map, new OperationCallback(this) {
            @Override
            public void handleError(final VolleyError volleyError) {
                super.handleError(volleyError);
            }

            @Override
            public void handleJsonObject(final JSONObject jsonObject) {
                // For a new record the server's id is stored before the local write, so later
                // edits and deletes of it use that id.
                boolean success = jsonObject.optBoolean("success");
                if(success) {
                    if (isNew) {
                        HemoglobinAddEditActivity.this.record.id = jsonObject.optInt("id");
                    }
                    record.update(HemoglobinAddEditActivity.this);
                    UmengManager.addHemoglobinSuccess(HemoglobinAddEditActivity.this);
                    ToastHelper.getInstance().showToastById(R.string.hemoglobin_save_success);
                    // The list screen reloads its local records when this screen returns.
                    HemoglobinAddEditActivity.this.setResult(RESULT_OK);
                    HemoglobinAddEditActivity.this.finish();
                }else {
                    // A reply without success goes through the same error path as a failed
                    // request, with no VolleyError.
                    this.handleError(null);
                }

            }
        }), R.string.blood_sugar_saving);
    }

    /**
     * The progress dialog shown here is dismissed in the callback on both outcomes. A successful
     * upload's key is added to the adapter and reaches images through toJsonString on save.
     */
    private void uploadPhoto(String path) {
        this.showProgressDialog(R.string.hemoglobin_uploading_pic);
        LogUtil.logDebug("path", path);
        QiniuUploadPic.uploadPic(this, path, new QiniuUploadPic.OnUploadListener() {
            @Override
            public void onUploadResult(final boolean result, final String key) {
                if (!result) {
                    ToastHelper.getInstance().showToastById(R.string.hemoglobin_upload_fail);
                } else {
                    picAdapter.addPic(key);
                }
                dismissProgressDialog();
            }
        });
    }
}
