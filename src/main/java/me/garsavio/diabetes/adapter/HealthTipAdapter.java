/*
 * List adapter for health tips built on G6Adapter. createViewHolder makes a TipHolder per row, and
 * bindViewHolder fills it from the HealthTipdb at that position. Binding sets the three texts and
 * loads the tip's picture into a NetImage at a fixed square size.
 */
package me.garsavio.diabetes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.garsavio.base.g6g7.G6Adapter;
import me.garsavio.base.g6g7.G6Holder;
import me.garsavio.base.widget.NetImage;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.HealthTipdb;

/**
 * Adapter over HealthTipdb rows: picture, title, digest and date of each tip.
 */
public class HealthTipAdapter extends G6Adapter {
    /**
     * Needed only to turn the picture size from dp into pixels while binding.
     */
    Context context;

    public HealthTipAdapter(Context context) {
        this.context = context;
    }

    @Override
    public G6Holder createViewHolder(ViewGroup parent, int viewType) {
        return new TipHolder(parent);
    }

    @Override
    public void bindViewHolder(G6Holder holder, int position) {
        ((TipHolder) holder).bind((HealthTipdb) getItem(position));
    }

    class TipHolder extends G6Holder {
        NetImage imageView;
        TextView titleView;
        TextView digestView;
        TextView dateView;

        TipHolder(ViewGroup parent) {
            super(parent);
            // The row's child views are looked up once here and then reused on every bind of this
            // holder.
            View view = getItemView();
            imageView = (NetImage) view.findViewById(R.id.tip_image);
            titleView = (TextView) view.findViewById(R.id.tip_title);
            digestView = (TextView) view.findViewById(R.id.tip_digest);
            dateView = (TextView) view.findViewById(R.id.tip_date);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.layout_health_tip_item;
        }

        void bind(HealthTipdb tip) {
            titleView.setText(tip.title);
            digestView.setText(tip.digest);
            dateView.setText(tip.date);
            // Width and height are both 70 dp converted to pixels, e.g. 140 x 140 on a density 2.0
            // screen.
            imageView.loadImage(tip.image, (int) Utils.dipToPx(context, 70.0F),
                    (int) Utils.dipToPx(context, 70.0F), true);
        }
    }
}
