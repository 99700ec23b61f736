/*
 * Renders one LogRecordUnit into a row inflated from item_log_record. bind shows the note block
 * and the divider only for a non-empty note. It then writes the title and the value with its unit,
 * and picks one icon from the category, and for glucose also from the origin. The view fields it
 * uses are set by LogRecordViewAdapter$LogRecordViewHolder$$ViewInjector, so they must be injected
 * before bind runs.
 */
package me.garsavio.diabetes.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.garsavio.base.g6g7.G6Holder;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.model.LogRecordUnit;

class LogRecordViewAdapter$LogRecordViewHolder extends G6Holder
{

    final LogRecordViewAdapter adapter;
    View divider;
    ImageView icon;
    TextView note;
    ViewGroup noteVg;
    TextView noteTime;
    TextView title;
    TextView value;

    public LogRecordViewAdapter$LogRecordViewHolder(LogRecordViewAdapter logrecordviewadapter, ViewGroup viewgroup)
    {
        super(viewgroup);
        adapter = logrecordviewadapter;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.item_log_record;
    }

    /**
     * category must be non-null because equals is called on it; for glucose records, origin must
     * be non-null too.
     */
    void bind(LogRecordUnit logrecordunit)
    {
        // The divider is shown and hidden together with the note block.
        if(!TextUtils.isEmpty(logrecordunit.note))
        {
            noteVg.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            // The note text is shown after a fixed label.
            note.setText("\u5907\u6CE8:" + logrecordunit.note);
            // Shows the first five characters after the first space in time, so a time part of
            // 08:30:15 becomes 08:30. time must contain a space followed by at least five
            // characters, or this line throws.
            noteTime.setText(logrecordunit.time.split(" ")[1].substring(0, 5));
        } else
        {
            noteVg.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        title.setText(logrecordunit.title);
        // value and unit are joined with no space between them.
        value.setText(logrecordunit.value + logrecordunit.unit);
        // Icon choice: medicine and pedometer each get their own icon. glucose gets the device
        // icon when origin is device and the glucose icon otherwise. Any other category also falls
        // back to the device icon.
        if(logrecordunit.category.equals(LogRecordUnit.LogCategory.medicine))
        {
            icon.setImageResource(R.drawable.ic_log_medicine);
            return;
        }
        if(logrecordunit.category.equals(LogRecordUnit.LogCategory.pedometer))
        {
            icon.setImageResource(R.drawable.ic_log_pedometer);
            return;
        }
        if(logrecordunit.category.equals(LogRecordUnit.LogCategory.glucose))
        {
            if(logrecordunit.origin.equals(LogRecordUnit.LogOrigin.device))
            {
                icon.setImageResource(R.drawable.ic_log_device);
                return;
            } else
            {
                icon.setImageResource(R.drawable.ic_log_glucose);
                return;
            }
        } else
        {
            icon.setImageResource(R.drawable.ic_log_device);
            return;
        }
    }
}
