/*
 * Reads the music-stream volume once, when constructed, and offers a ringer-mode check for
 * deciding whether to put that volume back.
 */
package lib.base.ads.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Keeps the music volume from before a full-screen ad, so that it can be put back once the ad
 * has closed. -1 means nothing is kept.
 */
public class AdVolumeHelper {

    public int savedVolume = -1;

    public AdVolumeHelper(Context context) {
        // If the audio service is missing or a call throws, savedVolume stays at -1.
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The volume is put back only while the phone rings aloud; silent and vibrate keep theirs. */
    public boolean shouldRestoreVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A null AudioManager gives false, so no restore is advised.
        return audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }
}
