/*
 * Reads the chat's ids from the intent and shows the chat's messages through a SQLiteLoader over
 * CHAT_MESSAGES, oldest first. Each row is bound so the user's own messages are aligned to the end
 * and carry a status mark. Sending writes a row asynchronously; once it is written, the running
 * chat service is asked to upload the chat, or the service is started if it is not running.
 * Between onResume and onPause the screen registers with MyService and MyXMPP as the open chat and
 * their listener. It updates the toolbar subtitle from presence and chat-state events that arrive
 * off the UI thread.
 */
package red.yelo.activities;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.chatstates.ChatState;

import red.yelo.R;
import red.yelo.YeloApplication;
import red.yelo.chat.MyService;
import red.yelo.chat.MyXMPP;
import red.yelo.chat.data.ChatStateManager;
import red.yelo.chat.data.OnPacketListener;
import red.yelo.chat.data.OnUserStatusListener;
import red.yelo.data.DBInterface;
import red.yelo.data.SQLiteLoader;
import red.yelo.utils.AppConstants;
import red.yelo.utils.AvatarBitmapTransformation;
import red.yelo.utils.Utils;

/**
 * One chat (extras user_id, chat_id, chat_title, profile_image): the other user's name and picture,
 * the chat's messages from CHAT_MESSAGES as they change, a message box whose text is stored unsent
 * and handed to the chat service, the typing states, and the other user's online status under the
 * title.
 */
public class ChatScreenActivity extends AbstractYeloActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        DBInterface.AsyncDbQueryCallback, OnUserStatusListener, OnPacketListener {

    /**
     * Id of the screen's only loader; the insert's task id is passed along but never checked in
     * onInsertComplete.
     */
    private static final int LOADER_MESSAGES = 251;
    private static final int INSERT_MESSAGE = 252;

