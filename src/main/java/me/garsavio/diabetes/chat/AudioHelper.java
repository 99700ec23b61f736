package me.garsavio.diabetes.chat;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * A single process-wide player. Starting a new clip always stops and releases the previous one
 * first.
 */
public class AudioHelper {
    private static AudioHelper instance = null;
    private MediaPlayer player;
    private String path;
    private Runnable completionCallback;

    private AudioHelper() {

    }

    public synchronized static AudioHelper getInstance() {
        if (instance == null) {
            instance = new AudioHelper();
        }

        return instance;
    }

    /**
     * If a clip is still playing, its completion callback runs before the player is released, so
     * the old caller still hears about the end. A clip that cannot be read (an IOException from
     * setDataSource or prepare) is not started: the player is released and the callback runs at once.
     */
    public synchronized void play(String path, Runnable onCompletion) {
        if (player != null) {
            if (player.isPlaying()) {
                runCompletion();
            }
            player.stop();
            player.release();
            player = null;
        }

        this.path = path;
        completionCallback = onCompletion;
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            player = null;
            runCompletion();
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                runCompletion();
            }

        });
        player.start();
    }

    public String getPath() {
        return this.path;
    }

    public boolean isPlaying() {
        if (this.player != null) {
            return this.player.isPlaying();
        } else {
            return false;
        }
    }

    /**
     * The callback runs at most once. It is cleared afterwards, so stop() after a natural
     * completion does not repeat it.
     */
    public void runCompletion() {
        if (completionCallback != null) {
            completionCallback.run();
            completionCallback = null;
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;

            runCompletion();
        }
    }
}
