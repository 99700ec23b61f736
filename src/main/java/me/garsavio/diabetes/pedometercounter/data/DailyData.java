package me.garsavio.diabetes.pedometercounter.data;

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
	
	@Override
	public String toString() {
		String result = "";
		for(int i : steps) {
			result += "," + i;
		}
		return result.substring(1);
	}
}
