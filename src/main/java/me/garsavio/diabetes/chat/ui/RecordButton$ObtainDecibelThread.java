package me.garsavio.diabetes.chat.ui;

import android.os.Message;

/**
 * Every 200 ms, posts the elapsed seconds as what 5, then the recorder's max amplitude as the
 * message's what.
 */
class RecordButton$ObtainDecibelThread extends Thread {

    /**
     * volatile so that stopRunning on the UI thread is seen by this loop.
     */
    private volatile boolean running = true;
    
    final RecordButton recordButton;
    
    RecordButton$ObtainDecibelThread(RecordButton btn) {
    	recordButton = btn;
    }
    
    public void stopRunning() {
        this.running = false;
    }

    @Override
    public void run() {
        while (running) {
        	
        	int seconds = (int)(System.currentTimeMillis() - recordButton.startTime) / 1000;
        	Message timeMsg = new Message();
    		timeMsg.what = 5;
    		timeMsg.obj = Integer.valueOf(seconds);
    		recordButton.volumeHandler.sendMessage(timeMsg);
        	
            try {
				sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
            // Checked after the sleep, and read under the lock that the release takes, so that no
            // amplitude is read from a recorder released during the wait or the read.
            int volume;
            synchronized (recordButton) {
                if (recordButton.mediaRecorder == null || !running) {
                    break;
                }
                volume = recordButton.mediaRecorder.getMaxAmplitude();
            }
            recordButton.volumeHandler.sendEmptyMessage(volume);
        }
    }
}
