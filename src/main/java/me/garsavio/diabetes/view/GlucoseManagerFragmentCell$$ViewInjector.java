/*
 * Binds the cell's badge image, digest, time and title views by id from the given source. For this
 * cell the source is the inflated content layout, not the cell itself. Each view is required and
 * cast to its declared type, so a missing id or a mismatched view type fails during injection. The
 * untyped overloads cast the target and delegate, and reset nulls the same four fields.
 */
package me.garsavio.diabetes.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.garsavio.diabetes.widget.ListItemBadgeImage;

public class GlucoseManagerFragmentCell$$ViewInjector implements Injector {
    @Override
    public void inject(Finder finder, Object target, Object source) {
        inject(finder, (GlucoseManagerFragmentCell) target, source);
    }

    public void inject(Finder finder, GlucoseManagerFragmentCell target, Object source) {
        target.badgeImage = ((ListItemBadgeImage) finder.castView((View) finder.findRequiredView(source, 2131231006, "field 'mImg'"), 2131231006, "field 'mImg'"));
        target.digest = ((TextView) finder.castView((View) finder.findRequiredView(source, 2131231008, "field 'mDigest'"), 2131231008, "field 'mDigest'"));
        target.time = ((TextView) finder.castView((View) finder.findRequiredView(source, 2131231009, "field 'mTime'"), 2131231009, "field 'mTime'"));
        target.title = ((TextView) finder.castView((View) finder.findRequiredView(source, 2131231007, "field 'mTitle'"), 2131231007, "field 'mTitle'"));
    }

    public void reset(Object target) {
        reset((GlucoseManagerFragmentCell) target);
    }

    public void reset(GlucoseManagerFragmentCell target) {
        target.badgeImage = null;
        target.digest = null;
        target.time = null;
        target.title = null;
    }
}
