/*
 * Click listener that forwards each click to BindHardwareSNActivity.onClickConfirm. As a
 * DebouncingOnClickListener subclass, it relies on that base class to drop rapid repeat taps.
 */
package me.garsavio.diabetes.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BindHardwareSNActivity$$ViewInjector$1 extends
		DebouncingOnClickListener {
	final BindHardwareSNActivity$$ViewInjector injector;
	final BindHardwareSNActivity target;

	BindHardwareSNActivity$$ViewInjector$1(
			BindHardwareSNActivity$$ViewInjector viewInjector,
			BindHardwareSNActivity bindHardwareSNActivity) {
		super();
		injector = viewInjector;
		target = bindHardwareSNActivity;
	}

	@Override
	public void doClick(View view) {
		target.onClickConfirm(view);
	}
}
