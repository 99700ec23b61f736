/*
 * A press-and-hold button that records microphone audio to a new file in the chat files directory.
 * A press starts a MediaRecorder and a polling thread that posts elapsed seconds and amplitude to
 * the volume handler. Releasing inside the button finishes and reports the file; releasing outside
 * it, or a cancelled gesture, deletes it. setIndicator must run before any touch. The polling
 * thread reads mediaRecorder while holding this button's monitor.
 */
package me.garsavio.diabetes.chat.ui;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import java.io.File;
import java.io.IOException;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.chat.ChatUtils;
import me.garsavio.diabetes.common.FileConstants;

public class RecordButton extends Button {
	
    RecordButton$RecordListener recordListener;

    private String savePath = null;

    Handler volumeHandler;
        
    MediaRecorder mediaRecorder;

    private RecordButton$ObtainDecibelThread decibelThread;
    
    private View indicatorView;
    
    TextView tipView;
    
    TextView secondView;
    
    long lastTouchTime = -1;
    
    /**
     * False for a press refused by the two-second rule, so the move, up and cancel events of that
     * gesture are ignored.
     */
    boolean touchValid = true;
    
    long startTime;
    
    /**
     * Set by the handler once 50 seconds pass; while true, touch moves leave the countdown text in
     * tipView alone.
     */
    boolean showingCountdown = false;
 
    private Runnable stopRecorderTask = new RecordButton$StopRecorderTask(this);

    public RecordButton(Context context) {
        super(context);
        initHandler();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHandler();
    }

    private void updateBackground(boolean normal, boolean isCanceled) {
		if (normal) {
			this.setBackgroundResource(R.drawable.record_btn_normal);
		} else if (isCanceled) {
			this.setBackgroundResource(R.drawable.record_btn_cancel);
		} else {
			this.setBackgroundResource(R.drawable.record_btn_recording);
		}
	}

	/**
	 * Bounds are strict, so a touch exactly on the left or top edge, where x or y is 0, counts as
	 * outside and cancels on release.
	 */
	private boolean isTouchInside(MotionEvent event) {
		return event.getX() > 0 && event.getX() < this.getWidth() && event.getY() > 0 && event.getY() < this.getHeight();
	}

    /**
     * The Handler binds to the looper of the constructing thread, and its messages run there.
     */
    private void initHandler() {
        volumeHandler = new RecordButton$ShowVolumeHandler(this);
    }

    /**
     * The save path must be set before startMediaRecorder reads it. startTime is taken before the
     * polling thread starts, since its first tick already reads it.
     */
    private void beginRecording() {
        indicatorView.setVisibility(View.VISIBLE);
        if (recordListener != null) {
            recordListener.onRecordStart();
        }
        // A fresh id for each press gives each recording its own file.
        setSavePath(FileConstants.getUserFilePath(ChatUtils.generateId()));
        startTime = System.currentTimeMillis();
        startMediaRecorder();
    }

    /**
     * Reached from a release inside the button or from the handler at 60 seconds. It has three
     * outcomes: a recording under 2000 ms is deleted and reported as discarded; a missing or empty
     * file is reported with an empty path; otherwise the path and length are reported.
     */
    final void finishRecording() {
    	
    	setText(R.string.record_hold_to_talk);
    	updateBackground(true, false);
    	
        indicatorView.setVisibility(View.INVISIBLE);
        long len = System.currentTimeMillis() - startTime;
        
        // (int) len / 1000 casts before dividing, so 1500 ms is reported as 1 second with
        // isDiscard true.
        if (len < 2000) {
        	Toast.makeText(getContext(), "语音太短，请您多说几句", Toast.LENGTH_SHORT).show();
        	if (!TextUtils.isEmpty(savePath)) {
        		File file = new File(savePath);
        		if (file.exists()) {
        			file.delete();
        		}
        	}
        	if (recordListener != null) {
	            recordListener.onRecordFinish(savePath, (int) len / 1000, true);
	        }
	        releaseRecorder();
        	return;
        }

        File file = new File(savePath);
        if (!file.exists() || file.length() == 0) {
            if (recordListener != null) {
                recordListener.onRecordFinish("", 0, true);
            }
            Toast.makeText(getContext(), "录音出现未知错误", Toast.LENGTH_LONG).show();
            releaseRecorder();
            return;
        }

        // Release comes before the success callback, so the polling thread has already been told
        // to stop when the listener gets the path.
        releaseRecorder();
        if (recordListener != null) {
            recordListener.onRecordFinish(savePath, (int) len / 1000, false);
        }
    }
    
