/*
 * Stand-in for the RongCloud IM kit's conversation fragment (not served by any registry): a plain
 * support fragment that shows which conversation it was given (type and target from its URI, the
 * title from the hosting activity's intent data). No messages flow.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ConversationFragment extends Fragment {

    private Uri uri;

    public ConversationFragment() {
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /** The URI set by setUri (lets tests see which conversation the fragment shows). */
    public Uri getUri() {
        return uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri activityData = getActivity() != null && getActivity().getIntent() != null
                ? getActivity().getIntent().getData() : null;
        Uri source = uri != null ? uri : activityData;

        String type = source != null ? source.getLastPathSegment() : null;
        String targetId = source != null ? source.getQueryParameter("targetId") : null;
        String title = activityData != null ? activityData.getQueryParameter("title") : null;
        if (title == null && source != null) {
            title = source.getQueryParameter("title");
        }

        StringBuilder text = new StringBuilder();
        if (title != null) {
            text.append(title).append('\n');
        }
        text.append("会话类型：").append(typeLabel(type)).append('\n');
        text.append("会话对象：").append(targetId == null ? "" : targetId).append('\n');
        text.append("暂无消息");

        TextView textView = new TextView(inflater.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(32, 32, 32, 32);
        textView.setText(text.toString());
        textView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return textView;
    }

    private static String typeLabel(String type) {
        if ("private".equals(type)) {
            return "单聊";
        } else if ("group".equals(type)) {
            return "群聊";
        } else if ("customer_service".equals(type)) {
            return "客服";
        }
        return type == null ? "" : type;
    }
}
