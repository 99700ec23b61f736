/*
 * Binds SettingsFragment to its inflated layout: each view is looked up by resource id in the
 * given source, three of them are stored in the fragment's fields, and click listeners forward
 * taps to the fragment's handler methods. Every lookup uses findRequiredView, so inject needs a
 * fully inflated settings layout. If any id is missing, the lookup fails with the quoted field or
 * method description in its message. reset undoes only the field assignments and leaves the
 * listeners on the views.
 */
package me.garsavio.diabetes.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import me.garsavio.base.widget.NetImage;
import me.garsavio.diabetes.R;

public class SettingsFragment$$ViewInjector implements ButterKnife.Injector<SettingsFragment> {

    @Override public void inject(Finder finder, final SettingsFragment target, Object source) {
        View view;
		// One lookup serves two uses here, the headImage field and the onClickHead listener, so
		// the description names both for the error message.
		view = finder.findRequiredView(source, R.id.pi_portrait, "field 'mPiPortrait' and method 'onClickHead'");
		target.headImage = (NetImage) finder.castView(view, R.id.pi_portrait, "field 'mPiPortrait'");
		// DebouncingOnClickListener ignores further clicks that arrive right after one has been
		// handled. This keeps a quick double tap from opening a dialog or screen twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(android.view.View v) {
				target.onClickHead(v);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
		target.nameView = (TextView) finder.castView(view, R.id.tv_name, "field 'mTvName'");
		view = finder.findRequiredView(source, R.id.tv_detail, "field 'mTvDetail'");
		target.detailView = (TextView) finder.castView(view, R.id.tv_detail, "field 'mTvDetail'");
		// From here on, views are looked up only to attach listeners and none is kept in a field.
		// That is why reset has nothing to clear for them.
		view = finder.findRequiredView(source,R.id.rl_user_header, "method 'onClickUserHeader'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(android.view.View v) {
				target.onClickUserHeader(v);
			}
		});
		view = finder.findRequiredView(source, R.id.rl_glucose_target, "method 'onClickGlucoseControlTarget'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(android.view.View v) {
				target.onClickGlucoseControlTarget(v);
			}
		});
		view = finder.findRequiredView(source,R.id.rl_suggestion, "method 'onClickFeedback'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(android.view.View v) {
				target.onClickFeedback(v);
			}
		});
		view = finder.findRequiredView(source, R.id.rl_about, "method 'onClickAbout'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(android.view.View v) {
				target.onClickAbout(v);
			}
		});
		view = finder.findRequiredView(source,R.id.rl_health_record, "method 'onClickHealthRecord'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(android.view.View v) {
				target.onClickHealthRecord(v);
			}
		});
		view = finder.findRequiredView(source, R.id.rl_setting_help, "method 'onClickSettingAndHelp'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(android.view.View v) {
				target.onClickSettingAndHelp(v);
			}
		});
		view = finder.findRequiredView(source,  R.id.rl_logout, "method 'onClickLogout'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(android.view.View v) {
				target.onClickLogout(v);
			}
		});
		view = finder.findRequiredView(source, R.id.rl_hardware_connection, "method 'onClickHardWareConnection'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(android.view.View v) {
				target.onClickHardWareConnection(v);
			}
		});
    }

    @Override
    public void reset(SettingsFragment target) {
    	// Only the three injected view fields are released. The fragment's other state, such as
    	// userInfo and tempImagePath, is left as it is.
    	target.headImage=null;
    	target.nameView=null;
    	target.detailView=null;
    }
}
