/*
 * Handles broadcasts from the JPush push service by branching on the intent action. Registration,
 * received-notification and opened-notification broadcasts are only logged. A custom message is
 * logged and then passed to receivingNotification, which shows it in the status bar as a local
 * notification. Any other action falls through to a debug log.
 */
package teacher.longke.com.teacher.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import teacher.longke.com.teacher.R;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "onReceive - " + intent.getAction());
        Bundle bundle = intent.getExtras();

        // The constant sits on the left of equals, so a null action matches no branch and reaches
        // the final else.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.e(TAG," 用户注册成功");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.i(TAG, "接受到推送下来的自定义消息");
            //接收自定义消息
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);

            String extra=bundle.getString(JPushInterface.EXTRA_EXTRA);
            System.out.println("收到了自定义消息@@消息内容是:"+message);
            System.out.println("收到了自定义消息@@消息extra是:"+extra);
            // Builds a local notification from the same bundle, so the custom message becomes
            // visible to the user.
            receivingNotification(context,bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.i(TAG, "接受到推送下来的通知");
            //接收通知栏通知
            System.out.println("收到了通知");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.i(TAG, "用户点击打开了通知");
            System.out.println("用户点击打开了通知");
            String alert=bundle.getString(JPushInterface.EXTRA_ALERT);
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }







    //自定义通知样式
    private void receivingNotification(Context context,Bundle bundle){

        NotificationManager mManager=(NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
        // The message body becomes the notification text, and the title is a fixed string.
        String title=bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extr = bundle.getString(JPushInterface.EXTRA_EXTRA);

        NotificationCompat.Builder myBuilder=new NotificationCompat.Builder(context);
        myBuilder.setContentText(title)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("上课呗");
        // Only the default sound is requested, with no vibration or lights.
        myBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        Notification notification=myBuilder.build();
        // Every call uses id 1, so a new message replaces the notification already shown instead
        // of adding another.
        mManager.notify(1,notification);
    }
}
