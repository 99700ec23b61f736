/*
 * Shows one MedicineManager in a list_medicine_plan_cell row: the name and dosage on one line, and
 * a daily count of dose times on the usage line.
 */
package me.garsavio.diabetes.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import me.garsavio.base.g6g7.G6Holder;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.model.MedicineManager;

class MedicinePlanAdapter$MedicineManagerHolder extends G6Holder
{

    final MedicinePlanAdapter adapter;
    TextView info;
    TextView usage;

    public MedicinePlanAdapter$MedicineManagerHolder(MedicinePlanAdapter medicineplanadapter, ViewGroup viewgroup)
    {
        super(viewgroup);
        adapter = medicineplanadapter;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.list_medicine_plan_cell;
    }

    public void bind(MedicineManager medicinemanager)
    {
        try
        {
            info.setText(medicinemanager.name + "    " + medicinemanager.dosage);
            // The count is the number of pieces left after splitting getPointsDescription on a
            // separator character, set between fixed text. A description with no separator counts
            // as one.
            usage.setText("\u6BCF\u65E5" + medicinemanager.getPointsDescription().split("\u3001").length + "\u6B21");
            return;
        }
        catch(Exception exception)
        {
            // An exception, such as a null description, is only printed. The views keep whatever
            // they already showed, though info may already have been updated.
            exception.printStackTrace();
        }
    }
}
