/*
 * Manages up to three hemoglobin picture slots in a RecyclerView. pics holds the non-empty picture
 * URLs. Each holder reads pics at bind time to choose between a thumbnail, an add icon and a blank
 * slot. Every change to pics calls notifyDataSetChanged so the slots redraw, and toJsonString
 * serializes the current URLs.
 */
package me.garsavio.diabetes.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.Utils;

import org.json.JSONArray;

public class HemoglobinPicAdapter
        extends RecyclerView.Adapter {
    public ArrayList pics = new ArrayList();
    HemoglobinPicAdapter$OnPicClickListener listener;
    /**
     * Slot size in pixels for 50dp, computed once from the context passed at construction.
     */
    int itemSize;

    public HemoglobinPicAdapter(Context context,
            HemoglobinPicAdapter$OnPicClickListener listener) {
        this.listener = listener;
        this.itemSize = ((int) Utils.dipToPx(context, 50.0F));
    }

    public String toJsonString() {
        // Produces a JSON array of the URL strings in list order, for example ["a","b"], or []
        // when empty.
        return new JSONArray(this.pics).toString();
    }

    public HemoglobinPicAdapter$HemoglobinPicHolder createHolder(ViewGroup parent,
                                            int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item_hemoglobin_pic, null);
        return new HemoglobinPicAdapter$HemoglobinPicHolder(this, v);
    }

    public void removePic(int position) {
        // The index must lie within pics, or ArrayList.remove throws IndexOutOfBoundsException.
        this.pics.remove(position);
        notifyDataSetChanged();
    }

    public void addPic(String url) {
        // Null or empty URLs are ignored and trigger no redraw.
        if (!TextUtils.isEmpty(url)) {
            this.pics.add(url);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Clears the old pictures first and then keeps only the non-empty entries. Each element must
     * be a CharSequence for the emptiness check, or the cast throws.
     */
    public void setPics(ArrayList list) {
        this.pics.clear();
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty((CharSequence) list.get(i)))
                this.pics.add(list.get(i));
        }
        notifyDataSetChanged();
    }


    public void bindHolder(HemoglobinPicAdapter$HemoglobinPicHolder holder,
            int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // The slot count is always three, whatever the size of pics. With three pictures no add
        // slot appears, and any pictures past index 2 are not shown.
        return 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HemoglobinPicAdapter$HemoglobinPicHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
