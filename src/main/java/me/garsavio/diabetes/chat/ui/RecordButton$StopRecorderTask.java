/*
 * Runnable that shuts down a RecordButton's MediaRecorder. When the field is already null it does
 * nothing, so a second run only acts once.
 */
package me.garsavio.diabetes.chat.ui;

/**
 * Stops, resets and releases the recorder. An error from stop is swallowed; reset, release and
 * clearing the field happen in every case, under the button's lock that the polling thread reads
 * the amplitude under.
 */
class RecordButton$StopRecorderTask implements Runnable {

	final RecordButton button;
	
	RecordButton$StopRecorderTask(RecordButton btn) {
		button = btn;
	}
	
	@Override
	public void run() {
		synchronized (button) {
			if (button.mediaRecorder != null) {
				try {
					button.mediaRecorder.stop();
				} catch (RuntimeException e) {
					// failures while stopping are ignored, e.g. a recorder stopped at once or never started
				} finally {
					button.mediaRecorder.reset();
					button.mediaRecorder.release();
					// Clearing the field makes any later run, and any reader under the same lock,
					// see that no recorder exists.
					button.mediaRecorder = null;
				}
			}
		}
	}
}
