/*
 * A refreshable list view that turns on both refresh and load-more in every constructor. It
 * therefore behaves the same whether it is built in code or inflated from XML.
 */
package me.garsavio.diabetes.view;

import android.content.Context;
import android.util.AttributeSet;

import me.garsavio.base.widget.listview.RefreshableListView;

public class HealthTipRefreshListview extends RefreshableListView
{

    public HealthTipRefreshListview(Context context)
    {
        super(context);
        enableRefreshAndLoadMore();
    }

    public HealthTipRefreshListview(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        enableRefreshAndLoadMore();
    }

    public HealthTipRefreshListview(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
        enableRefreshAndLoadMore();
    }

    /**
     * Called after the superclass constructor in each constructor, so the base setup runs first.
     */
    private void enableRefreshAndLoadMore()
    {
        setRefreshEnabled(true);
        setLoadMoreEnabled(true);
    }
}
