/*
 * Runs the chat part of a user detail page. refresh loads up to MESSAGES_COUNT messages of history
 * from the API, sorts them by time and shows them, then appends the messages of this visit that
 * the history does not hold yet, matched by message_ref_id. Live messages reach the page through
 * chatListener, which the constructor registers with the chat controller and kill removes; they
 * are posted to the UI thread before show adds them. A message the user sends is shown only once
 * sendChatMessage reports it sent. After kill, show and any pending refresh leave the views
 * untouched.
 */
package com.jalladex.view.profile.otheruser;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.AppController;
import app.core.chat.message.stanza.BodyMessage;
import app.core.chat.message.stanza.ChatMessage;
import app.core.chat.message.stanza.ChatMessageStanza;
import app.core.chat.message.stanza.ChatStateStanza;
import app.message.MessageListener;
import app.message.MessageListenerAdapter;
import app.ui.ViewUtils;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.listview.ListItemAdapter;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserChatMessage;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.Killable;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The chat with another user: the messages exchanged (from the API), then those sent and received over the chat
 * connection while the page is open, and whether the other user is writing.
 */
class OtherUserChatPage implements Killable {
	
	/**
	 * refresh asks for page 1 with this many messages.
	 */
	private static final int MESSAGES_COUNT = 50;
	
