/*
 * Binds the title, input field and delete icon of a DeletableEdittext by id, casting each view to
 * its widget type, and clears all three references on reset.
 */
package me.garsavio.diabetes.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.garsavio.diabetes.R;

public class DeletableEdittext$$ViewInjector<T extends DeletableEdittext> implements Injector<T> {
    public void inject(Finder finder, T target, Object source) {
        
       // Each description string names the field in ButterKnife's error message if the view is
       // missing or of another type.
       target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'"), R.id.tv_title, "field 'mTitle'");
       target.mEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_text, "field 'mEditText'"), R.id.et_text, "field 'mEditText'");
       target.mDelete = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_delete, "field 'mDelete'"), R.id.iv_delete, "field 'mDelete'");
    }

    public void reset(T target) {
        
       target.mTitle = null;
       target.mEditText = null;
       target.mDelete = null;
    }
}
