/*
 * Stand-in for the RongCloud IM kit (not served by any registry): only the members the app calls.
 * connect() accepts the tokens the stand-in server issues ("uid:<userId>") and answers on the
 * main looper; the chat starters fire the rong://<package>/conversation/<type> VIEW intent that
 * the manifest routes to ConversationActivity. No messages flow.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    private static final String TAG = "RongIM";

    /** Tokens issued by the stand-in server have this form: "uid:<userId>". */
    private static final String TOKEN_PREFIX = "uid:";

    private static final RongIM INSTANCE = new RongIM();

    private RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus =
            RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private UserInfo currentUserInfo;

    private RongIM() {
    }

    /** Nothing to set up: there is no IM service to reach. */
    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * Answers on the main looper like the asynchronous SDK: onSuccess with the user id the token
     * names, otherwise onTokenIncorrect.
     */
    public static void connect(String token, final RongIMClient.ConnectCallback callback) {
        final String userId = token != null && token.startsWith(TOKEN_PREFIX)
                ? token.substring(TOKEN_PREFIX.length()) : null;
        INSTANCE.connectionStatus = RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING;
        // This stub never calls onError, unlike the SDK, which reports connection failures there,
        // such as an unavailable network.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(userId)) {
                    INSTANCE.connectionStatus = RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT;
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                } else {
                    INSTANCE.connectionStatus = RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
                    if (callback != null) {
                        callback.onSuccess(userId);
                    }
                }
            }
        });
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return connectionStatus;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startGroupChat(Context context, String groupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, groupId, title);
    }

    private void startConversation(Context context, Conversation.ConversationType type,
                                   String targetId, String title) {
        if (context == null || TextUtils.isEmpty(targetId)) {
            Log.e(TAG, "startConversation: context or targetId is empty");
            return;
        }
        Uri.Builder builder = new Uri.Builder()
                .scheme("rong")
                .authority(context.getPackageName())
                .appendPath("conversation")
                .appendPath(type.getName())
                .appendQueryParameter("targetId", targetId);
        if (title != null) {
            builder.appendQueryParameter("title", title);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
