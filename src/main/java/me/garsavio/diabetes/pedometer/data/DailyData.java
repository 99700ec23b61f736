package me.garsavio.diabetes.pedometer.data;

public class DailyData {
	
	public long total = 0;

	public int[] steps = new int[49];

	public String date = "";
	
	/**
	 * Slots hold running totals: raising one slot lifts every later, lower slot, so [3,3,3] with
	 * index 1 becomes [3,4,4].
	 */
	public void addStep(int index) {
		int value = steps[index] + 1;
		for(int i = index; i < steps.length && value > steps[i]; ++i) {
			steps[i] = value;
		}
	}
	
	/**
	 * The day's total: the last slot, which addStep keeps raised with every step.
	 */
	public int getTotal() {
		return steps[steps.length - 1];
	}

	@Override
	public String toString() {
		String result = "";
		for(int i : steps) {
			result += "," + i;
		}
		return result.substring(1);
	}
}
