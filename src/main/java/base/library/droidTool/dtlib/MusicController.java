/*
 * Wraps a single shared MediaPlayer for looping background music. createMusic must run before
 * play, pause and resume; pause records the position and resume seeks back to it.
 */
package base.library.droidTool.dtlib;

import android.media.MediaPlayer;

import base.library.droidTool.DroidTool;

public class MusicController {
    private static MusicController musicController;
    private MediaPlayer mediaPlayer;
    /**
     * This stays 0 until the first pause, so a resume without a pause seeks to the start.
     */
    private int pausePosition;

    private MusicController() { }

    public static synchronized MusicController getInstance() {
        if (musicController == null)  musicController = new MusicController();
        return musicController;
    }

    /**
     * MediaPlayer.create returns null if creation fails, which is why every other method checks
     * for null. A player kept from before (e.g. paused) is released first.
     */
    public void createMusic(DroidTool dt, int resId){
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(dt.c,resId);
    }

    public void playMusic(){
        if (mediaPlayer != null) {
            // Looping is set on every play, so the track repeats until it is paused or stopped.
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
    }

    public void pauseMusic(){
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                pausePosition = mediaPlayer.getCurrentPosition();
            }
        }
    }

    public void resumeMusic(){
        if(mediaPlayer!=null){
            mediaPlayer.seekTo(pausePosition);
            mediaPlayer.start();
        }
    }

    public void stopMusic(){
        if(mediaPlayer!=null) {
            // The player is released only if it is playing. A paused player is kept until the next
            // createMusic releases it.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
}
