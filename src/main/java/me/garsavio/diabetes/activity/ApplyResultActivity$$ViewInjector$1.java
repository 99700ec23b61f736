/*
 * Click listener that forwards each click to ApplyResultActivity.onclickPerfectInfo. As a
 * DebouncingOnClickListener subclass, it relies on that base class to drop rapid repeat clicks
 * before doClick runs.
 */
package me.garsavio.diabetes.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ApplyResultActivity$$ViewInjector$1 extends
		DebouncingOnClickListener {
	final ApplyResultActivity$$ViewInjector injector;
	final ApplyResultActivity target;

	ApplyResultActivity$$ViewInjector$1(
			ApplyResultActivity$$ViewInjector viewInjector,
			ApplyResultActivity applyResultActivity) {
		super();
		injector = viewInjector;
		target = applyResultActivity;
	}

	@Override
	public void doClick(View view) {
		target.onclickPerfectInfo(view);
	}
}
