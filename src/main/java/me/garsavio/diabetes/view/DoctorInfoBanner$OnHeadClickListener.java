package me.garsavio.diabetes.view;

/**
 * Receives the bound doctor's doctorType when the banner is clicked.
 */
public abstract interface DoctorInfoBanner$OnHeadClickListener
{

	/**
	 * The callback will be triggered when the target is clicked
	 * @param doctorType
	 */
	public abstract void onHeadClick(int doctorType);
}
