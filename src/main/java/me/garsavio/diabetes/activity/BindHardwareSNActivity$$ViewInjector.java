/*
 * Binds BindHardwareSNActivity's serial-number edit field and confirm button, and wires the
 * button's clicks to onClickConfirm. The Object and G7Activity overloads cast and forward to the
 * typed overloads, which let G7Activity$$ViewInjector bind the base views first. Reset clears both
 * fields after the base reset.
 */
package me.garsavio.diabetes.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.g6g7.G7Activity$$ViewInjector;
import me.garsavio.diabetes.widget.DeletableEdittext;

public class BindHardwareSNActivity$$ViewInjector extends
		G7Activity$$ViewInjector {
	@Override
	public void inject(ButterKnife.Finder finder,
			Object activity, Object obj) {
		inject(finder, (BindHardwareSNActivity) activity,
				obj);
	}

	@Override
	public void inject(ButterKnife.Finder finder,
			G7Activity bindHardwareSNActivity,
			Object obj) {
		inject(finder, (BindHardwareSNActivity) bindHardwareSNActivity, obj);
	}

	public void inject(
			ButterKnife.Finder finder,
			BindHardwareSNActivity bindHardwareSNActivity,
			Object obj) {
		super.inject(finder, bindHardwareSNActivity, obj);
		// The cast target is DeletableEdittext, so the view with this id must be of that type or
		// castView fails with the quoted description.
		bindHardwareSNActivity.serialNumberEdit = (DeletableEdittext) finder
				.castView((View) finder.findRequiredView(obj,
						2131230836,
						"field 'mEdit'"),
						2131230836,
						"field 'mEdit'");
		// The confirm view is found once and used both for the field and for the click listener.
		View view = (View) finder.findRequiredView(obj,
				2131230837,
				"field 'mConfirm' and method 'onClickConfirm'");
		bindHardwareSNActivity.confirmButton = (TextView) finder
				.castView(view, 2131230837,
						"field 'mConfirm'");
		view.setOnClickListener(new BindHardwareSNActivity$$ViewInjector$1(
				this, bindHardwareSNActivity));
	}

	@Override
	public void reset(Object obj) {
		reset((BindHardwareSNActivity) obj);
	}

	@Override
	public void reset(G7Activity bindHardwareSNActivity) {
		reset((BindHardwareSNActivity) bindHardwareSNActivity);
	}

	public void reset(
			BindHardwareSNActivity bindHardwareSNActivity) {
		super.reset(bindHardwareSNActivity);
		bindHardwareSNActivity.serialNumberEdit = null;
		bindHardwareSNActivity.confirmButton = null;
	}
}
