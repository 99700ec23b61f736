/*
 * Click listener that forwards a click on the go-to button to the dialog's onGotoClicked. Its
 * ButterKnife base class drops repeat clicks that arrive in quick succession.
 */
package me.garsavio.diabetes.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EventsDialog$$ViewInjector$1 extends DebouncingOnClickListener
{
    final EventsDialog$$ViewInjector injector;
    final EventsDialog target;

    EventsDialog$$ViewInjector$1(EventsDialog$$ViewInjector injector, EventsDialog target)
    {
        this.injector = injector;
        this.target = target;
    }

    @Override
    public void doClick(View view)
    {
        target.onGotoClicked(view);
    }
}
