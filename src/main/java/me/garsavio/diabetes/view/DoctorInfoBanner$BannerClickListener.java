/*
 * Click listener for the banner's head: it reports the click through UmengManager, then passes the
 * bound doctor's type to the banner's onHeadClickListener.
 */
package me.garsavio.diabetes.view;

import android.view.View;

import me.garsavio.diabetes.common.UmengManager;

class DoctorInfoBanner$BannerClickListener implements View.OnClickListener
{
	final DoctorInfoBanner banner;

	DoctorInfoBanner$BannerClickListener(DoctorInfoBanner banner)
	{
		this.banner = banner;
	}

	@Override
	public void onClick(View v)
	{
        // With no listener set, nothing happens, not even the analytics call. With one, mDoctor
        // must already be bound.
        if(banner.onHeadClickListener!=null){
            UmengManager.doctorBannerClick(banner.getContext());
            banner.onHeadClickListener.onHeadClick(banner.mDoctor.doctorType);
        }
	}
}
