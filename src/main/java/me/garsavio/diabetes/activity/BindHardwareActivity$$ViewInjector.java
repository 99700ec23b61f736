/*
 * Binds BindHardwareActivity's four TextViews and one ImageView from the layout through the
 * ButterKnife Finder, and clears them on reset. The Object and G7Activity overloads cast and
 * forward to the typed ones, which run the G7Activity$$ViewInjector base first. One view serves
 * both as the bindButtonView field and as the click target for onClickBind, so it is found once
 * and reused for both.
 */
package me.garsavio.diabetes.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.g6g7.G7Activity$$ViewInjector;

public class BindHardwareActivity$$ViewInjector extends
		G7Activity$$ViewInjector {
	@Override
	public void inject(ButterKnife.Finder finder,
			Object activity, Object obj) {
		inject(finder, (BindHardwareActivity) activity,
				obj);
	}

	@Override
	public void inject(ButterKnife.Finder finder,
			G7Activity bindHardwareActivity, Object obj) {
		inject(finder, (BindHardwareActivity) bindHardwareActivity, obj);
	}

	public void inject(ButterKnife.Finder finder,
			BindHardwareActivity bindHardwareActivity,
			Object obj) {
		super.inject(finder, bindHardwareActivity, obj);
		// findRequiredView and castView each take the description, so a missing or mistyped view
		// fails with a message naming the field.
		bindHardwareActivity.bindSuccessHintView = (TextView) finder
				.castView((View) finder.findRequiredView(
						obj,
						2131230831,
						"field 'mBindHardWareSuccessHint'"),
						2131230831,
						"field 'mBindHardWareSuccessHint'");
		bindHardwareActivity.bindHintView = (TextView) finder
				.castView((View) finder.findRequiredView(obj,
						2131230834,
						"field 'mBindHardWareHint'"),
						2131230834,
						"field 'mBindHardWareHint'");
		bindHardwareActivity.bindTitleView = (TextView) finder
				.castView((View) finder.findRequiredView(obj,
						2131230833,
						"field 'mBindHardWareTitle'"),
						2131230833,
						"field 'mBindHardWareTitle'");
		// Looked up once with a description naming both uses. It is then cast for the field and
		// given the listener, so a missing view fails here before either is set.
		View view = (View) finder.findRequiredView(obj,
				2131230832,
				"field 'mBtn' and method 'onClickBind'");
		bindHardwareActivity.bindButtonView = (TextView) finder
				.castView(view, 2131230832,
						"field 'mBtn'");
		view.setOnClickListener(new BindHardwareActivity$$ViewInjector$1(
				this, bindHardwareActivity));
		bindHardwareActivity.logoView = (ImageView) finder
				.castView((View) finder.findRequiredView(obj,
						2131230835, "field 'mLogo'"),
						2131230835, "field 'mLogo'");
	}

	@Override
	public void reset(Object obj) {
		reset((BindHardwareActivity) obj);
	}

	@Override
	public void reset(G7Activity bindHardwareActivity) {
		reset((BindHardwareActivity) bindHardwareActivity);
	}

	public void reset(
			BindHardwareActivity bindHardwareActivity) {
		// The base reset runs first, and the listener stays on the button view because only fields
		// are cleared.
		super.reset(bindHardwareActivity);
		bindHardwareActivity.bindSuccessHintView = null;
		bindHardwareActivity.bindHintView = null;
		bindHardwareActivity.bindTitleView = null;
		bindHardwareActivity.bindButtonView = null;
		bindHardwareActivity.logoView = null;
	}
}