    /**
     * Any earlier recorder is stopped first so only one holds the microphone. A recorder that fails
     * to prepare or start is released, so the polling thread reads no amplitude from it; a release
     * of the button then finds no file and shows the error toast.
     */
    private void startMediaRecorder() {
    	
    	stopRecorderTask.run();
    	
        mediaRecorder = new MediaRecorder();
        // MediaRecorder needs the audio source before the output format, and the format before the
        // encoder and output file; prepare follows them all.
        mediaRecorder.setAudioChannels(1);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(savePath);
        
        try {
			mediaRecorder.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        try {
			mediaRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed prepare leaves start throwing too, so this covers both.
			stopRecorderTask.run();
		}
        
        // Started even after a failed start; it posts one time message, then exits once it finds
        // mediaRecorder null or its flag cleared.
        decibelThread = new RecordButton$ObtainDecibelThread(this);
        decibelThread.start();
    }

    /**
     * stopRunning only clears a flag, so the thread ends after its current sleep, not at once.
     * Resetting showingCountdown lets the next press show the normal tips.
     */
    private void releaseRecorder() {
        if (decibelThread != null) {
            decibelThread.stopRunning();
            decibelThread = null;
        }
        stopRecorderTask.run();
        showingCountdown = false;
    }

    /**
     * Acts only while a polling thread exists and a path is set; every release nulls
     * decibelThread, so a repeat call does nothing.
     */
    public void cancelRecording() {
        if (decibelThread != null && !TextUtils.isEmpty(savePath)) {
        	
            releaseRecorder();
            indicatorView.setVisibility(View.INVISIBLE);
            Toast.makeText(getContext(), "取消录音！", Toast.LENGTH_SHORT).show();

            File file = new File(savePath);
            file.delete();
            if (recordListener != null) {
                recordListener.onRecordFinish("", 0, true);
            }
        }
    }

    public int getVolumeLevelCount() {
        return 8;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the whole gesture coming to this button after
        // ACTION_DOWN.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	// a press within 2 seconds of the previous one is ignored
        	if (lastTouchTime == -1 || System.currentTimeMillis() - lastTouchTime >= 2000) {
        		
        		lastTouchTime = System.currentTimeMillis();
        		touchValid = true;
        		
        		showingCountdown = false;
        		tipView.setText(R.string.record_slide_up_to_cancel);
        		setText(R.string.record_release_to_send);
        		
        		indicatorView.setBackgroundColor(getResources().getColor(R.color.record_indicator_bg));
        		updateBackground(false, false);
        		
	            beginRecording();
        	} else {
        		touchValid = false;
        		// The mark moves even on a refused press, so a press at 1.5 s resets it and a
        		// press at 3 s is refused too.
        		lastTouchTime = System.currentTimeMillis();
        	}
            break;
        case MotionEvent.ACTION_UP:
        	if (touchValid) {
	        	setText(R.string.record_hold_to_talk);
	        	updateBackground(true, false);
	        	// A visible indicator means a recording is live; finishRecording and
	        	// cancelRecording hide it, so a release after the 60-second finish does nothing
	        	// more.
	        	if (indicatorView.getVisibility() == View.VISIBLE) {
		        	if (isTouchInside(event)) {
		                finishRecording();
		    		} else {
		    			cancelRecording();
		    		}
	        	}
        	}
            break;
        case MotionEvent.ACTION_MOVE:
        	// Moves only restyle the button while a recorder exists; outside the bounds it shows
        	// the cancel look.
        	if (touchValid && mediaRecorder != null) {
	        	if (isTouchInside(event)) {
	        		if (!showingCountdown) {
	        			tipView.setText(R.string.record_slide_up_to_cancel);
	        		}
	                indicatorView.setBackgroundColor(getResources().getColor(R.color.record_indicator_bg));
	                updateBackground(false, false);
	            } else {
	            	if (!showingCountdown) {
	            		tipView.setText(R.string.record_release_to_cancel);
	            	}
	                indicatorView.setBackgroundColor(getResources().getColor(R.color.record_indicator_cancel_bg));
	                updateBackground(false, true);
	            }
        	}
            break;
        case MotionEvent.ACTION_CANCEL:
        	if (touchValid) {
        		cancelRecording();
        		setText(R.string.record_hold_to_talk);
        		updateBackground(true, false);
        	}
            break;
        }
        return true;
    }

    /**
     * Must run before any touch: it creates the indicator and binds tipView and secondView, which
     * are all used without null checks. Each call inflates and adds another indicator.
     */
    public void setIndicator(ViewGroup indicatorParent) {
    	
        indicatorView = View.inflate(getContext(), R.layout.chat_record_indicator, null);
        indicatorView.setVisibility(View.INVISIBLE);
        indicatorView.setClickable(true);
        
        ViewGroup.LayoutParams layoutParams = indicatorView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
	        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
	        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        indicatorView.setLayoutParams(layoutParams);
        
        indicatorParent.addView(indicatorView);
        
		ButterKnife.inject(this, indicatorView);
		
		setText(R.string.record_hold_to_talk);
        setBackgroundResource(R.drawable.record_btn_normal);
    }

    public void setRecordListener(RecordButton$RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
