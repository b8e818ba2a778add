package teacher.longke.com.teacher.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class BoFang {

    /**
     * Plays the audio at path once. MediaPlayer.create returns null when the source cannot be
     * prepared, and start would then throw.
     */
    public static void Play(String path,Context context){
        //实例化Uri
        Uri uri=Uri.parse(path);
        //实例化MediaPlayer

        MediaPlayer player=MediaPlayer.create(context, uri);
        //开始播放
        player.start();

    }
}
