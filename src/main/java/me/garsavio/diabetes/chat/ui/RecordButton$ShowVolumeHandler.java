/*
 * Turns messages from the polling thread into UI updates on the looper of the thread that built
 * the handler. A what of 5 carries elapsed seconds, which update the counter, switch to a
 * countdown at 50 seconds and finish the recording at 60. Any other what is a raw amplitude,
 * mapped to a volume level for the listener.
 */
package me.garsavio.diabetes.chat.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class RecordButton$ShowVolumeHandler extends Handler {
	
	final RecordButton button;
	
	RecordButton$ShowVolumeHandler(RecordButton btn) {
		button = btn;
	}
	
    public void handleMessage(Message msg) {
    	
    	if (msg == null) return;
    	
    	try {
    	
    		if (msg.what == 5) {
    			
    			Integer seconds = (Integer)msg.obj;
    			String left = "" + (60 - seconds);
    			button.secondView.setText(Integer.toString(seconds));
    			// At 60 the recording ends; from 50 the counter shows the seconds left, so 55
    			// shows 5. showingCountdown stops touch moves from overwriting tipView.
    			if (seconds >= 60) {
    				button.finishRecording();
    			} else if (seconds >= 50) {
    				button.showingCountdown = true;
    				button.secondView.setText("还剩下" + left + "秒");
    			}
    			
    		} else {
    			
	            int amplitude = msg.what;
	            if (amplitude == 0) {
	                return;
	            }
	            
	            // Takes ten times log10 of the amplitude, then rescales and clamps it to levels 0
	            // to 7; for example 1000 gives 30, then (30 - 15) * 8 / 27 = 4.
	            int volumeLevel = (int) (10 * Math.log(amplitude) / Math.log(10));
	            volumeLevel = (volumeLevel - 15) * 8 / 27;
	
	            if (volumeLevel < 0) { 
	                volumeLevel = 0;
	            } else if (volumeLevel >= 8) {
	                volumeLevel = 7;
	            }
	            if (button.recordListener != null) {
	            	long len = System.currentTimeMillis() - button.startTime;
	                button.recordListener.onRecordProgress((int) (len / 1000), volumeLevel);
	            }
	            
    		}
            
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
}
