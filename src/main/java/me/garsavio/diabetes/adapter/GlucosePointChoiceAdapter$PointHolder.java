/*
 * Shows one glucose point label. The label is disabled when its position matches the adapter's
 * selectedPosition.
 */
package me.garsavio.diabetes.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import me.garsavio.base.g6g7.G6Holder;
import me.garsavio.diabetes.R;

class GlucosePointChoiceAdapter$PointHolder extends G6Holder
{

    TextView pointView;
    final GlucosePointChoiceAdapter adapter;

    public GlucosePointChoiceAdapter$PointHolder(
            GlucosePointChoiceAdapter adapter, ViewGroup parent) {
        super(parent);
        this.adapter = adapter;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.layout_holder_glucose_point;
    }

    public void bind(String point, int position)
    {
        pointView.setText(point);
        // Both branches are needed because a reused holder may still be disabled from an earlier
        // selection.
        if (position == adapter.selectedPosition)
            pointView.setEnabled(false);
        else
            pointView.setEnabled(true);
    }
}
