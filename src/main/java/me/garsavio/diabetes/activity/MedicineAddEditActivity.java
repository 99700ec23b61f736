/*
 * Drives an editor built around one MedicineManager object, plan, which the fields and dialogs
 * write into. onCreate loads the plan by id or starts a blank one, fills the fields and lists the
 * catalogue, then refreshes the catalogue from the server and lists it again. Typing in the name
 * field reruns showSearch through the TextWatcher. Picking an entry copies its defaults into the
 * plan. Save and delete each go to the server first; only a reply with success true updates the
 * local table and closes the screen.
 */
package me.garsavio.diabetes.activity;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import me.garsavio.base.g6g7.G6Title;
import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.Operation;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.adapter.MedicineSearchAdapter;
import me.garsavio.diabetes.common.UmengManager;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.model.DiabetesDb;
import me.garsavio.diabetes.model.MedicineData;
import me.garsavio.diabetes.model.MedicineManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds a medicine plan, or edits the one whose "id" is passed. The medicine is picked from the
 * catalogue (table MedicineData, filled from the server) or typed in as a custom one. Returns
 * RESULT_OK once the server and table MedicineManager hold the change.
 */
public class MedicineAddEditActivity extends G7Activity implements TextWatcher, AdapterView.OnItemClickListener, View.OnClickListener {
   /**
    * The plan being edited. An id of -1 selects the add title and hides the delete menu item.
    */
   MedicineManager plan;
   EditText nameEdit;
   EditText dosageEdit;
   EditText noteEdit;
   TextView daysText;
   TextView pointsText;
   MedicineSearchAdapter searchAdapter;

   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.activity_medicine_addedit);
      this.setHomeUpEnabled(true);
      int id = this.getIntent().getIntExtra("id", -1);
      // A missing extra gives -1 and skips the lookup. A stored id that findById cannot find also
      // ends in a fresh plan.
      this.plan = id == -1 ? null : MedicineManager.findById(this, id);
      if(this.plan == null) {
         this.plan = new MedicineManager();
      }

      this.setTitle(this.plan.id == -1 ? R.string.medicine_addedit_title_add : R.string.medicine_addedit_title_edit);
      this.nameEdit = (EditText)this.findView(R.id.medicine_addedit_et_name);
      this.dosageEdit = (EditText)this.findView(R.id.medicine_addedit_et_dosage);
      this.noteEdit = (EditText)this.findView(R.id.medicine_addedit_et_note);
      this.daysText = (TextView)this.findView(R.id.medicine_addedit_tv_days);
      this.pointsText = (TextView)this.findView(R.id.medicine_addedit_tv_points);
      this.nameEdit.setText(this.plan.name);
      this.dosageEdit.setText(this.plan.dosage);
      this.noteEdit.setText(this.plan.note);
      this.showDaysAndPoints();
      this.daysText.setOnClickListener(this);
      this.pointsText.setOnClickListener(this);
      this.searchAdapter = new MedicineSearchAdapter();
      ListView searchList = (ListView)this.findView(R.id.medicine_addedit_lv_search);
      searchList.setAdapter(this.searchAdapter);
      searchList.setOnItemClickListener(this);
      // The watcher is added only after the fields are filled, so setting the plan's name does not
      // start a search. showSearch is then called once directly instead.
      this.nameEdit.addTextChangedListener(this);
      this.showSearch();
      // The catalogue is fetched each time; rows already stored are kept as they are.
      this.sendRequest(new Operation(UrlHelper.medicineListUrl(), new OperationCallback() {
         public void handleJsonObject(JSONObject json) {
            JSONArray data = json.optJSONArray("data");
            SQLiteDatabase db = DiabetesDb.getInstance(MedicineAddEditActivity.this).getWritableDatabase();
            // The null check in the loop condition turns a reply without a data array into no
            // inserts at all.
            for(int i = 0; data != null && i < data.length(); ++i) {
               new MedicineData(data.optJSONObject(i)).insertInto(db);
            }

            // Listing again after the inserts shows the new catalogue rows, filtered by whatever
            // name is typed by then.
            MedicineAddEditActivity.this.showSearch();
         }
      }));
   }

   /**
    * With no name typed, the whole catalogue under a title per category; else the names that
    * contain the text.
    */
   void showSearch() {
      String text = this.nameEdit.getText().toString().trim();
      // The list is raw because it mixes G6Title headers with name entries.
      ArrayList items = new ArrayList();
      if(TextUtils.isEmpty(text)) {
         // Each category title is followed by its own names in one flat list. For example,
         // categories A and B with names a1, a2 and b1 give [A, a1, a2, B, b1].
         for(Object category : MedicineData.listCategories(this)) {
            items.add(new G6Title((String)category));
            items.addAll(MedicineData.listNamesByCategory(this, (String)category));
         }
      } else {
         // Search results hold names only, with no category headers.
         items = MedicineData.searchNames(this, text);
      }

      this.searchAdapter.setItems(items);
   }

   void showDaysAndPoints() {
      this.daysText.setText(this.plan.getDaysDescription());
      this.pointsText.setText(this.plan.getPointsDescription());
   }

   /**
    * A catalogue entry fills in its usual dosage, note, days and times.
    */
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The tapped item is read as a name string, and its full record is looked up from the
      // catalogue table.
      MedicineData data = MedicineData.findByName(this, (String)this.searchAdapter.getItem(position));
      this.plan.days = data.days;
      this.plan.points = data.points;
      this.dosageEdit.setText(data.dosage);
      this.noteEdit.setText(data.note);
      // The name is set last, so the text watcher reruns showSearch and the list narrows to names
      // containing it.
      this.nameEdit.setText(data.name);
      this.showDaysAndPoints();
   }

   public void onClick(View view) {
      // Any view other than daysText is treated as pointsText, the only other view this listener
      // is set on.
      if(view == this.daysText) {
         this.chooseFlags(MedicineManager.WEEK_NAMES, this.plan.getDaysFlags(), true);
      } else {
         this.chooseFlags(MedicineManager.TIME_SLOT_NAMES, this.plan.getPointsFlags(), false);
      }
   }

   private void chooseFlags(String[] names, final boolean[] flags, final boolean isDays) {
      // The same flags array backs the checkboxes and collects each toggle. The plan's setter is
      // called only on OK, after which the texts are redrawn.
      new AlertDialog.Builder(this).setMultiChoiceItems(names, flags, new DialogInterface.OnMultiChoiceClickListener() {
         public void onClick(DialogInterface dialog, int which, boolean isChecked) {
            flags[which] = isChecked;
         }
      }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int which) {
            if(isDays) {
               MedicineAddEditActivity.this.plan.setDays(flags);
            } else {
               MedicineAddEditActivity.this.plan.setPoints(flags);
            }

            MedicineAddEditActivity.this.showDaysAndPoints();
         }
      }).show();
   }

   /**
    * A name found in the catalogue takes its medicine id and category; a name the plan did not
    * have before and the catalogue lacks makes a custom plan.
    */
   private void save() {
      String name = this.nameEdit.getText().toString().trim();
      MedicineData data = MedicineData.findByName(this, name);
      if(data != null) {
         this.plan.medicineId = data.id;
         this.plan.category = data.category;
      } else if(!name.equals(this.plan.name)) {
         UmengManager.customizeMedicineClick(this);
         this.plan.medicineId = -1;
         this.plan.category = "";
      }

      this.plan.name = name;
      this.plan.dosage = this.dosageEdit.getText().toString().trim();
      this.plan.note = this.noteEdit.getText().toString().trim();
      // Every field of the plan, id included, is encoded into the request url built by UrlHelper.
      this.sendRequestWithMessage(new Operation(UrlHelper.addMedicineProgramUrl(this.plan.medicineId, this.plan.name, this.plan.category, this.plan.dosage, this.plan.days, this.plan.points, this.plan.note, this.plan.id), new OperationCallback(this) {
         public void handleJsonObject(JSONObject json) {
            // A reply without success true goes to the same handleError as a failed request, with
            // no VolleyError.
            if(!json.optBoolean("success")) {
               this.handleError(null);
               return;
            }

            // The server's id is used when the reply has one; otherwise the plan keeps its own.
            // For example, a plan holding -1 with a reply id of 42 ends up as 42.
            MedicineAddEditActivity.this.plan.id = json.optInt("id", MedicineAddEditActivity.this.plan.id);
            // The local table is written only after the server has confirmed the save.
            MedicineAddEditActivity.this.plan.updateInDb(MedicineAddEditActivity.this);
            UmengManager.addMedicineSuccess(MedicineAddEditActivity.this);
            MedicineAddEditActivity.this.setResult(RESULT_OK);
            MedicineAddEditActivity.this.finish();
         }
      }), R.string.medicine_addedit_saving);
   }

   /**
    * Reachable only when plan.id is not -1, since the delete item is hidden otherwise.
    */
   private void delete() {
      this.sendRequestWithMessage(new Operation(UrlHelper.deleteMedicineProgramUrl(this.plan.id), new OperationCallback(this) {
         public void handleJsonObject(JSONObject json) {
            if(!json.optBoolean("success")) {
               this.handleError(null);
               return;
            }

            // The local row is removed only after the server has confirmed the delete.
            MedicineAddEditActivity.this.plan.deleteFromDb(MedicineAddEditActivity.this);
            MedicineAddEditActivity.this.setResult(RESULT_OK);
            MedicineAddEditActivity.this.finish();
         }
      }), R.string.medicine_addedit_deleting);
   }

   public boolean onCreateOptionsMenu(Menu menu) {
      this.getMenuInflater().inflate(R.menu.medicine_addedit, menu);
      menu.findItem(R.id.medicine_addedit_delete).setVisible(this.plan.id != -1);
      return true;
   }

   public boolean onOptionsItemSelected(MenuItem item) {
      if(item.getItemId() == R.id.medicine_addedit_save) {
         this.save();
         return true;
      } else if(item.getItemId() == R.id.medicine_addedit_delete) {
         this.delete();
         return true;
      }

      return super.onOptionsItemSelected(item);
   }

   /**
    * Only afterTextChanged does any work. This hook and the next are required by TextWatcher and
    * stay empty.
    */
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }

   /**
    * Runs after every edit, including the setText calls in onItemClick, and rebuilds the whole
    * list each time.
    */
   public void afterTextChanged(Editable s) {
      this.showSearch();
   }
}
