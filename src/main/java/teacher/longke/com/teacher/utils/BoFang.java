package teacher.longke.com.teacher.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class BoFang {

    /**
     * Plays the audio at path once and releases the player when it ends; nothing plays when the
     * source cannot be prepared (MediaPlayer.create then returns null).
     */
    public static void Play(String path,Context context){
        //实例化Uri
        Uri uri=Uri.parse(path);
        //实例化MediaPlayer

        MediaPlayer player=MediaPlayer.create(context, uri);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        //开始播放
        player.start();

    }
}
