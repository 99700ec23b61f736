/*
 * Shows one forum post in a list row. Its view fields stay null until
 * ForumAdapter$ViewHolder$$ViewInjector fills them, and bind then copies the counts, time, title,
 * digest, image and audio flag of a ForumDb into those views.
 */
package me.garsavio.diabetes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.garsavio.base.g6g7.G6Holder;
import me.garsavio.base.widget.NetImage;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.ForumDb;

class ForumAdapter$ViewHolder extends G6Holder
{

    TextView titleView;
    TextView digestView;
    TextView favorNumView;
    TextView seeNumView;
    TextView timeView;
    ImageView audioView;
    NetImage imageView;

    final ForumAdapter adapter;
    private Context context;

    public ForumAdapter$ViewHolder(final ForumAdapter adapter,
            ViewGroup parent) {
        super(parent);
        this.adapter = adapter;
        this.context = parent.getContext();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.layout_forum_list_item;
    }

    public void bind(ForumDb forum)
    {
        favorNumView.setText(String.valueOf(forum.favorNum));
        seeNumView.setText(String.valueOf(forum.seeNum));
        // A timestamp longer than 16 characters, such as one that includes seconds, is cut to its
        // first 16 characters; shorter strings are shown whole. A null createdTime would throw
        // here.
        if (forum.createdTime.length() >= 16)
            timeView.setText(forum.createdTime.substring(0, 16));
        else
            timeView.setText(forum.createdTime);
        titleView.setText(forum.title);
        digestView.setText(forum.digest);
        // The image loads into a 70dp square, converted to pixels for this device.
        imageView.loadImage(forum.imageUrl, (int) Utils.dipToPx(this.context, 70.0F),
                    (int) Utils.dipToPx(this.context, 70.0F), true);
        // GONE hides the audio icon without leaving an empty space for it.
        audioView.setVisibility(forum.hasAudio ? View.VISIBLE : View.GONE);
    }
}