    private String mUserId;
    private String mChatId;
    /**
     * The signed-in user's id; a row whose sender_id equals it is treated as the user's own
     * message.
     */
    private String mMyId;
    private Toolbar mToolbar;
    private EditText mMessageText;
    private SimpleCursorAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_screen);
        mUserId = getIntent().getStringExtra("user_id");
        mChatId = getIntent().getStringExtra("chat_id");
        mMyId = AppConstants.UserInfo.INSTANCE.getId();
        mToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        mToolbar.setTitle(getIntent().getStringExtra("chat_title"));
        setSupportActionBar(mToolbar);
        Utils.loadCircularImage(this, (ImageView) findViewById(R.id.image_user),
                getIntent().getStringExtra("profile_image"), AvatarBitmapTransformation.AvatarSize.NORMAL, null);

        // Indexed by message_type: a row with message_type 0 shows marks[0], so every stored type
        // must be within the array's range.
        final String[] marks = getResources().getStringArray(R.array.chat_marks);
        // Starts with no cursor, which onLoadFinished supplies later. Flag 0 turns off the
        // adapter's own requerying, leaving updates to the loader.
        mAdapter = new SimpleCursorAdapter(this, R.layout.layout_chat_message, null,
                new String[]{"message", "message_type"}, new int[]{R.id.text_chat_message, R.id.text_chat_status}, 0);
        mAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int column) {
                // Worked out once for each view bound, so twice per row, once for each of the two
                // mapped columns.
                boolean mine = mMyId.equals(cursor.getString(cursor.getColumnIndex("sender_id")));
                // The status view is filled here in full: it shows the mark for the user's own
                // messages and is blank for the other user's.
                if (view.getId() == R.id.text_chat_status) {
                    ((TextView) view).setText(mine ? marks[cursor.getInt(column)] : "");
                    return true;
                }
                ((TextView) view).setGravity(mine ? Gravity.END : Gravity.START);
                // Returning false after setting the gravity lets the adapter put the message text
                // into the view as usual.
                return false;
            }
        });
        ((ListView) findViewById(R.id.list_messages)).setAdapter(mAdapter);

        mMessageText = (EditText) findViewById(R.id.edit_message);
        // Each change to the box, including the clearing after a send, reports the current text to
        // ChatStateManager for this chat's user.
        mMessageText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ChatStateManager.getInstance().onComposing(mUserId, s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.button_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a box holding only spaces sends nothing.
                sendMessage(mMessageText.getText().toString().trim());
            }
        });
        // initLoader reuses a loader that already exists, for example after a rotation, instead of
        // starting a new query.
        getSupportLoaderManager().initLoader(LOADER_MESSAGES, null, this);
    }

    /**
     * Stores the message unsent (message_type 0); the chat service sends the chat's unsent rows.
     */
    private void sendMessage(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("chat_id", mChatId);
        // A random id made on the device for each message.
        values.put("server_chat_id", UUID.randomUUID().toString());
        values.put("sender_id", mMyId);
        values.put("receiver_id", mUserId);
        values.put("sender_name", AppConstants.UserInfo.INSTANCE.getFirstName());
        values.put("message", text);
        values.put("message_type", 0);
        // sent_at is text that includes the zone offset; timestamp holds epoch milliseconds and
        // sets the message's place in the list.
        values.put("sent_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).format(new Date()));
        values.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // The insert runs asynchronously; onInsertComplete below reacts once the row is written.
        DBInterface.insertAsync(INSERT_MESSAGE, getTaskTag(), null, "CHAT_MESSAGES", null, values, true, this);
        // The box is cleared at once, before the insert has finished.
        mMessageText.setText("");
    }

    @Override
    public void onInsertComplete(int taskId, Object cookie, long insertRowId) {
        // Without a running service, the service is started instead; the row stays stored in the
        // meantime.
        if (MyService.getInstance() != null) {
            MyService.getInstance().uploadData(mChatId);
        } else {
            YeloApplication.getInstance().startChatService();
        }
    }

    @Override
    public void onDeleteComplete(int taskId, Object cookie, int deleteCount) {
    }

    @Override
    public void onUpdateComplete(int taskId, Object cookie, int updateCount) {
    }

    @Override
    public void onQueryComplete(int taskId, Object cookie, Cursor cursor) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MyService.getInstance() != null) {
            // Tells the service which user's chat is open and clears its chat notifications, for
            // as long as the screen is in front.
            MyService.getInstance().setCurrentChattingUserId(mUserId);
            MyService.getInstance().clearChatNotifications();
        }
        MyXMPP xmpp = MyXMPP.getInstance();
        if (xmpp != null) {
            // Points the shared connection object at this chat. onPause clears mWithUserId and the
            // listeners, so a paused screen gets no callbacks.
            xmpp.mUserId = mMyId;
            xmpp.mWithUserId = mUserId;
            xmpp.setCustomListener(this, this);
            xmpp.sendPresence(true);
            // Asks for the other user's status as soon as the screen is in front.
            refreshStatus();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (MyService.getInstance() != null) {
            // null means no chat is open, undoing the setting made in onResume.
            MyService.getInstance().setCurrentChattingUserId(null);
        }
        MyXMPP xmpp = MyXMPP.getInstance();
        if (xmpp != null) {
            xmpp.mWithUserId = "";
            xmpp.setCustomListener(null, null);
            xmpp.sendPresence(false);
        }
    }

    private void refreshStatus() {
        // Any failure of the status request is only printed, and the subtitle stays as it was.
        try {
            MyXMPP.getInstance().getStatus(mUserId, mMyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects all columns of this chat's rows, oldest first; sender_id must be among them for
        // the view binder.
        return new SQLiteLoader(this, false, "CHAT_MESSAGES", null, "chat_id=?", new String[]{mChatId},
                null, null, "timestamp ASC", null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // swapCursor does not close the previous cursor; the loader owns and closes it.
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Lets go of the cursor before the loader closes it.
        mAdapter.swapCursor(null);
    }

    /**
     * The other user's chat state (from the connection's thread): typing shows under the title,
     * any other state brings the online status back.
     */
    @Override
    public void userStatus(final String jid, final ChatState userStatus) {
        // Moves to the UI thread, since the toolbar is changed below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Events about any other user are dropped; jid must equal mUserId exactly.
                if (!jid.equals(mUserId)) {
                    return;
                }
                if (userStatus == ChatState.composing) {
                    mToolbar.setSubtitle(R.string.chat_typing);
                } else {
                    // Any state other than composing, such as paused, replaces the typing text by
                    // asking for the status again.
                    refreshStatus();
                }
            }
        });
    }

    @Override
    public void userOnlineStatus(String status) {
        // Sets the subtitle directly, so this must be called on the UI thread.
        mToolbar.setSubtitle(status);
    }

    @Override
    public void updateRead(String receiverId) {
    }

    /**
     * A presence of the other user (from the connection's thread) brings its status up to date.
     */
    @Override
    public void onPacket(Stanza packet) {
        // Only a presence sent from mUserId followed by "@" counts: for user 12, "12@host" matches
        // but "123@host" does not.
        if (packet instanceof Presence && packet.getFrom() != null && packet.getFrom().startsWith(mUserId + "@")) {
            // Moves to the UI thread, as userStatus does, before asking for the status.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshStatus();
                }
            });
        }
    }
}
