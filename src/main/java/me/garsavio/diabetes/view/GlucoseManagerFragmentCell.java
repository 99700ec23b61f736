/*
 * List-style cell whose icon, title, digest, time and hidden-digest flag come from XML attributes.
 * The attribute constructor only stores those values. onFinishInflate then inflates the cell's
 * content layout as a child, binds its views and shows the stored values. The setters, bind and
 * isBadgeShown all use the bound views, so they must run after onFinishInflate.
 */
package me.garsavio.diabetes.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.widget.ListItemBadgeImage;

public class GlucoseManagerFragmentCell extends LinearLayout {

    private String titleText;
    private String digestText;
    private String timeText;
    private Drawable icon;
    private boolean digestHidden = false;

    TextView title;

    TextView digest;

    TextView time;

    ListItemBadgeImage badgeImage;

    /**
     * Only this constructor reads attributes. The other two leave the stored values at null and
     * false, so onFinishInflate binds an empty cell with a null icon.
     */
    public GlucoseManagerFragmentCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The array is recycled once read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.glucose_manager_cell);
        icon = typedArray.getDrawable(R.styleable.glucose_manager_cell_cell_a_icon);
        titleText = typedArray.getString(R.styleable.glucose_manager_cell_cell_b_title);
        timeText = typedArray.getString(R.styleable.glucose_manager_cell_cell_d_time);
        digestText = typedArray.getString(R.styleable.glucose_manager_cell_cell_c_digest);
        digestHidden = typedArray.getBoolean(R.styleable.glucose_manager_cell_cell_e_digest_hidden, false);
        typedArray.recycle();
    }

    ViewGroup contentView;

    public GlucoseManagerFragmentCell(Context context) {
        super(context);
    }

    public GlucoseManagerFragmentCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTitle(String aTitle) {
        title.setText(aTitle);
    }

    public void setDigest(String aDigest) {
        digest.setText(aDigest);
    }

    public void setTime(String aTime) {
        time.setText(aTime);
    }

    public void setShowBadge(boolean showBadge) {
        badgeImage.setShowBadge(showBadge);
    }

    /**
     * Null texts become empty strings. When digestHidden is set, the digest view is hidden and its
     * text is left unchanged, whatever digest is passed.
     */
    public void bind(Drawable icon, String title, String digest, String time)  {
        badgeImage.setImageDrawable(icon);
        this.time.setText(time == null ? "" : time);
        this.title.setText(title == null ? "" : title);
        if (digestHidden) {
            this.digest.setVisibility(View.GONE);
        } else {
            this.digest.setVisibility(View.VISIBLE);
            this.digest.setText(digest == null ? "" : digest);
        }
    }

    public boolean isBadgeShown() {
        return badgeImage.getShowBadge();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated with this cell as parent but not attached, so the layout root gets LinearLayout
        // layout params, and is then added explicitly. Views are injected from contentView because
        // it holds them.
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_glucose_manager_cell, this, false);
        addView(contentView);
        ButterKnife.inject(this, contentView);
        bind(icon, titleText, digestText, timeText);
    }

}
