/*
 * Forwards clicks on the completion view to SetPwdFragment.onClickComplete. The debouncing base
 * class decides when doClick runs, so quick repeat taps do not submit twice.
 */
package me.garsavio.diabetes.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SetPwdFragment$$ViewInjector$1 extends DebouncingOnClickListener
{
  final SetPwdFragment$$ViewInjector injector;
  final SetPwdFragment fragment;

  SetPwdFragment$$ViewInjector$1(SetPwdFragment$$ViewInjector injector, SetPwdFragment fragment)
  {
    this.injector = injector;
    this.fragment = fragment;
  }

  public void doClick(View view)
  {
    this.fragment.onClickComplete(view);
  }
}
