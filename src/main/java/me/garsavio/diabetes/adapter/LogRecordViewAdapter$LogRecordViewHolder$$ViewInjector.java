/*
 * Binds the seven view fields of LogRecordViewAdapter$LogRecordViewHolder to child views found by
 * numeric view ID, and clears them again. The typed inject and reset do the work. The Object
 * overloads cast their argument to that holder and forward to them, so inject must get the holder
 * as its second argument.
 */
package me.garsavio.diabetes.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class LogRecordViewAdapter$LogRecordViewHolder$$ViewInjector
    implements Injector
{

    public LogRecordViewAdapter$LogRecordViewHolder$$ViewInjector()
    {
    }

    /**
     * Each lookup goes through findRequiredView, which fails when no child has that ID. castView
     * then checks the view's type. The quoted text names the field in any failure message.
     */
    public void inject(Finder finder, LogRecordViewAdapter$LogRecordViewHolder logrecordviewholder, Object obj)
    {
        logrecordviewholder.noteVg = (ViewGroup)finder.castView((View)finder.findRequiredView(obj, 2131231026, "field 'mNoteVg'"), 2131231026, "field 'mNoteVg'");
        logrecordviewholder.note = (TextView)finder.castView((View)finder.findRequiredView(obj, 2131231027, "field 'mNote'"), 2131231027, "field 'mNote'");
        logrecordviewholder.noteTime = (TextView)finder.castView((View)finder.findRequiredView(obj, 2131231028, "field 'mNoteTime'"), 2131231028, "field 'mNoteTime'");
        logrecordviewholder.title = (TextView)finder.castView((View)finder.findRequiredView(obj, 2131231024, "field 'mTitle'"), 2131231024, "field 'mTitle'");
        logrecordviewholder.icon = (ImageView)finder.castView((View)finder.findRequiredView(obj, 2131231022, "field 'mIcon'"), 2131231022, "field 'mIcon'");
        logrecordviewholder.value = (TextView)finder.castView((View)finder.findRequiredView(obj, 2131231023, "field 'mValue'"), 2131231023, "field 'mValue'");
        // No cast is needed because divider is a plain View.
        logrecordviewholder.divider = (View)finder.findRequiredView(obj, 2131231025, "field 'mDivider'");
    }

    @Override
    public void inject(Finder finder, Object obj, Object obj1)
    {
        inject(finder, (LogRecordViewAdapter$LogRecordViewHolder)obj, obj1);
    }

    /**
     * Nulls every field that inject set, so the holder no longer references the old views.
     */
    public void reset(LogRecordViewAdapter$LogRecordViewHolder logrecordviewholder)
    {
        logrecordviewholder.noteVg = null;
        logrecordviewholder.note = null;
        logrecordviewholder.noteTime = null;
        logrecordviewholder.title = null;
        logrecordviewholder.icon = null;
        logrecordviewholder.value = null;
        logrecordviewholder.divider = null;
    }

    public void reset(Object obj)
    {
        reset((LogRecordViewAdapter$LogRecordViewHolder)obj);
    }
}
