/*
 * Click listener that forwards each click to BindHardwareActivity.onClickBind. As a
 * DebouncingOnClickListener subclass, it relies on that base class to drop rapid repeat clicks.
 */
package me.garsavio.diabetes.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BindHardwareActivity$$ViewInjector$1 extends
		DebouncingOnClickListener {
	final BindHardwareActivity$$ViewInjector injector;
	final BindHardwareActivity target;

	BindHardwareActivity$$ViewInjector$1(
			BindHardwareActivity$$ViewInjector viewInjector,
			BindHardwareActivity bindHardwareActivity) {
		super();
		injector = viewInjector;
		target = bindHardwareActivity;
	}

	@Override
	public void doClick(View view) {
		target.onClickBind(view);
	}
}
