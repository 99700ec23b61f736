/*
 * Item holder for one PlanInfodb row: bind writes the date, glucose, medicine and pedometer fields
 * into text views and passes the rate to a RateView. PlanInfoHolder$$ViewInjector fills the view
 * fields, and it must run before bind.
 */
package me.garsavio.diabetes.view;

import android.view.View;
import android.widget.TextView;

import me.garsavio.base.g6g7.G7Holder;
import me.garsavio.diabetes.model.PlanInfodb;
import me.garsavio.diabetes.widget.RateView;

public class PlanInfoHolder extends G7Holder{

    TextView mTvTime;
    RateView mRvRate;
    TextView mTvGlucose;
    TextView mTvMedicine;
    TextView mTvPedometer;

    public PlanInfoHolder(View itemView) {
        super(itemView);
    }

    public void bind(PlanInfodb planInfodb, int position) {
        mTvTime.setText(planInfodb.date);
        mRvRate.setRate(planInfodb.rate);
        mTvGlucose.setText(planInfodb.glucose);
        mTvMedicine.setText(planInfodb.medicine);
        mTvPedometer.setText(planInfodb.pedometer);
    }
}
