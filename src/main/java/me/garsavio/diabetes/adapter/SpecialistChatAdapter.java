/*
 * Holds the chat message list and the head image URL that every row shares. setMessages replaces
 * the list, prependMessages inserts before the existing messages, and appendMessages adds after
 * them. Each of these then calls notifyDataSetChanged, and holders read messages by position.
 */
package me.garsavio.diabetes.adapter;

import android.view.ViewGroup;

import java.util.ArrayList;

import me.garsavio.base.g6g7.G6Holder;
import me.garsavio.base.g6g7.G7Adapter;

public class SpecialistChatAdapter extends G7Adapter {

    String headUrl;
    ArrayList messages;

    public SpecialistChatAdapter(String headUrl) {
        this.headUrl = headUrl;
        // Starts with an empty list, so getCount and the add methods work before setMessages is
        // called.
        messages = new ArrayList();
    }

    @Override
    public G6Holder createViewHolder(ViewGroup viewGroup, int i) {
        return new SpecialistChatAdapter$SpecialistChatHolder(this, viewGroup);
    }

    /**
     * Passing null here makes getCount and the add methods throw.
     */
    public void setMessages(ArrayList messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public void bindViewHolder(G6Holder g6holder, int i) {
        ((SpecialistChatAdapter$SpecialistChatHolder) g6holder).bind(i);
    }

    public void prependMessages(ArrayList messages) {
        // Inserting at index 0 places the new batch, in its own order, ahead of the older
        // messages.
        this.messages.addAll(0, messages);
        notifyDataSetChanged();
    }

    public void appendMessages(ArrayList messages) {
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    public int getCount() {
        return messages.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }
}
