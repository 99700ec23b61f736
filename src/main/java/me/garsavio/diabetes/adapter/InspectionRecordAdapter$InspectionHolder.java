/*
 * Shows one inspection record as a row with its glycosylated hemoglobin value and its time. Both
 * views must be filled by InspectionRecordAdapter$InspectionHolder$$ViewInjector before bind runs.
 */
package me.garsavio.diabetes.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.base.g6g7.G6Holder;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.model.InspectionRecorddb;

class InspectionRecordAdapter$InspectionHolder extends G6Holder
{
  TextView glycosylatedHemoglobinView;

  TextView timeView;

  final InspectionRecordAdapter adapter;

  public InspectionRecordAdapter$InspectionHolder(InspectionRecordAdapter adapter, ViewGroup parent)
  {
    super(parent);
    this.adapter = adapter;
    ButterKnife.inject(parent);
  }

  @Override
  protected int getLayoutId()
  {
    return R.layout.layout_list_item_inspection;
  }

  public void bind(InspectionRecorddb record)
  {
    // Rounds to one decimal place in the default locale; for example, 6.54 becomes "6.5". The
    // value must be a floating-point number, or format throws.
    this.glycosylatedHemoglobinView.setText(String.format("%.1f", record.glycosylatedHemoglobin));
    this.timeView.setText(record.time);
  }
}
