/*
 * Binds and clears the recyclerView field of a RecyclerRulerView through ButterKnife. The typed
 * inject and reset methods do the work, and the Object overloads cast the target and delegate to
 * them.
 */
package me.garsavio.base.widget.rulerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class RecyclerRulerView$$ViewInjector implements ButterKnife.Injector {

    public void inject(ButterKnife.Finder finder, RecyclerRulerView view, Object source) {
        // findRequiredView fails through the finder when the source holds no view with this id.
        view.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, 2131231338, "field 'mRecyclerView'"), 2131231338, "field 'mRecyclerView'");
    }

    @Override
    public void inject(ButterKnife.Finder finder, Object target, Object source) {
        inject(finder, (RecyclerRulerView) target, source);
    }

    public void reset(RecyclerRulerView view) {
        view.recyclerView = null;
    }

    @Override
    public void reset(Object target) {
        reset((RecyclerRulerView) target);
    }
}
