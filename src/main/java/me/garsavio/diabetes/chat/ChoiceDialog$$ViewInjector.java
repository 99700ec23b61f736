/*
 * Binds ChoiceDialog's title and choice-container views with ButterKnife after the parent dialog's
 * own bindings, and clears them again on reset. The overloads taking Object or G7Dialog cast to
 * ChoiceDialog and forward to the typed versions, so the superclass step runs once per call.
 */
package me.garsavio.diabetes.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.base.g6g7.G7Dialog;
import me.garsavio.base.g6g7.G7Dialog$$ViewInjector;
import me.garsavio.diabetes.R;

public class ChoiceDialog$$ViewInjector extends G7Dialog$$ViewInjector {
    @Override
    public void inject(ButterKnife.Finder finder, Object target, Object source) {
        inject(finder, (ChoiceDialog) target, source);
    }

    @Override
    public void inject(ButterKnife.Finder finder, G7Dialog target, Object source) {
        inject(finder, (ChoiceDialog) target, source);
    }

    public void inject(ButterKnife.Finder finder, final ChoiceDialog target, Object source) {
        super.inject(finder, target, source);
        View view;
        // findRequiredView fails if the layout lacks this id; the quoted text only labels the
        // field in that error.
        view = finder.findRequiredView(source, R.id.g7_title, "field 'mTitle'");
        target.titleView = (TextView) finder.castView(view, R.id.g7_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.g7_choice_container, "field 'mChoiceVg'");
        target.choiceContainer = (LinearLayout) finder.castView(view, R.id.g7_choice_container, "field 'mChoiceVg'");
    }

    @Override
    public void reset(Object target) {
        reset((ChoiceDialog) target);
    }

    @Override
    public void reset(G7Dialog target) {
        reset((ChoiceDialog) target);
    }

    public void reset(ChoiceDialog target) {
        super.reset(target);
        target.titleView = null;
        target.choiceContainer = null;
    }
}
