/*
 * Drives the medicine plan screens through the UI, checking each result against the server's
 * stored user record and the screens' adapters. Each test logs in a fresh user and stores the
 * result in main. openPlans walks from the main screen to the plan list, and openRow opens one
 * row's editor. finish saves or deletes in that editor and passes its result back into the plan
 * list, which then shows the server's new state. The last test uses only local storage, checking
 * how saveToDb chooses between insert and update by the plan's id.
 */
package me.garsavio.diabetes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import me.garsavio.base.g6g7.G6Title;
import me.garsavio.diabetes.Host;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.model.MedicineManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 23: medicine plans, reached from the medicine page (job 20), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MedicinePlanTest {
   /**
    * Set by each test's login; openPlans reads it, so a test must log in before calling openPlans.
    */
   private MainActivity main;

   /** Opens the plans from the medicine page's manage link. */
   private MyMedicinePlanActivity openPlans() {
      // The glucose title opens the tab group, then the medicine tab is chosen; the idle lets that
      // page settle before its manage link is clicked.
      main.findViewById(R.id.glucose_tab_title).performClick();
      main.findViewById(R.id.glucose_tab_medicine).performClick();
      Host.idle();
      main.findViewById(R.id.medicine_header_manage).performClick();
      return (MyMedicinePlanActivity) Host.next(main);
   }

   /** Saves or deletes through the editor's menu and hands its result back to the plans screen. */
   private static void finish(MyMedicinePlanActivity plans, MedicineAddEditActivity editor, int menuId) {
      shadowOf(editor).clickMenuItem(menuId);
      // The editor finishes only after its request completes, so the result code is read once
      // isFinishing turns true.
      Host.waitFor(editor::isFinishing);
      assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
      // Robolectric does not hand results back on its own; delivering the editor's own intent with
      // RESULT_OK lets the plan list match its request and reload.
      shadowOf(plans).receiveResult(editor.getIntent(), Activity.RESULT_OK, null);
   }

   private static MedicineAddEditActivity openRow(MyMedicinePlanActivity plans, int position) {
      // Positions count the list's leading rows, so position 2 reaches the first plan while
      // position 0 is a row that opens nothing.
      plans.planListView.performItemClick(null, position, 0);
      return (MedicineAddEditActivity) Host.next(plans);
   }

   @Test
   public void takingMedicineAddsAPlanFromTheCatalogueAndItsDosesShowToday() throws Exception {
      String phone = Host.newUser();
      main = Host.login(phone, Host.PASSWORD);
      MyMedicinePlanActivity plans = openPlans();
      // A new user with no answer yet sees the "don't take medicine" layout; its yes button
      // records use_medicine on the server and opens an empty editor.
      Host.waitFor(() -> plans.dontTakeMedicineLayout.getVisibility() == View.VISIBLE);
      plans.findViewById(R.id.mymedicine_tv_yes).performClick();
      MedicineAddEditActivity editor = (MedicineAddEditActivity) Host.next(plans);
      assertTrue(Host.server.user(phone).getBoolean("use_medicine"));
      // the catalogue arrives; typing searches it; a pick fills in its usual dosage and times
      Host.waitFor(() -> editor.searchAdapter.getCount() == 8);
      Host.type(editor.getWindow().getDecorView(), R.id.medicine_addedit_et_name, "二甲");
      assertEquals(1, editor.searchAdapter.getCount());
      ((ListView) editor.findViewById(R.id.medicine_addedit_lv_search)).performItemClick(null, 0, 0);
      assertEquals("0.5g", editor.dosageEdit.getText().toString());
      assertEquals("早、中、晚", editor.pointsText.getText().toString());
      editor.pointsText.performClick();
      AlertDialog times = (AlertDialog) ShadowDialog.getLatestDialog();
      // Ticking item 3 and confirming adds a fourth time to the three the pick filled in, as the
      // next assertion shows.
      times.getListView().performItemClick(null, 3, 3);
      times.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      Host.idle();
      assertEquals("早、中、晚、睡前", editor.pointsText.getText().toString());
      finish(plans, editor, R.id.medicine_addedit_save);

      // A catalogue pick keeps its medicine_id and category, and the adapter groups plans by
      // category, with the category title at item 0 and the plan at item 1.
      JSONObject plan = Host.server.user(phone).getJSONArray("medicines").getJSONObject(0);
      assertEquals(1, plan.getInt("medicine_id"));
      assertEquals("双胍类", plan.getString("category"));
      assertEquals("1356", plan.getString("points"));
      assertEquals("双胍类", ((G6Title) plans.planAdapter.getItem(0)).title);
      assertEquals(plan.getInt("id"), ((MedicineManager) plans.planAdapter.getItem(1)).id);

      // back on the medicine page, a pull lists today's four doses
      plans.finish();
      // The medicine page view is the list's parent; calling onRefresh directly does the work of a
      // pull.
      me.garsavio.diabetes.view.MedicineRecordView page = (me.garsavio.diabetes.view.MedicineRecordView) main.findViewById(R.id.medicine_list).getParent();
      page.onRefresh();
      ListView doses = (ListView) main.findViewById(R.id.medicine_list);
      // The count of 5 is the four doses the chosen times give for today, plus one other row.
      Host.waitFor(() -> doses.getAdapter().getCount() == 5);
   }

   @Test
   public void aPlanIsEditedToACustomMedicineThenDeletedAndMedicineGivenUp() throws Exception {
      String phone = Host.newUser();
      main = Host.login(phone, Host.PASSWORD);
      // Medicine use and one catalogue plan are set up through direct requests, so the plan list
      // opens with a title row and a plan row, a count of 2.
      Host.http("/client/patient/set_use_medicine_status/", "use_medicine", "1");
      Host.http("/client/patient/add_medicine_program/?medicine_name=x&category=%E7%A3%BA%E8%84%B2%E7%B1%BB&dosage=2mg&note=&days=1234567&points=1&medicine_id=3");
      MyMedicinePlanActivity plans = openPlans();
      Host.waitFor(() -> plans.planAdapter.getCount() == 2);
      // The list's header row opens nothing.
      plans.planListView.performItemClick(null, 0, 0);
      // No started activity proves the tap on the leading row was ignored.
      assertNull(shadowOf(plans).peekNextStartedActivity());

      MedicineAddEditActivity editor = openRow(plans, 2);
      // A typed name that is not a catalogue pick makes the plan custom: the server stores an
      // empty category and medicine_id 0, and the list files it under "自定义用药".
      Host.type(editor.getWindow().getDecorView(), R.id.medicine_addedit_et_name, "自配中药");
      Host.type(editor.getWindow().getDecorView(), R.id.medicine_addedit_et_dosage, "1包");
      finish(plans, editor, R.id.medicine_addedit_save);
      JSONObject plan = Host.server.user(phone).getJSONArray("medicines").getJSONObject(0);
      assertEquals("自配中药", plan.getString("medicine"));
      assertEquals("", plan.getString("category"));
      assertEquals(0, plan.getInt("medicine_id"));
      assertEquals("自定义用药", ((G6Title) plans.planAdapter.getItem(0)).title);
      assertEquals("1包", ((MedicineManager) plans.planAdapter.getItem(1)).dosage);

      // Deleting the only plan empties both the server list and the adapter, and the add-plan
      // layout takes its place.
      finish(plans, openRow(plans, 2), R.id.medicine_addedit_delete);
      assertEquals(0, Host.server.user(phone).getJSONArray("medicines").length());
      assertEquals(0, plans.planAdapter.getCount());
      assertEquals(View.VISIBLE, plans.addMedicinePlanLayout.getVisibility());

      // The second add icon gives up medicine; this clears use_medicine on the server and in the
      // locally stored flag.
      plans.findViewById(R.id.mymedicine_iv_addmedicine_2).performClick();
      Host.waitFor(() -> plans.dontTakeMedicineLayout.getVisibility() == View.VISIBLE);
      assertFalse(Host.server.user(phone).getBoolean("use_medicine"));
      assertFalse(MedicineManager.isTakeMedicine(plans));
   }

   /** saveToDb inserts a plan still without an id (-1) and updates one that has its id. */
   @Test
   public void savedPlanIsInsertedThenUpdated() {
      Activity app = Host.start();
      MedicineManager plan = new MedicineManager();
      plan.name = "new";
      // The plan's id is still -1, so this inserts a row that findById finds under -1.
      plan.saveToDb(app);
      assertEquals("new", MedicineManager.findById(app, -1).name);
      plan.id = 7;
      plan.updateInDb(app);
      plan.name = "edited";
      // The id is now 7, so saveToDb updates rather than inserts, and the edited name is found
      // under 7.
      plan.saveToDb(app);
      assertEquals("edited", MedicineManager.findById(app, 7).name);
   }
}
