/*
 * Callbacks for the start, each progress tick, and the end or discard of a recording.
 */
package me.garsavio.diabetes.chat.ui;

public interface RecordButton$RecordListener {

    public void onRecordStart();

    public void onRecordProgress(int second, int volumeLevel);

    public void onRecordFinish(String audioPath, int second, boolean isDiscard);
}
