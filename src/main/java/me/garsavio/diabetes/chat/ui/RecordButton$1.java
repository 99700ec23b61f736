package me.garsavio.diabetes.chat.ui;

/**
 * Stops, resets and releases the recorder. Runtime errors are swallowed, and the field is cleared
 * in every case.
 */
class RecordButton$1 implements Runnable {

	final RecordButton button;
	
	RecordButton$1(RecordButton btn) {
		button = btn;
	}
	
	@Override
	public void run() {
		if (button.mediaRecorder != null) {
            try {
            	button.mediaRecorder.stop();
            	button.mediaRecorder.reset();
            	button.mediaRecorder.release();
            } catch (RuntimeException e) {
            	// failures while stopping are ignored
            } finally {
            	button.mediaRecorder = null;
            }
        }
	}
}
