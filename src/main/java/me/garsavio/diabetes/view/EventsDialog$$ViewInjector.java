/*
 * Binds EventsDialog's image, info panel and go-to button to views in its inflated layout, and
 * clears them again. The inject and reset overloads that take Object or G7Dialog cast the target
 * to EventsDialog and delegate to the typed versions. Those typed versions first let the base
 * injector handle the G7Dialog part.
 */
package me.garsavio.diabetes.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.base.g6g7.G7Dialog;
import me.garsavio.base.g6g7.G7Dialog$$ViewInjector;
import me.garsavio.base.widget.NetImage;

public class EventsDialog$$ViewInjector extends G7Dialog$$ViewInjector
{
    public EventsDialog$$ViewInjector()
    {
    }

    @Override
    public void inject(ButterKnife.Finder finder, Object target, Object source)
    {
        inject(finder, (EventsDialog)target, source);
    }

    @Override
    public void inject(ButterKnife.Finder finder, G7Dialog target, Object source)
    {
        inject(finder, (EventsDialog)target, source);
    }

    public void inject(ButterKnife.Finder finder, EventsDialog dialog, Object source)
    {
        super.inject(finder, dialog, source);
        // findRequiredView fails with the quoted description if a view with that resource id is
        // missing, so the layout must contain all three views.
        dialog.image = (NetImage)finder.castView((View)finder.findRequiredView(source, 2131230987, "field 'mNetImage'"), 2131230987, "field 'mNetImage'");
        dialog.perfectInfoView = (ViewGroup)finder.castView((View)finder.findRequiredView(source, 2131230988, "field 'mPerfectInfoView'"), 2131230988, "field 'mPerfectInfoView'");
        View view = (View)finder.findRequiredView(source, 2131230989, "field 'mGoto' and method 'onClickGoto'");
        dialog.gotoButton = (TextView)finder.castView(view, 2131230989, "field 'mGoto'");
        // The click handler is attached to the same view that was bound as the button.
        view.setOnClickListener(new EventsDialog$$ViewInjector$1(this, dialog));
    }

    @Override
    public void reset(Object target)
    {
        reset((EventsDialog)target);
    }

    @Override
    public void reset(G7Dialog target)
    {
        reset((EventsDialog)target);
    }

    public void reset(EventsDialog dialog)
    {
        super.reset(dialog);
        dialog.image = null;
        dialog.perfectInfoView = null;
        dialog.gotoButton = null;
    }
}
