/*
 * Item holder that shows three values from a PlanDetaildb: glucose, medicine and pedometer. Each
 * value is shown twice, as a RateImage filled in a fixed color and as text ending in a percent
 * sign. PlanDetailHolder$$ViewInjector must fill the view fields before bind is called.
 */
package me.garsavio.diabetes.view;

import android.view.View;
import android.widget.TextView;

import me.garsavio.base.g6g7.G7Holder;
import me.garsavio.diabetes.model.PlanDetaildb;
import me.garsavio.diabetes.widget.RateImage;

public class PlanDetailHolder extends G7Holder {

    RateImage mRiGlucose;
    RateImage mRiMedicine;
    RateImage mRiPedometer;
    TextView mTvGlucose;
    TextView mTvMedicine;
    TextView mTvPedometer;

    public PlanDetailHolder(View itemView) {
        super(itemView);
    }

    public void bind(PlanDetaildb planDetaildb, int position) {
        // The colors are ARGB with full alpha, and one number feeds both the image and its text,
        // so a glucose of 75 shows as a rate of 75 and the text "75%".
        mRiGlucose.setRateAndColor(planDetaildb.glucose, 0xFFFF8C83);
        mTvGlucose.setText(planDetaildb.glucose + "%");
        mRiMedicine.setRateAndColor(planDetaildb.medicine, 0xFF58C894);
        mTvMedicine.setText(planDetaildb.medicine + "%");
        mRiPedometer.setRateAndColor(planDetaildb.pedometer, 0xFF5BB5ED);
        mTvPedometer.setText(planDetaildb.pedometer + "%");
    }
}
