/*
 * Runs the discussion screen: onCreate inflates the layout, and each onStart points the login
 * button at a fixed web address opened with ACTION_VIEW, showing a toast when no app can take it.
 * The helpers work on shared fields: deleteOld trims the "chats" child of discussionReference,
 * checkEmptyET checks typed text, newUser swaps the two panels and rebinds the same button to
 * launch signInIntent for a result, and countDownTimer re-enables send_btn after a two-second
 * wait. onBackPressed detaches listener from a "chats" query before finishing.
 */
package com.norravo.batterybenchmark.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.norravo.batterybenchmark.R;
import com.norravo.batterybenchmark.adapter.discussionAdapter;
import com.norravo.batterybenchmark.model.chatModel;
import com.norravo.batterybenchmark.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class discussion_activity extends AppCompatActivity {

    Intent signInIntent;
    /**
     * Request code sent with signInIntent in newUser; onActivityResult's parameter of the same
     * name shadows this field.
     */
    int requestCode = 3276;

    private EditText message_et;
    private TextView details_tv;
    private Button send_btn, signout_btn;
    private RecyclerView discussion_rv;

    discussionAdapter discussionAdapter;
    List<chatModel> dlist = new ArrayList<>();
    DatabaseReference discussionReference;
    ConstraintLayout lo_cl, no_cl;
    ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discussion_layout);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This runs on every start, so it replaces any listener that newUser put on the same
        // button earlier.
        findViewById(R.id.glogin_btn).setOnClickListener(view -> {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://t.me/joinchat/INVITE_CODE_PLACEHOLDER"));
                startActivity(intent);
            } catch (Exception ignored) {
                Utils.toast(this, "No Web Browser Found");
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // A null discussionReference throws NullPointerException here, which the empty catch
            // absorbs so finish() still runs.
            discussionReference.child("chats").limitToLast(1).removeEventListener(listener);
        } catch (Exception e) {

        }
        finish();
    }

    private void changeVisView(int id, int vis) {
        try {
            // An id not in the layout makes findViewById return null, so setVisibility throws and
            // the catch only prints the trace.
            findViewById(id).setVisibility(vis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDetails() {
    }

    // Keeps only the newest 100 chats by removing the oldest ones
    private void deleteOld() {
        discussionReference.child("chats").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                long index = 0;
                if (dataSnapshot.getChildrenCount() > 99) {
                    for (DataSnapshot val : dataSnapshot.getChildren()) {
                        index = index + 1;
                        // Removes the first count minus 100 children in snapshot order: with 105
                        // children, indexes 1 to 5 are removed and 100 remain; with exactly 100
                        // the bound is 0 and nothing goes.
                        if (index <= Math.abs(100 - dataSnapshot.getChildrenCount()))
                            val.getRef().removeValue();
                    }
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void sendMessage() {
    }

    private boolean checkEmptyET(EditText editText) {
        if (editText == null) {
            Utils.toast(this, "Unknown Error");
            return false;
        }
        // Only plain spaces are stripped, so "   " fails the check while a lone tab or newline
        // passes it.
        String txt = editText.getText().toString().replaceAll(" ", "");
        if (txt.equals("")) {
            Utils.toast(this, "Please Write Something");
            return false;
        }

        return true;
    }

    private void newUser() {
        lo_cl.setVisibility(View.GONE);
        no_cl.setVisibility(View.VISIBLE);
        findViewById(R.id.glogin_btn).setOnClickListener(view -> {
            Utils.toast(discussion_activity.this, "Loading");
            startActivityForResult(signInIntent, requestCode);
        });
    }

    private void continueUser() {
    }

    CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 1999 ms left shows "Wait 1 Secs".
            send_btn.setText(String.format(Locale.ENGLISH, "Wait %d Secs", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            send_btn.setText(R.string.send_message);
            // The button is disabled elsewhere; this only turns it back on.
            send_btn.setEnabled(true);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
