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

    /**
     * Any exception is only printed. info may already be set when the usage line fails.
     */
    public void bind(MedicineManager medicinemanager)
    {
        try
        {
            info.setText((new StringBuilder()).append(medicinemanager.name).append("    ").append(medicinemanager.dosage).toString());
            // The count is the number of pieces split on a fixed separator. Three joined entries
            // give 3, and an empty description still gives 1.
            usage.setText((new StringBuilder()).append("\u6BCF\u65E5").append(medicinemanager.getPointsDescription().split("\u3001").length).append("\u6B21").toString());
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
