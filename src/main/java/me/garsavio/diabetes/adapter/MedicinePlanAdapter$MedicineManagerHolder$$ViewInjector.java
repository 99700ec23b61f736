/*
 * Sets and clears the info and usage TextViews of MedicinePlanAdapter$MedicineManagerHolder.
 * inject looks up each one as a required child by numeric view ID and checks that it is a
 * TextView. reset sets both fields to null, and the Object overloads cast to the holder and
 * forward.
 */
package me.garsavio.diabetes.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class MedicinePlanAdapter$MedicineManagerHolder$$ViewInjector
    implements Injector
{

    public MedicinePlanAdapter$MedicineManagerHolder$$ViewInjector()
    {
    }

    public void inject(Finder finder, MedicinePlanAdapter$MedicineManagerHolder medicinemanagerholder, Object obj)
    {
        medicinemanagerholder.info = (TextView)finder.castView((View)finder.findRequiredView(obj, 2131231030, "field 'mTvInfo'"), 2131231030, "field 'mTvInfo'");
        medicinemanagerholder.usage = (TextView)finder.castView((View)finder.findRequiredView(obj, 2131231029, "field 'mTvUsage'"), 2131231029, "field 'mTvUsage'");
    }

    @Override
    public void inject(Finder finder, Object obj, Object obj1)
    {
        // Any target that is not this holder type makes the cast throw ClassCastException.
        inject(finder, (MedicinePlanAdapter$MedicineManagerHolder)obj, obj1);
    }

    public void reset(MedicinePlanAdapter$MedicineManagerHolder medicinemanagerholder)
    {
        medicinemanagerholder.info = null;
        medicinemanagerholder.usage = null;
    }

    public void reset(Object obj)
    {
        reset((MedicinePlanAdapter$MedicineManagerHolder)obj);
    }
}
