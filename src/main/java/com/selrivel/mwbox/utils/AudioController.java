/*
 * Loads up to five sound resources into one SoundPool when constructed and plays each one on
 * demand by its slot. Each shorter constructor forwards to the seven-argument one and fills unused
 * slots with resource id 0, which means empty. The constructor stores each loaded sample id in its
 * slot field. The play methods hand that field to playSound, which skips slots still at 0. release
 * clears every slot before dropping the pool, so play calls made after it return early without
 * touching the pool.
 */
package com.selrivel.mwbox.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

public class AudioController {
    private SoundPool soundPool;
    private int firstSoundId;
    private int secondSoundId;
    private int thirdSoundId;
    private int fourthSoundId;
    private int fifthSoundId;

    public AudioController(Context context, int firstResId) {
        this(context, false, firstResId, 0, 0, 0, 0);
    }

    public AudioController(Context context, boolean addListener, int firstResId) {
        this(context, addListener, firstResId, 0, 0, 0, 0);
    }

    public AudioController(Context context, int firstResId, int secondResId) {
        this(context, false, firstResId, secondResId, 0, 0, 0);
    }

    public AudioController(Context context, int firstResId, int secondResId, int thirdResId) {
        this(context, false, firstResId, secondResId, thirdResId, 0, 0);
    }

    public AudioController(Context context, int firstResId, int secondResId, int thirdResId, int fourthResId) {
        this(context, false, firstResId, secondResId, thirdResId, fourthResId, 0);
    }

    public AudioController(Context context, boolean addListener, int firstResId, int secondResId, int thirdResId, int fourthResId, int fifthResId) {
        // Counts the non-zero resource ids to size the pool; ids passed for slots one and three
        // give num 2, so at most two streams can sound at once.
        int num = 0;
        if (firstResId != 0) {
            num++;
        }
        if (secondResId != 0) {
            num++;
        }
        if (thirdResId != 0) {
            num++;
        }
        if (fourthResId != 0) {
            num++;
        }
        if (fifthResId != 0) {
            num++;
        }
        try {
            // SoundPool.Builder and AudioAttributes exist from API 21 on; both branches route
            // playback through the music stream, the newer one via setLegacyStreamType.
            if (Build.VERSION.SDK_INT >= 21) {
                SoundPool.Builder builder = new SoundPool.Builder();
                builder.setMaxStreams(num);
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                builder.setAudioAttributes(attrBuilder.build());
                soundPool = builder.build();
            } else soundPool = new SoundPool(num, AudioManager.STREAM_MUSIC, 0);
            // The listener runs once per finished sample, so with several resources playFirst is
            // called after each successful load (status 0), not only after the first slot's load.
            if (addListener) {
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int id, int status) {
                        if (status == 0) {
                            playFirst();
                        }
                    }
                });
            }
            // Each slot passes its own number as the load priority; the returned sample id is what
            // the play methods later hand to SoundPool.
            if (firstResId != 0) {
                firstSoundId = soundPool.load(context, firstResId, 1);
            }
            if (secondResId != 0) {
                secondSoundId = soundPool.load(context, secondResId, 2);
            }
            if (thirdResId != 0) {
                thirdSoundId = soundPool.load(context, thirdResId, 3);
            }
            if (fourthResId != 0) {
                fourthSoundId = soundPool.load(context, fourthResId, 4);
            }
            if (fifthResId != 0) {
                fifthSoundId = soundPool.load(context, fifthResId, 5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playSound(int id) {
        if (id == 0) {
            return;
        }
        try {
            // Plays the sample once (loop 0) at full volume on both channels, with priority 1 and
            // normal rate.
            soundPool.play(id, 1.0f, 1.0f, 1, 0, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playFirst() {
        playSound(firstSoundId);
    }

    public void playSecond() {
        playSound(secondSoundId);
    }

    public void playThird() {
        playSound(thirdSoundId);
    }

    public void playFourth() {
        playSound(fourthSoundId);
    }

    public void playFifth() {
        playSound(fifthSoundId);
    }

    public void release() {
        try {
            // Zeroing the ids first makes later play calls stop at the id check; the finally block
            // drops the pool even if SoundPool.release throws, so release can be called more than
            // once.
            firstSoundId = 0;
            secondSoundId = 0;
            thirdSoundId = 0;
            fourthSoundId = 0;
            fifthSoundId = 0;
            if (soundPool != null) {
                soundPool.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            soundPool = null;
        }
    }
}
