/*
 * Keeps the daily standard step count in memory and in shared preferences under
 * pedometer_standard, reading 5000 when nothing is saved.
 */
package me.garsavio.diabetes.model;

import android.content.Context;

import me.garsavio.base.toolkit.PreferenceUtils;
import me.garsavio.diabetes.common.Constants;

public class SportsTarget {

	/**
	 * Built once from the first caller's context and reused; later preference changes reach it
	 * only through its own setter.
	 */
	public static SportsTarget getInstance(Context context) {
		if (instance == null) {
			instance = new SportsTarget(context);
		}
		return instance;
	}

	public void setStandardSteps(Context context, int standardSteps) {
		// -1 leaves both the field and the stored value unchanged.
		if (standardSteps == -1)
			return;

		this.standardSteps = standardSteps;
        PreferenceUtils.putValues(context, Constants.getBasicInfoKey(), new Object[]{
                "pedometer_standard", standardSteps});
	}

	public SportsTarget(Context context) {
        this.standardSteps = (Integer) PreferenceUtils.getValue(context, Constants.getBasicInfoKey(),
                "pedometer_standard", 5000);
	}

	private static SportsTarget instance = null;

	public int standardSteps;

}
