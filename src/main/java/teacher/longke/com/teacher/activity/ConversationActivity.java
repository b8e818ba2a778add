package teacher.longke.com.teacher.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

import teacher.longke.com.teacher.MyApplication;
import teacher.longke.com.teacher.R;
import teacher.longke.com.teacher.base.BaseActivity;
import teacher.longke.com.teacher.utils.PreferencesUtil;

/**
 * 会话界面
 */
public class ConversationActivity extends BaseActivity {

    /**
     * Raw "index" extra: "1" selects a group chat and "2" a private chat; any other value, or
     * none, leaves the type to be read from the data URI.
     */
    private String mIndex;
    /**
     * Title shown in tv_title, taken from the "title" extra, or from the URI's title query
     * parameter when the extra is absent.
     */
    private String mTitle;
    /**
     * Stays null until getIntentData or initConversation sets it; enterFragment does nothing while
     * it is null.
     */
    private Conversation.ConversationType mConversationType;
    /**
     * Title-bar icon whose picture and click target depend on the conversation type; it is hidden
     * for customer service and other types.
     */
    ImageView add;
    TextView tv_title;
    /**
     * Id of the group or user at the other end, also passed as groupId or friendUserId to the
     * detail screens.
     */
    String mTargetId;

    @Override
    public void initView() {
        setContentView(R.layout.activity_conversation);

        add = (ImageView) findViewById(R.id.iv_friend_msg);
        tv_title = (TextView) findViewById(R.id.tv_title);

        //初始化和意图接受
        Intent intent = getIntent();
        getIntentData(intent);
        // An in-app start's extras (index, title, id) are read first. Everything else in this
        // screen hangs off the connection check: with a live connection the conversation opens at
        // once, otherwise only after a reconnect succeeds.
        isReconnect(intent);
    }

    @Override
    public void initDatas() {

    }

