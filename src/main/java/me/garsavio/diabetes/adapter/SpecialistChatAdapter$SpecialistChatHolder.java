/*
 * Shows message i of the owning SpecialistChatAdapter in an item_specialist_chat row: the
 * adapter's head image at 48 dp square, the message content, and a shortened time. bind reads
 * messages and headUrl from the adapter each time it runs, so it shows whatever list the adapter
 * holds at that moment.
 */
package me.garsavio.diabetes.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.base.g6g7.G6Holder;
import me.garsavio.base.widget.NetImage;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.SpecialistChatMsg;

class SpecialistChatAdapter$SpecialistChatHolder extends G6Holder
{

    final SpecialistChatAdapter adapter;
    NetImage head;
    TextView content;
    TextView time;

    @Override
    protected int getLayoutId()
    {
        return R.layout.item_specialist_chat;
    }

    public void bind(int i)
    {
        // Both width and height are 48 dp converted to pixels for the current screen density.
        head.loadImage(adapter.headUrl, (int)Utils.dipToPx(head.getContext(), 48F), (int)Utils.dipToPx(head.getContext(), 48F), false);
        content.setText(((SpecialistChatMsg)adapter.messages.get(i)).content);
        try
        {
            // For a time shaped like yyyy-MM-dd HH:mm:ss, the month and day parts are shown, each
            // followed by a fixed marker character. Two spaces and HH:mm come after them.
            String dateTime[] = ((SpecialistChatMsg)adapter.messages.get(i)).time.split(" ");
            String date[] = dateTime[0].split("-");
            time.setText(date[1] + "\u6708" + date[2] + "\u65E5" + "  " + dateTime[1].substring(0, 5));
            return;
        }
        catch(Exception exception)
        {
            // Show the raw timestamp when it cannot be split into date and time
            time.setText(((SpecialistChatMsg)adapter.messages.get(i)).time);
        }
    }

    public SpecialistChatAdapter$SpecialistChatHolder(SpecialistChatAdapter specialistchatadapter, ViewGroup viewgroup)
    {
        super(viewgroup);
        adapter = specialistchatadapter;
        ButterKnife.inject(viewgroup);
    }
}
