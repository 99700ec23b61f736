/*
 * Binds the two TextView fields of AboutActivity to views found through the ButterKnife Finder,
 * and clears them again on reset. The Object and G7Activity overloads downcast and forward to the
 * AboutActivity overloads. Those first let G7Activity$$ViewInjector handle the base class's views,
 * then set this class's own fields. Reset mirrors inject and nulls the same two fields.
 */
package me.garsavio.diabetes.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.g6g7.G7Activity$$ViewInjector;

public class AboutActivity$$ViewInjector extends
		G7Activity$$ViewInjector {
	@Override
	public void inject(
			ButterKnife.Finder finder,
			Object activity, Object obj) {
		inject(finder, (AboutActivity) activity,
				obj);
	}

	@Override
	public void inject(ButterKnife.Finder finder,
			G7Activity aboutActivity,
			Object obj) {
		inject(finder, (AboutActivity) aboutActivity, obj);
	}

	public void inject(ButterKnife.Finder finder,
			AboutActivity aboutActivity, Object obj) {
		super.inject(finder, aboutActivity, obj);
		// findRequiredView fails with the quoted description if the id is absent, so the layout
		// must contain both views before inject runs.
		aboutActivity.versionView = (TextView) finder
				.castView((View) finder.findRequiredView(obj,
						2131230799,
						"field 'mTvVersion'"),
						2131230799,
						"field 'mTvVersion'");
		aboutActivity.privateVersionView = (TextView) finder
				.castView((View) finder.findRequiredView(
						obj,
						2131230800,
						"field 'mPrivateVersionName'"),
						2131230800,
						"field 'mPrivateVersionName'");
	}

	@Override
	public void reset(Object obj) {
		reset((AboutActivity) obj);
	}

	@Override
	public void reset(G7Activity aboutActivity) {
		reset((AboutActivity) aboutActivity);
	}

	public void reset(AboutActivity aboutActivity) {
		super.reset(aboutActivity);
		aboutActivity.versionView = null;
		aboutActivity.privateVersionView = null;
	}
}
