/*
 * Wires ApplyResultActivity to its layout. It fills the two layout groups and the reason text
 * field through the ButterKnife Finder, and attaches a listener to one more view that calls
 * onclickPerfectInfo. The Object and G7Activity overloads downcast and forward to the typed
 * overloads. Those call G7Activity$$ViewInjector first, so the parent's views are bound before
 * this class's. Reset nulls the three fields but leaves the click listener on its view.
 */
package me.garsavio.diabetes.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.g6g7.G7Activity$$ViewInjector;

public class ApplyResultActivity$$ViewInjector
		extends G7Activity$$ViewInjector {
	@Override
	public void inject(
			ButterKnife.Finder finder,
			Object activity, Object obj) {
		inject(finder, (ApplyResultActivity) activity,
				obj);
	}

	@Override
	public void inject(ButterKnife.Finder finder,
			G7Activity applyResultActivity,
			Object obj) {
		inject(finder, (ApplyResultActivity) applyResultActivity, obj);
	}

	public void inject(ButterKnife.Finder finder,
			final ApplyResultActivity applyResultActivity,
			Object obj) {
		super.inject(finder, applyResultActivity, obj);
		// Each lookup passes the field's description, so a missing or wrongly typed view fails
		// with a message naming that field.
		applyResultActivity.doNotPassLayout = (ViewGroup) finder
				.castView((View) finder.findRequiredView(obj,
						2131230801,
						"field 'mDoNotPass'"),
						2131230801,
						"field 'mDoNotPass'");
		applyResultActivity.doNotPassReasonView = (TextView) finder
				.castView((View) finder.findRequiredView(
						obj,
						2131230802,
						"field 'mDoNotPassReason'"),
						2131230802,
						"field 'mDoNotPassReason'");
		applyResultActivity.auditLayout = (ViewGroup) finder
				.castView((View) finder.findRequiredView(obj,
						2131230804,
						"field 'mAudit'"),
						2131230804,
						"field 'mAudit'");
		((View) finder.findRequiredView(obj,
				2131230803,
				"method 'onclickPerfectInfo'"))
				.setOnClickListener(new ApplyResultActivity$$ViewInjector$1(
						this, applyResultActivity));
	}

	@Override
	public void reset(Object obj) {
		reset((ApplyResultActivity) obj);
	}

	@Override
	public void reset(G7Activity applyResultActivity) {
		reset((ApplyResultActivity) applyResultActivity);
	}

	public void reset(ApplyResultActivity applyResultActivity) {
		// Calling super first clears the base class's fields as well, keeping reset symmetric with
		// inject.
		super.reset(applyResultActivity);
		applyResultActivity.doNotPassLayout = null;
		applyResultActivity.doNotPassReasonView = null;
		applyResultActivity.auditLayout = null;
	}
}
