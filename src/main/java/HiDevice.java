/*
 * Plays the shredder's motor sounds through NSSound. awakeFromNib loads three named sounds;
 * idleStart makes the idle sound the current motor sound and installs a repeating NSTimer that
 * calls soundTimer every TIME_INTERVAL seconds to restart it. startShredSound stops that timer and
 * plays the shred sound, which continueShredSound then restarts on each call by checking elapsed
 * time. fadeStop and soundStop clear the current sound and invalidate the timer, and soundMode,
 * set from preferences, silences the repeats, the shred sound and the stop sound.
 */
import com.apple.cocoa.application.NSSound;
import com.apple.cocoa.foundation.NSDate;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSRunLoop;
import com.apple.cocoa.foundation.NSSelector;
import com.apple.cocoa.foundation.NSTimer;

/**
 *  制御回路部
 */
public class HiDevice extends NSObject{


   public HiShredder shredder;

    //Soundメディア
    private boolean soundMode = true;
    /**
     * Sound being looped; null means no loop, and soundTimer then plays nothing.
     */
    private NSSound motorSound = null;
    private NSSound soundIdle,soundShred,soundStop;

    //Timerメディア
    private NSTimer timer = null;
    private NSDate date;
    /**
     * Negative threshold in seconds: timeIntervalSinceNow of date grows more negative as time
     * passes, and the shred sound restarts once it reaches this value.
     */
    private double soundCount;


//-----------------------------------------------------------------------------------

    void awakeFromNib(){
        //音関連の初期化
        soundIdle = NSSound.soundNamed(DEFINE.SOUND_IDLE);
        soundShred = NSSound.soundNamed(DEFINE.SOUND_SHRED);
        soundStop = NSSound.soundNamed(DEFINE.SOUND_STOP);
    }


    /**
     * 始動フェイズ
     */
    void idleStart(){
        //モータ音開始
        continueSoundStart(soundIdle);
    }
    
    /**
     * 停止フェイズの始動
     */
    void fadeStop(){
        //モータ音停止
        soundStop();
        // With sound off, the motor sound and its timer are stopped, and no stop sound plays.
        if(soundMode == false){
            return;
        }

        //停止音の再生
        soundStop.stop();
        // NSSound.play does not restart a sound that is still playing, so stop comes first to
        // replay it from the beginning.
        soundStop.play();
    }

    /**
     * 停止フェイズ
     */
    void soundStop(){
        if(motorSound != null){
            motorSound.stop();
        }
        // Clearing the sound makes any timer fire still pending return early in soundTimer.
        motorSound = null;
        //モータ音の繰り返し停止
        stopContinueSound();
    }

    //-----------------------------------------------------------------------------------

    /**
     * 動作音
     */
    //モータ音設定
    void setSoundMode(boolean argMode){
        soundMode = argMode;
    }

    //移動開始音を継続させる為にタイマ発動 soundTimer()
    public void soundTimer(Object sender){
        if((soundMode == false)||(motorSound == null)){
            return;
        }else{
            if(motorSound!=null){
                motorSound.stop();
                motorSound.play();
            }
        }
    }

    //NSTimerの設定
    private void installTimer(double time){
        NSSelector selector;
        // The selector's parameter list must match soundTimer(Object).
        Class[] cs={Object.class};
        // The selector name must stay in step with the public soundTimer method, or the timer
        // cannot call it.
        selector = new NSSelector("soundTimer",cs);

        //タイマ設定
        // Only the timer stored here is invalidated by stopContinueSound.
        timer = new NSTimer(time, this, selector, null, true);
        //タイマ発動
        NSRunLoop.currentRunLoop().addTimerForMode(timer, NSRunLoop.DefaultRunLoopMode);
    }

    private void continueSoundStart(NSSound argSound){
        // Soundオブジェクト
        motorSound = argSound;

        //タイマの起動
        installTimer(DEFINE.TIME_INTERVAL);
        //回転タイマに対して即ループの始動
        soundTimer(this);
    }
    
    //NSTimerを停止させる
    private void stopContinueSound(){
        if(timer != null){
            // Invalidating removes the timer from its run loop, so soundTimer is no longer called.
            timer.invalidate();
        }
    }

    //裁断動作音
    void startShredSound(){
      if (soundMode == false) {
          return;
      }
        
        //このフェイズ開始時にもう一方のsoundを停止する
        stopContinueSound();

        // The shred sound plays once here; its repeats come from continueShredSound, not from the
        // timer stopped above.
        motorSound = soundShred;
        motorSound.play();
        date = new NSDate();
        // date is just created, so the interval is about 0 and soundCount starts at about -1.0.
        soundCount = date.timeIntervalSinceNow() - DEFINE.TIME_INTERVAL;
    }
    //裁断動作音
    void continueShredSound(){
      if (soundMode == false) {
          return;
      }
        // 前回の再生から TIME_INTERVAL 経過したら再生し直す
        if(soundCount!=0 && !(date.timeIntervalSinceNow()>soundCount)){
            // Example: with soundCount -1.0, a call when date is 1.2 s old (interval -1.2)
            // restarts the sound and sets the next threshold to -2.2.
            soundCount = date.timeIntervalSinceNow() - DEFINE.TIME_INTERVAL;
            motorSound.stop();
            motorSound.play();
        }
    }

}
