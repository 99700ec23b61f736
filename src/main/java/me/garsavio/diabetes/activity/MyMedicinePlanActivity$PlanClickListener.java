/*
 * Click listener for MyMedicinePlanActivity's plan list. It reads the tapped plan from the
 * activity's planAdapter and opens MedicineAddEditActivity through the activity's
 * launchActivityForResult.
 */
package me.garsavio.diabetes.activity;

import android.view.View;
import android.widget.AdapterView;

import me.garsavio.diabetes.model.MedicineManager;

/**
 * Opens the editor for the tapped plan, passing its id. Each list position is shifted down by one
 * before it indexes the adapter, so row 1 maps to item 0; row 0, the header, opens nothing.
 */
class MyMedicinePlanActivity$PlanClickListener implements AdapterView.OnItemClickListener {
    final MyMedicinePlanActivity activity;

    MyMedicinePlanActivity$PlanClickListener(MyMedicinePlanActivity myMedicinePlanActivity) {
        this.activity = myMedicinePlanActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position > 0) {
            // Request code 41347 is the same one the use-medicine callback launches the add screen
            // with. The plan's id travels as an Integer extra under the key "id".
            this.activity.launchActivityForResult(41347, MedicineAddEditActivity.class, new Object[]{"id", Integer.valueOf(((MedicineManager) this.activity.planAdapter.getItem(position - 1)).id)});
        }
    }
}
