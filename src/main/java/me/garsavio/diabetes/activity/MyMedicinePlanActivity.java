/*
 * Shows the user's medicine plans as a pull-to-refresh list grouped under category titles, or a
 * not-taking-medicine panel, depending on a use-medicine flag. onCreate first renders the stored
 * plans through loadLocalPlans, then requests fresh data with the single planOperation.
 * showMedicinePlans turns a server object into the same grouped list and rewrites the local store.
 * The two show* methods keep the visible panel, the flag passed to MedicineManager and the add
 * menu item in step.
 */
package me.garsavio.diabetes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import me.garsavio.base.g6g7.G6Title;
import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.Operation;
import me.garsavio.base.widget.listview.RefreshableListView;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.adapter.MedicinePlanAdapter;
import me.garsavio.diabetes.common.ToastHelper;
import me.garsavio.diabetes.common.UmengManager;
import me.garsavio.diabetes.common.UrlHelper;
import me.garsavio.diabetes.model.MedicineData;
import me.garsavio.diabetes.model.MedicineManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyMedicinePlanActivity extends G7Activity implements RefreshableListView.OnRefreshListener {
    MedicinePlanAdapter planAdapter;
    ViewGroup dontTakeMedicineLayout;
    RelativeLayout addMedicinePlanLayout;
    RefreshableListView planListView;
    /**
     * Stays null until onCreateOptionsMenu runs, so both show* methods check it before toggling.
     */
    MenuItem addMenuItem;
    /**
     * Built once in onCreate and reused for every refresh, so fetchPlans must not run before
     * onCreate.
     */
    private Operation planOperation;

    /**
     * A missing use_medicine reads as false through optBoolean. When medicine_programs is absent,
     * the store and the list are left as they were. An empty array clears the store and sets an
     * empty list, which makes the list show addMedicinePlanLayout as its empty view.
     */
    void showMedicinePlans(JSONObject jSONObject) {
        ArrayList arrayList = new ArrayList();
        if (!jSONObject.optBoolean("use_medicine")) {
            showNotTakingMedicine();
        } else {
            showTakingMedicine();
            JSONArray optJSONArray = jSONObject.optJSONArray("medicine_programs");
            if (optJSONArray != null) {
                // "null" never matches a real category, so the first plan always gets a title
                String lastCategory = "null";
                // The store is wiped before the loop saves each plan, so afterwards it matches
                // this response.
                MedicineManager.deleteAll(this);
                int length = optJSONArray.length();
                for (int i = 0; i < length; i++) {
                    MedicineManager medicineManager = new MedicineManager(optJSONArray.optJSONObject(i));
                    medicineManager.updateInDb(this);
                    // A title is added only when the category differs from the previous plan's, so
                    // grouping depends on the server sending each category contiguously.
                    // Categories A, A, B, A give title A, two plans, title B, one plan, then a
                    // second title A. An empty category is titled with the custom-category string.
                    if (!medicineManager.category.equals(lastCategory)) {
                        String category = medicineManager.category;
                        arrayList.add(new G6Title(TextUtils.isEmpty(category) ? getString(R.string.mymedicineplansactviity_title_customer) : category));
                        lastCategory = category;
                    }
                    arrayList.add(medicineManager);
                }
                this.planAdapter.setItems(arrayList);
            }
        }
    }

    /**
     * Sends useMedicine as the string "0" or "1" in the use_medicine field, with a message string
     * resource, and passes the same int to the callback.
     */
    private void updateUseMedicine(int useMedicine) {
        HashMap hashMap = new HashMap();
        hashMap.put("use_medicine", String.valueOf(useMedicine));
        sendRequestWithMessage(new Operation(UrlHelper.setUseMedicineStatusUrl(), hashMap, new MyMedicinePlanActivity$UseMedicineCallback(this, this, useMedicine)), R.string.mymedicineplansactviry_toast_info_updatestatus);
    }

    private void fetchPlans() {
        sendRequestWithDefaultProgress(this.planOperation);
    }

    /**
     * The reverse of showTakingMedicine. INVISIBLE rather than GONE keeps the hidden panel's space
     * in the layout.
     */
    final void showNotTakingMedicine() {
        this.dontTakeMedicineLayout.setVisibility(View.VISIBLE);
        this.addMedicinePlanLayout.setVisibility(View.INVISIBLE);
        MedicineManager.setTakeMedicineEnabled(this, false);
        if (this.addMenuItem != null) {
            this.addMenuItem.setVisible(false);
        }
    }

    final void showTakingMedicine() {
        this.dontTakeMedicineLayout.setVisibility(View.INVISIBLE);
        this.addMedicinePlanLayout.setVisibility(View.VISIBLE);
        MedicineManager.setTakeMedicineEnabled(this, true);
        if (this.addMenuItem != null) {
            this.addMenuItem.setVisible(true);
        }
    }

    /**
     * Rebuilds the list from MedicineManager.listAllByCategory with the same title rule as
     * showMedicinePlans. When isTakeMedicine is false, only the not-taking panel is shown and the
     * adapter keeps its current items.
     */
    private void loadLocalPlans() {
        if (!MedicineManager.isTakeMedicine(this)) {
            showNotTakingMedicine();
            return;
        }
        ArrayList listAll = MedicineManager.listAllByCategory(this);
        ArrayList arrayList = new ArrayList();
        String lastCategory = "null";
        Iterator it = listAll.iterator();
        while (true) {
            // category starts as the previous plan's category and is copied back to lastCategory
            // after each plan. The loop exits only through the else branch, once the iterator is
            // exhausted.
            String category = lastCategory;
            if (it.hasNext()) {
                MedicineManager medicineManager = (MedicineManager) it.next();
                if (!medicineManager.category.equals(category)) {
                    arrayList.add(new G6Title(TextUtils.isEmpty(medicineManager.category) ? getString(R.string.mymedicineplansactviity_title_customer) : medicineManager.category));
                    category = medicineManager.category;
                }
                arrayList.add(medicineManager);
                lastCategory = category;
            } else {
                this.planAdapter.setItems(arrayList);
                return;
            }
        }
    }

    @Override
    public void onRefresh() {
        fetchPlans();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 41347 is the same request code that onAddClick passes to launchActivityForResult. On
        // success a fixed notice is shown and the list is reloaded from the local store, not the
        // server.
        if (resultCode == RESULT_OK && requestCode == 41347) {
            ToastHelper.getInstance().showToastText("方案修改成功，明天才会更新");
            loadLocalPlans();
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * The view argument is unused and may be null, because onOptionsItemSelected calls this with
     * null.
     */
    public void onAddClick(View view) {
        UmengManager.addMedicineClick(this);
        launchActivityForResult(41347, MedicineAddEditActivity.class, new Object[0]);
    }

    public void onClickDontTakeMedicine(View view) {
        UmengManager.notTakeMedicineClick(this);
        updateUseMedicine(0);
    }

    public void onClickTakeMedicine(View view) {
        UmengManager.takeMedicineClick(this);
        updateUseMedicine(1);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_myplan);
        setHomeUpEnabled(true);
        this.planAdapter = new MedicinePlanAdapter();
        // The injected views are read right after setContentView, so they must already be bound by
        // then. With addMedicinePlanLayout as the empty view, an empty adapter shows the add area
        // in place of the list.
        this.planListView.setEmptyView(this.addMedicinePlanLayout);
        this.planListView.setAdapter(this.planAdapter);
        this.planListView.setRefreshEnabled(true);
        this.planListView.setLoadMoreEnabled(false);
        this.planListView.setOnRefreshListener(this);
        this.planListView.setOnItemClickListener(new MyMedicinePlanActivity$PlanClickListener(this));
        this.planOperation = new Operation(UrlHelper.medicineProgramsOverviewUrl(), new MyMedicinePlanActivity$PlansCallback(this, this));
        // Stored plans are drawn first, so the screen has content while fetchPlans waits for the
        // server.
        loadLocalPlans();
        fetchPlans();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.medicine_plans, menu);
        this.addMenuItem = menu.findItem(R.id.activity_medicine_plans_add);
        return true;
    }

    @Override
    protected void onDestroy() {
        setResult(RESULT_OK);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.activity_medicine_plans_add) {
            onAddClick(null);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
