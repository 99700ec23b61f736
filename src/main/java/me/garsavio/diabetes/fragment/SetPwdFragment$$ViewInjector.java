/*
 * Binds SetPwdFragment's three password inputs from a source view and routes clicks on the
 * completion view to onClickComplete through the debouncing listener class. Each lookup fails
 * rather than leaving a field null.
 */
package me.garsavio.diabetes.fragment;

import android.view.View;

import butterknife.ButterKnife;

import me.garsavio.diabetes.widget.DeletableEdittext;

public class SetPwdFragment$$ViewInjector
  implements ButterKnife.Injector<SetPwdFragment>
{
  public void inject(ButterKnife.Finder finder, SetPwdFragment fragment, Object source)
  {
    // castView fails if the found view is not a DeletableEdittext.
    fragment.oldPwdInput = ((DeletableEdittext)finder.castView((View)finder.findRequiredView(source, 2131231155, "field 'mOldPwd'"), 2131231155, "field 'mOldPwd'"));
    fragment.newPwdInput = ((DeletableEdittext)finder.castView((View)finder.findRequiredView(source, 2131231156, "field 'mNewPwd'"), 2131231156, "field 'mNewPwd'"));
    fragment.newPwdTwiceInput = ((DeletableEdittext)finder.castView((View)finder.findRequiredView(source, 2131231157, "field 'mNewPwdTwice'"), 2131231157, "field 'mNewPwdTwice'"));
    ((View)finder.findRequiredView(source, 2131231158, "method 'onClickComplete'")).setOnClickListener(new SetPwdFragment$$ViewInjector$1(this, fragment));
  }

  /**
   * Clears only the three input fields; the completion view's click listener stays attached.
   */
  public void reset(SetPwdFragment fragment)
  {
    fragment.oldPwdInput = null;
    fragment.newPwdInput = null;
    fragment.newPwdTwiceInput = null;
  }
}
