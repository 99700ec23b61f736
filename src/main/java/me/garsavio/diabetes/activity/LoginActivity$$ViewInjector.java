/*
 * Binds LoginActivity's two login tabs and its fragment container through the ButterKnife finder.
 * It attaches listener $1 to the quick login tab and $2 to the account/password tab, and reset
 * nulls the same fields after the parent's reset.
 */
package me.garsavio.diabetes.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.base.g6g7.G7Activity$$ViewInjector;

/**
 * Binds the login tabs and the fragment container of {@link LoginActivity} and wires up the tab clicks.
 */
public class LoginActivity$$ViewInjector<T extends LoginActivity> extends G7Activity$$ViewInjector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);


        View view;
        // A missing view makes findRequiredView fail with this description, so injection stops
        // rather than leaving the tab null.
        view = (View) finder.findRequiredView(source, 2131230935, "field 'mQuickLogin' and method 'onClickQuickLogin'");
        target.quickLoginTab = (TextView) finder.castView(view, 2131230935, "field 'mQuickLogin'");
        view.setOnClickListener(new LoginActivity$$ViewInjector$1(this, target));

        view = (View) finder.findRequiredView(source, 2131230936, "field 'mAccountPasswordLogin' and method 'onClickAccountPasswordLogin'");
        target.accountPasswordLoginTab = (TextView) finder.castView(view, 2131230936, "field 'mAccountPasswordLogin'");
        view.setOnClickListener(new LoginActivity$$ViewInjector$2(this, target));

        // The container is only bound, with no click listener.
        target.container = (ViewGroup) finder.castView((View) finder.findRequiredView(source, 2131230937, "field 'mContainer'"), 2131230937, "field 'mContainer'");

    }

    @Override
    public void reset(T target) {
        super.reset(target);

        target.quickLoginTab = null;
        target.accountPasswordLoginTab = null;
        target.container = null;

    }
}
