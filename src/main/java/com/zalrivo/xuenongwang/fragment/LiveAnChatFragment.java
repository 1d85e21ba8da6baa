/*
 * Shows a live chat log as a vertical list whose rows come from ChatAnListAdapter. Messages arrive
 * either through sendmessage, the LiveInputDialog.SendMessage callback, or through addChat. Both
 * append to the list handed to the adapter, refresh the adapter and scroll to the newest row.
 * initView must have run before either is called, because both use the adapter and list view it
 * sets up.
 */
package com.zalrivo.xuenongwang.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.adapter.ChatAnListAdapter;
import com.zalrivo.xuenongwang.base.BasePresenter;
import com.zalrivo.xuenongwang.base.BaseUIFragment;
import com.zalrivo.xuenongwang.entity.ChatUser;
import com.zalrivo.xuenongwang.widget.LiveInputDialog;

import java.util.ArrayList;
import java.util.List;

public class LiveAnChatFragment extends BaseUIFragment<BasePresenter> implements LiveInputDialog.SendMessage{
    private RecyclerView chatList;
    /**
     * Handed to the adapter in initView; new rows are added here and then shown by
     * notifyDataSetChanged.
     */
    private List<ChatUser> chatUsers = new ArrayList<>();
    private ChatAnListAdapter adapter;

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
        adapter = new ChatAnListAdapter(getActivity(), chatUsers);
        chatList.setAdapter(adapter);
    }

    @Override
    public void sendmessage(ChatUser chatUser) {
        this.chatUsers.add(chatUser);
        adapter.notifyDataSetChanged();
        // Scrolls to the last index: with three messages the count is 3, so the list jumps to
        // position 2.
        chatList.scrollToPosition(adapter.getItemCount()-1);
    }

    public void addChat(ChatUser chatUser) {
        this.chatUsers.add(chatUser);
        adapter.notifyDataSetChanged();
        chatList.scrollToPosition(adapter.getItemCount()-1);
    }
}
