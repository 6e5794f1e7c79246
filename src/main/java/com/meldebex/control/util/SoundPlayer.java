/*
 * Keeps at most one MediaPlayer in a shared singleton. Both methods lock the instance, so a play
 * and a stop from different threads cannot interleave.
 */
package com.meldebex.control.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.meldebex.control.R;

/**
 * Plays the app's notification sound in a loop until stopped.
 */
public class SoundPlayer {

  private static SoundPlayer instance = new SoundPlayer();

  private MediaPlayer player;

  public static SoundPlayer getInstance() {
    return instance;
  }

  public synchronized void playSound(Context context) {
    // Releasing any earlier player first means repeated calls never leave an unreferenced player
    // still looping.
    stopSound(context);
    player = MediaPlayer.create(context, R.raw.notify_sound);
    player.setLooping(true);
    player.start();
  }

  public synchronized void stopSound(Context context) {
    if (player != null) {
      player.stop();
      player.release();
      // Clearing the field makes a second stop do nothing.
      player = null;
    }
  }

}