	@NonNull private final AppController controller;
	@NonNull private final UserDetailPage page;
	@NonNull private final User meUser;
	@NonNull private final User otherUser;
	@NonNull private final ListItemAdapter<UserChatMessage> adapter;
	@NonNull private final ListView listView;
	@NonNull private final TextView composingText;
	/** The messages sent and received while the page is open. */
	@NonNull private final List<UserChatMessage> liveMessages = new ArrayList<>();
	/**
	 * Its callbacks switch to the UI thread before they touch any view, either through
	 * runOnUiThread or through showComposing.
	 */
	@NonNull private final MessageListener chatListener = new MessageListenerAdapter() {
		@Override
		public void onMessage(BodyMessage body) {
			if (isFromOtherUser(body)) {
				// An incoming message gets id 0 and body.id as its reference id, so refresh can
				// match it against the history. It runs from the other user to this user, with the
				// current time in seconds.
				final UserChatMessage message = new UserChatMessage(0, body.id, otherUser.id, meUser.id, body.body, System.currentTimeMillis() / 1000, false, body.image, false);
				controller.getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						show(message);
					}
				});
			}
		}
		
		@Override
		public void onComposing(ChatMessageStanza composing) {
			if (isFromOtherUser(composing)) {
				showComposing(true);
			}
		}
		
		@Override
		public void onPaused(ChatStateStanza paused) {
			if (isFromOtherUser(paused)) {
				showComposing(false);
			}
		}
	};
	@Nullable private Bitmap pendingPicture;
	/**
	 * Set by kill and never cleared, so a killed page stays inert.
	 */
	private boolean killed = false;
	
	OtherUserChatPage(@NonNull AppController controller, @NonNull MainView mainView, @NonNull UserDetailPage page, @NonNull AppConfiguration appConfiguration,
			@NonNull User meUser, @NonNull User otherUser, @NonNull View view, @Nullable Bitmap pendingPicture) {
		this.controller = controller;
		this.page = page;
		this.meUser = meUser;
		this.otherUser = otherUser;
		this.pendingPicture = pendingPicture;
		
		listView = view.findViewById(R.id.subpage_other_user_chat_listview);
		adapter = new ListItemAdapter<UserChatMessage>(controller.getMainActivity(), R.layout.component_chat_message_row) {
			@NonNull
			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				// Every row uses the same layout, so any convertView can be reused as it is.
				View row = convertView != null ? convertView : ViewUtils.getInflater(getContext()).inflate(R.layout.component_chat_message_row, parent, false);
				UserChatMessage message = getItem(position);
				TextView text = row.findViewById(R.id.component_chat_message_row_text);
				text.setText(message.message);
				// The user's own messages are aligned to the end and the other user's to the
				// start.
				text.setGravity(message.from_user_id == OtherUserChatPage.this.meUser.id ? Gravity.END : Gravity.START);
				return row;
			}
		};
		listView.setAdapter(adapter);
		composingText = view.findViewById(R.id.subpage_other_user_chat_composing_textview);
		composingText.setText(controller.getMainActivity().getString(R.string.chat_other_user_composing, otherUser.username));
		// This registration has to be paired with kill, which removes the listener.
		controller.getChatController().addMessageListener(chatListener);
		
		final EditText messageText = view.findViewById(R.id.subpage_other_user_chat_edittext);
		view.findViewById(R.id.subpage_other_user_chat_send_button).setOnClickListener(new ClickActionListener(AnalyticsEvent.CHAT_MESSAGE_SEND) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				String text = messageText.getText().toString().trim();
				// Blank or whitespace-only input sends nothing.
				if (text.isEmpty()) {
					return;
				}
				// The field is cleared before the outcome is known, and a failed send only shows
				// the error message.
				messageText.setText(null);
				send(text);
				callback.runDefaultAction();
			}
		});
	}
	
	private void send(@NonNull final String text) {
		// A one-element array lets the callback read the id, which is assigned only after
		// sendChatMessage returns, since a captured local has to be effectively final.
		final String[] messageId = new String[1];
		messageId[0] = controller.getChatController().sendChatMessage(text, null, otherUser, new ResultCallback<Boolean>() {
			@Override
			public void result(@Nullable Boolean sent) {
				// A null result counts as a failure, like false.
				if (Boolean.TRUE.equals(sent)) {
					controller.getMainActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// on the UI thread, sendChatMessage has returned the message's id
							show(new UserChatMessage(0, messageId[0], meUser.id, otherUser.id, text, System.currentTimeMillis() / 1000, true, null, true));
						}
					});
				} else {
					controller.showHttpErrorMessage(null);
				}
			}
		});
	}
	
	private boolean isFromOtherUser(@NonNull ChatMessage stanza) {
		// The sender must start with the other user's jid followed by "@", so a null sender is
		// ignored. Example: jid "abc" matches "abc@host/res" but not "abcd@host".
		return stanza.from != null && stanza.from.startsWith(otherUser.jid + "@");
	}
	
	/** Adds a message sent or received to the list (on the UI thread). */
	private void show(@NonNull UserChatMessage message) {
		// Guards messages posted to the UI thread before kill ran.
		if (killed) {
			return;
		}
		// A message from the other user hides the composing label.
		if (message.from_user_id == otherUser.id) {
			composingText.setVisibility(View.GONE);
		}
		// Kept so that a later refresh can re-add it if the history does not hold it.
		liveMessages.add(message);
		adapter.add(message);
		// Scrolls to the newest row.
		listView.setSelection(adapter.getCount() - 1);
	}
	
	private void showComposing(final boolean composing) {
		controller.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				composingText.setVisibility(composing ? View.VISIBLE : View.GONE);
			}
		});
	}
	
	/** A picture taken for the chat: kept until the chat can send it. */
	void onBitmapResult(@Nullable Bitmap bitmap) {
		// Replaces any picture kept before, and null clears it.
		pendingPicture = bitmap;
	}
	
	/** Loads the last messages exchanged with the user. */
	void refresh() {
		controller.getApiClient().getUserChatMessages(otherUser.id, 1, MESSAGES_COUNT, new GetRequestCallBack<ResourcesListResource<UserChatMessage>>() {
			@Override
			protected void requestResult(@Nullable final ResourcesListResource<UserChatMessage> result) {
				// A failed load leaves the list as it is and shows no error.
				if (result == null) {
					return;
				}
				// Sorting a copy leaves the API's list untouched. Ascending time puts the newest
				// message on the last row.
				final List<UserChatMessage> messages = new ArrayList<>(result.resourcesList);
				Collections.sort(messages, new Comparator<UserChatMessage>() {
					@Override
					public int compare(UserChatMessage a, UserChatMessage b) {
						// Long.compare avoids the overflow that subtracting two long times and
						// casting to int could cause.
						return Long.compare(a.time, b.time);
					}
				});
				controller.getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The page may have been killed while the request ran.
						if (killed) {
							return;
						}
						adapter.clear();
						adapter.addAll(messages);
						// the messages of this visit that the history does not hold yet
						Set<String> storedIds = new HashSet<>();
						// Example: history refs {a, b} and live refs {b, c} give rows a, b, then
						// c. Live messages are appended after the history, not merged into it by
						// time.
						for (UserChatMessage message : messages) {
							storedIds.add(message.message_ref_id);
						}
						for (UserChatMessage message : liveMessages) {
							if (!storedIds.contains(message.message_ref_id)) {
								adapter.add(message);
							}
						}
						listView.setSelection(adapter.getCount() - 1);
					}
				});
			}
		});
	}
	
	@Override
	public void kill() {
		// The flag is set first, so runnables already queued on the UI thread find the page killed
		// even though the listener is removed only afterwards.
		killed = true;
		controller.getChatController().removeMessageListener(chatListener);
	}
}