    /**
     * 根据 intent 中的 index 和 id 确定会话类型和目标 id，并加载会话页面
     *
     * @param intent 包含 index、title、id 的 Intent，index 为 "1" 表示群聊，"2" 表示单聊
     */
    private void getIntentData(Intent intent) {

        // Both branches below read "id" through getIntent(), which is the same Intent that
        // initView passed in.
        mIndex = intent.getStringExtra("index");
        mTitle = intent.getStringExtra("title");
        tv_title.setText(mTitle);
        // TextUtils.equals accepts a null index, which then matches neither branch and leaves type
        // and id to initConversation.
        if (TextUtils.equals(mIndex, "1")) {
            mConversationType = Conversation.ConversationType.GROUP;
            mTargetId = getIntent().getStringExtra("id");
            System.out.println(mTargetId + "************************************");
            add.setBackgroundResource(R.mipmap.icon_group);


            // Opens the group management screen; for a group, initConversation later replaces this
            // listener with its own.
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ChatGroupManageActivity.class);
                    intent.putExtra("groupId", mTargetId);
                    startActivity(intent);

                    // 群管理界面
                }
            });
            // The fragment is loaded here already, and initConversation later calls enterFragment
            // again with the same type and id.
            enterFragment(mConversationType, mTargetId);

        } else if (TextUtils.equals(mIndex, "2")) {
            mConversationType = Conversation.ConversationType.PRIVATE;

            add.setBackgroundResource(R.mipmap.icon_chat_user);
            mTargetId = getIntent().getStringExtra("id");

            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FriendDetailActivity.class);
                    intent.putExtra("friendUserId", mTargetId);
                    startActivity(intent);
                    // 用户信息
                }
            });
            enterFragment(mConversationType, mTargetId);

        }

    }

    /**
     * The parameters shadow the fields of the same name, so this builds from whatever values the
     * caller passes.
     */
    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {

        // Covers an index other than "1" or "2" and a missing id extra: nothing is loaded.
        if (mConversationType == null || mTargetId == null)
            return;

        ConversationFragment fragment = new ConversationFragment();
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();
        fragment.setUri(uri);
        // Hands the fragment to BaseActivity's switchContent for the R.id.conversation container.
        switchContent(R.id.conversation, fragment, false);
    }


    /**
     * 融云已连接时直接初始化会话界面，否则用保存的 token 重新连接
     */
    private void isReconnect(Intent intent) {

        //判断融云是否连接
        if (RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {

            //直接初始化会话界面
            initConversation(intent);

        } else {
            //重新连接，并初始化会话界面

            String token = PreferencesUtil.getString("token");
            // With no saved token no reconnect can be made, so the screen closes instead of
            // staying without a chat.
            if (TextUtils.isEmpty(token))
                finish();
            else
                reconnect(intent, token);
        }
    }

    /**
     * 启动会话页面 ConversationFragment
     *
     * @param intent 来自 push，通知栏，或程序内部跳转页面传入的 Intent。
     *               Intent 中必须包含如下 uri 和参数
     *               uri: rong://${您app的包名}.${app 的 scheme}/conversation/<conversationType>
     *               其中 conversationType 为 Conversation.ConversationType 中的一个。
     *               intent.getData().getQueryParameter("targetId") 必须包含目标 id
     *               例如 public, discuss, group, private, 其中 private 为单聊，discuss 为讨论组， group 为群组。
     */
    private void initConversation(Intent intent) {

        //判断传入的消息是否为空
        if (((mConversationType == null || mTargetId == null) && (intent == null || intent.getData() == null))) {
            // Closes when neither the extras nor a data URI can name the conversation.
            finish();
            return;
        }

        // valueOf needs the exact constant name, so the last path segment is uppercased: a URI
        // ending in /private gives PRIVATE, and a segment that names no constant makes valueOf
        // throw IllegalArgumentException.
        if (mConversationType == null) {
            //2 获取 ConversationType 并且将 ConversationType 字符串转成大写

            mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.getDefault()));
        }


        //3 获取 targetId 就是对方的 id
        if (mTargetId == null) {
            // When the id extra was missing, the id comes from the URI's targetId query parameter.
            mTargetId = intent.getData().getQueryParameter("targetId");

        }

        //4 设置聊天窗口的标题
        if (mTitle == null) {
            mTitle = intent.getData().getQueryParameter("title");
            tv_title.setText(mTitle);
        }

        //判断 activity 是否被销毁
        if (isDestroyed()) {
            // This method can also run from the reconnect callback after the user has left, and a
            // destroyed activity must not get new listeners or a fragment.
            return;
        }

        //判断会话是否为群组（单聊，群聊，客服的权限是不一样的）
        if (mConversationType == Conversation.ConversationType.GROUP) {
            // Unlike getIntentData, this icon opens GroupDetailActivity; because this step runs
            // later, its listener is the one left in place.
            add.setBackgroundResource(R.mipmap.icon_group);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GroupDetailActivity.class);
                    intent.putExtra("groupId", mTargetId);
                    startActivity(intent);

                }
            });
            enterFragment(mConversationType, mTargetId);
        } else if (mConversationType == Conversation.ConversationType.PRIVATE) {
            add.setBackgroundResource(R.mipmap.icon_chat_user);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FriendDetailActivity.class);
                    intent.putExtra("friendUserId", mTargetId);
                    startActivity(intent);
                    // 用户信息
                }
            });
            enterFragment(mConversationType, mTargetId);
        } else if (mConversationType == Conversation.ConversationType.CUSTOMER_SERVICE) {
            // Customer service chats get no detail icon.
            add.setVisibility(View.INVISIBLE);
            enterFragment(mConversationType, mTargetId);
        } else {
            ConversationFragment fragment = new ConversationFragment();
            // Any other type, such as a discussion, also hides the icon.
            add.setVisibility(View.INVISIBLE);
            fragment.setUri(intent.getData());
        }
    }

    /**
     * 重新连接融云，成功后初始化会话页面
     *
     * @param intent 跳转页面传入的 intent
     * @param token  融云连接 token
     */
    private void reconnect(final Intent intent, String token) {

        // Connects only in the app's main process, where the process name equals the package name;
        // in any other process nothing happens.
        if (getApplicationInfo().packageName.equals(MyApplication.getCurProcessName(context))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {

                    // A rejected token ends the screen after showing a message.
                    toastUtils("信息有误!");
                    finish();
                }

                @Override
                public void onSuccess(String s) {
                    // On success the same setup runs as in the already-connected branch of
                    // isReconnect.
                    initConversation(intent);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }
}
