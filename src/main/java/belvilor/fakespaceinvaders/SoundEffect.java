/*
 * Plays the game's sound effects through one SoundPool, chosen by a number from 0 to 10 passed to
 * PlaySound. The constructor loads ten clips once, and later calls map each number to one of them.
 * PlayMode acts as a mute switch: a positive mode makes PlaySound ignore requests and stops the
 * looping UFO stream through Stop. Stop keeps that stream ID in sID so that ReStart can start the
 * loop again and replay the last requested sound.
 */
package belvilor.fakespaceinvaders;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundEffect{

    private int inv_Move_Sound1;
    private int inv_Move_Sound2;
    private int inv_Move_Sound3;  //インベーダー移動1,2,3,4に対応
    private int inv_Move_Sound4;
    private int inv_del_sound; //インベーダー撃破の音
    private int jiki_Tama_Sound; //自機ショットの音
    private int jiki_Up_Sound;  //自機ミスで復活する音
    private int jiki_Del_Sound;  //自機撃破する音
    private int ufo_go_Sound;  //UFO出現中の音
    private int ufo_del_Sound; //UFO撃破の音
    /**
     * Zero means no UFO loop is known to be playing; case 7 sets it, and cases 8 and 9 and Stop
     * clear it.
     */
    private int ufoStreamID = 0;
    private int play_mode = 0;
    /**
     * Holds the last number passed to PlaySound while not muted, including stop commands and
     * unmatched numbers; it stays -1 until the first such call.
     */
    private int sNumber = -1;  //save
    /**
     * Holds the UFO stream saved by Stop, or 0 when there is none; ReStart reads it and then
     * clears it.
     */
    private int sID = 0;



    /**
     * Allows at most 20 streams at once, and when more are requested SoundPool drops
     * lower-priority ones, so the move clips at priority 5 outrank the rest.
     */
    private SoundPool mSoundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 1);
    public SoundEffect(Context cont) {


        // load returns a sound ID, not a playing stream, and play needs that ID later.
        inv_Move_Sound1 = mSoundPool.load(cont, R.raw.mov1, 1);
        inv_Move_Sound2 = mSoundPool.load(cont, R.raw.mov2, 1);
        inv_Move_Sound3 = mSoundPool.load(cont, R.raw.mov3, 1);
        inv_Move_Sound4 = mSoundPool.load(cont, R.raw.mov4, 1);
        jiki_Tama_Sound = mSoundPool.load(cont, R.raw.tama, 1);
        jiki_Up_Sound = mSoundPool.load(cont, R.raw.jiki_up, 1);
        jiki_Del_Sound = mSoundPool.load(cont, R.raw.jiki_del, 1);
        inv_del_sound = mSoundPool.load(cont, R.raw.inv_del, 1);
        ufo_go_Sound = mSoundPool.load(cont, R.raw.ufo_go, 1);
        ufo_del_Sound = mSoundPool.load(cont, R.raw.ufo_del, 1);

    }

    public void PlayMode(int mode) {

        play_mode = mode;
        // For example, PlayMode(1) mutes and stops the UFO loop, while PlayMode(0) only unmutes
        // and leaves any restart to ReStart.
        if(play_mode>0){
            this.Stop();

        }
    }

    public void Stop(){

        if(ufoStreamID != 0) {
            sID = ufoStreamID;
            mSoundPool.stop(ufoStreamID);
            ufoStreamID = 0;
        }
    }
    /**
     * Replays the last requested sound and, if Stop saved a looping UFO stream, restarts that
     * loop. This only has an effect after PlayMode sets a value of 0 or less, because PlaySound
     * ignores calls otherwise. When sNumber is 0 nothing is replayed, and a last sound of 7 is
     * left to the loop's restart, so that one UFO stream plays.
     */
    public void ReStart(){
         if(sNumber >0 && (sNumber != 7 || sID == 0)) {
             this.PlaySound(sNumber);
         }
         if(sID != 0) {
             ufoStreamID = sID;
             sID = 0;
             this.PlaySound(7);
         }
    }

    public void PlaySound(int SoundNumber) {

        // A muted call returns without recording its number, so ReStart replays the last sound
        // requested before muting.
        if(play_mode <=0) {
            sNumber = SoundNumber;

            switch (SoundNumber) {
                //インベーダー動く音
                case 0:
                    mSoundPool.play(inv_Move_Sound1, 1.0f, 1.0f, 5, 0, 1.0f);
                    break;
                case 1:
                    mSoundPool.play(inv_Move_Sound2, 1.0f, 1.0f, 5, 0, 1.0f);
                    break;
                case 2:
                    mSoundPool.play(inv_Move_Sound3, 1.0f, 1.0f, 5, 0, 1.0f);
                    break;
                case 3:
                    mSoundPool.play(inv_Move_Sound4, 1.0f, 1.0f, 5, 0, 1.0f);
                    break;
                //インベーダー撃破
                case 4:
                    mSoundPool.play(inv_del_sound, 1.0f, 1.0f, 0, 0, 1.0f);
                    break;
                //自機ショット
                case 5:
                    mSoundPool.play(jiki_Tama_Sound, 1.0f, 1.0f, 0, 0, 1.0f);
                    break;

                //自機復活
                case 6:
                    mSoundPool.play(jiki_Up_Sound, 1.0f, 1.0f, 0, 0, 1.0f);
                    break;
                case 7:
                    // A loop count of -1 repeats the clip until it is stopped, so the returned
                    // stream ID is kept for cases 8 and 9 and Stop.
                    ufoStreamID = mSoundPool.play(ufo_go_Sound, 1.0f, 1.0f, 1, -1, 1.0f);
                    break;
                case 8:
                    // Ends the UFO loop before playing its destroy clip, so the two do not
                    // overlap.
                    mSoundPool.stop(ufoStreamID);
                    ufoStreamID = 0;
                    mSoundPool.play(ufo_del_Sound, 1.0f, 1.0f, 0, 0, 1.0f);
                    break;
                case 9:
                    if (ufoStreamID != 0) {
                        mSoundPool.stop(ufoStreamID);
                        ufoStreamID = 0;
                    }
                    break;
                case 10:
                    mSoundPool.play(jiki_Del_Sound, 1.0f, 1.0f, 0, 0, 1.0f);
                    break;
                // Numbers outside 0 to 10 play nothing but still become sNumber.
                default:
                    break;
            }
        }

    }

}
