/*
 * Shows chat messages, placing the current user's own messages apart from everyone else's.
 * getItemViewType compares each message's sender id with the id given to the constructor.
 * onCreateViewHolder gives type 0 rows a right-shifted flat_me layout and type 1 rows a
 * left-shifted flat_others one, and onBindViewHolder fills in name, text and time. The context
 * field is set from the parent when a row is created and is used for drawable lookup.
 */
package com.norravo.batterybenchmark.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norravo.batterybenchmark.R;
import com.norravo.batterybenchmark.model.chatModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class discussionAdapter extends RecyclerView.Adapter<discussionAdapter.ViewHolder> {

    private List<chatModel> chats = new ArrayList<>();
    Context context;
    private final String id;
    private final RecyclerView rv;

    public discussionAdapter(List<chatModel> chats, String id, RecyclerView discussion_rv) {
        this.chats = chats;
        this.id = id;
        rv = discussion_rv;
    }

    @Override
    public int getItemViewType(int position) {
        // A message with a null id goes to type 1, since only the constructor's id is
        // dereferenced.
        String cid = chats.get(position).getId();
        if (id.equals(cid))
            return 0;
        else
            return 1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context = parent.getContext()).inflate(R.layout.discussion_row, parent, false);
        // Full width, wrapped height. Margins are raw pixels: the
        // 200 px gap on the left pushes own messages right, and on the right it pushes others
        // left. Holders are reused only within their view type, so setting margins at creation is
        // enough.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View chatView = v.findViewById(R.id.chat_cl);
        if (viewType == 0) {
            params.setMargins(200, 5, 5, 5);
            chatView.setLayoutParams(params);
            chatView.setBackground(ContextCompat.getDrawable(context, R.drawable.flat_me));
        } else {
            params.setMargins(5, 5, 200, 5);
            chatView.setLayoutParams(params);
            chatView.setBackground(ContextCompat.getDrawable(context, R.drawable.flat_others));
        }
        return new ViewHolder(v);
    }

    /**
     * time is a count of epoch milliseconds as text, shown in the device's default time zone: "0"
     * gives "01/01/1970 00:00" in UTC. Text that is not a whole number throws
     * NumberFormatException.
     */
    public static String returnDate(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH);
        Date date = new Date(Long.parseLong(time));
        return simpleDateFormat.format(date);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        chatModel chat = chats.get(position);
        String name = chat.getFrom();
        String message = chat.getMessage();
        String time = chat.getTime();
        String userid = chat.getId();

        // This uses the same id test as getItemViewType, so the "You" label always agrees with the
        // side the bubble is on.
        String sname = id.equals(userid) ? "You" : name;
        holder.time.setText(returnDate(time));
        holder.message.setText(message);
        holder.name.setText(sname);
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    /**
     * Holds the row views, looked up once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, message, time;
        public ConstraintLayout cl;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name_tv);
            message = itemView.findViewById(R.id.message_tv);
            time = itemView.findViewById(R.id.time_tv);
            cl = itemView.findViewById(R.id.chat_cl);
        }
    }
}
