/*
 * Shows a live chat log as a vertical list whose rows come from ChatListAdapter. New messages come
 * in through sendmessage, the LiveInputDialog.SendMessage callback, or through addChat. Both add
 * to the list given to the adapter, redraw all rows and scroll to the newest one. initView must
 * run first, since both depend on the adapter and list view it creates.
 */
package com.zalrivo.xuenongwang.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.adapter.ChatListAdapter;
import com.zalrivo.xuenongwang.base.BasePresenter;
import com.zalrivo.xuenongwang.base.BaseUIFragment;
import com.zalrivo.xuenongwang.entity.ChatUser;
import com.zalrivo.xuenongwang.widget.LiveInputDialog;

import java.util.ArrayList;
import java.util.List;

public class LiveChatFragment extends BaseUIFragment<BasePresenter> implements LiveInputDialog.SendMessage{
    private RecyclerView chatList;
    /**
     * Passed to the adapter in initView; an entry added here shows up once notifyDataSetChanged is
     * called.
     */
    private List<ChatUser> chatUsers = new ArrayList<>();
    private ChatListAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<BaseUIFragment>();
    }

    @Override
    protected View setMyContentView() {
        return View.inflate(getActivity(), R.layout.live_chat_layout, null);
    }

    @Override
    protected View setMyActionBarView() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        chatList = findViewThroughId(R.id.chat_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        chatList.setLayoutManager(layoutManager);
        adapter = new ChatListAdapter(getActivity(), chatUsers);
        chatList.setAdapter(adapter);
    }

    @Override
    public void sendmessage(ChatUser chatUser) {
        this.chatUsers.add(chatUser);
        adapter.notifyDataSetChanged();
        // The newest row sits at count minus one: after a fifth message the list scrolls to
        // position 4.
        chatList.scrollToPosition(adapter.getItemCount()-1);
    }

    public void addChat(ChatUser chatUser) {
        this.chatUsers.add(chatUser);
        adapter.notifyDataSetChanged();
        chatList.scrollToPosition(adapter.getItemCount()-1);
    }
}
