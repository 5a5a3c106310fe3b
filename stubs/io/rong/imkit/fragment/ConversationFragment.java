/*
 * Stand-in for RongCloud IM kit's ConversationFragment (a messaging service's SDK, not available
 * here): the chat screen that activity_conversation.xml places. A plain one, built in code: the
 * conversation's messages (sender name, then the body; the current user's on the right), the input
 * extension buttons the app set for the conversation type, and a text box with a send button.
 * The conversation comes from the activity's intent data,
 * rong://<package>/conversation/<type>?targetId=..&title=.. (type: private, group or system).
 * In front, it marks the conversation read and keeps it read as messages arrive. A tap on a name
 * or a message goes to the app's ConversationBehaviorListener.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.util.AndroidEmoji;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends Fragment {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<Message> messages = new ArrayList<Message>();
	private Conversation.ConversationType conversationType;
	private String targetId;
	private InputProvider.ExtendProvider[] providers = new InputProvider.ExtendProvider[0];
	private BaseAdapter adapter;
	private EditText input;

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Context context = getActivity();
		Uri data = getActivity().getIntent() == null ? null : getActivity().getIntent().getData();
		if (data != null) {
			String type = data.getLastPathSegment();
			for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
				if (t.getName().equalsIgnoreCase(type))
					conversationType = t;
			}
			targetId = data.getQueryParameter("targetId");
		}

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		ListView list = new ListView(context);
		list.setStackFromBottom(true);
		list.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		adapter = new MessageAdapter();
		list.setAdapter(adapter);
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		if (conversationType != null && RongContext.getInstance() != null)
			providers = RongContext.getInstance().getExtendProviders(conversationType);
		if (providers.length > 0) {
			LinearLayout extensions = new LinearLayout(context);
			extensions.setOrientation(LinearLayout.HORIZONTAL);
			for (final InputProvider.ExtendProvider provider : providers) {
				Button button = new Button(context);
				button.setText(provider.getTitle(context));
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						provider.setCurrentConversation(ConversationFragment.this);
						provider.onPluginClick(v);
					}
				});
				extensions.addView(button);
			}
			root.addView(extensions);
		}

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		input = new EditText(context);
		bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button sendButton = new Button(context);
		sendButton.setText("发送");
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString();
				if (TextUtils.isEmpty(text.trim()))
					return;
				if (send(new TextMessage(text)) != null)
					input.setText("");
			}
		});
		bar.addView(sendButton);
		root.addView(bar);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (conversationType == null || targetId == null || RongContext.getInstance() == null)
			return;
		for (InputProvider.ExtendProvider provider : providers)
			provider.setCurrentConversation(this);
		RongContext.getInstance().addShown(this);
		RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
		refresh();
	}

	@Override
	public void onPause() {
		if (RongContext.getInstance() != null)
			RongContext.getInstance().removeShown(this);
		super.onPause();
	}

	/** Sends a message body into this conversation; null when it could not be sent. */
	public Message send(MessageContent content) {
		Message sent = conversationType == null || RongIM.getInstance() == null ? null
				: RongIM.getInstance().sendMessage(conversationType, targetId, content);
		if (sent == null && getActivity() != null)
			Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_SHORT).show();
		refresh();
		return sent;
	}

	/** An extension starts an activity; its result goes back to that extension. */
	public void startActivityForResult(InputProvider.ExtendProvider provider, Intent intent) {
		for (int i = 0; i < providers.length; i++) {
			if (providers[i] == provider) {
				startActivityForResult(intent, i + 1);
				return;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode >= 1 && requestCode <= providers.length)
			providers[requestCode - 1].onActivityResult(resultCode, data);
		else
			super.onActivityResult(requestCode, resultCode, data);
	}

	/** Called by the kit (from any thread) when a message is sent or arrives. */
	public void onMessage(Message message) {
		if (message.getConversationType() == conversationType && message.getTargetId().equals(targetId))
			refresh();
	}

	/** Reloads the messages (on the main thread). */
	public void refresh() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (adapter == null || conversationType == null)
					return;
				messages.clear();
				messages.addAll(RongIMClient.getInstance().getMessages(conversationType, targetId));
				adapter.notifyDataSetChanged();
			}
		});
	}

	private class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return messages.get(position).getMessageId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Context context = parent.getContext();
			LinearLayout row = (LinearLayout) convertView;
			if (row == null) {
				row = new LinearLayout(context);
				row.setOrientation(LinearLayout.VERTICAL);
				row.setPadding(16, 8, 16, 8);
				TextView name = new TextView(context);
				name.setTextColor(Color.GRAY);
				row.addView(name);
				TextView body = new TextView(context);
				body.setTextColor(Color.BLACK);
				row.addView(body);
			}
			final TextView name = (TextView) row.getChildAt(0);
			final TextView body = (TextView) row.getChildAt(1);
			final Message message = messages.get(position);
			final UserInfo sender = RongContext.getInstance().getUserInfo(message.getSenderUserId());
			boolean mine = message.getSenderUserId().equals(RongIMClient.getInstance().getCurrentUserId());
			row.setGravity(mine ? Gravity.END : Gravity.START);
			name.setText(sender != null && sender.getName() != null ? sender.getName() : message.getSenderUserId());
			MessageContent content = message.getContent();
			body.setText(content instanceof TextMessage ? AndroidEmoji.ensure(((TextMessage) content).getContent())
					: RongIM.describe(content));

			final RongIM.ConversationBehaviorListener listener = RongContext.getInstance()
					.getConversationBehaviorListener();
			// A tap on the sender's name text is passed on as a portrait tap, because this stub
			// draws no portrait. The RongCloud kit's chat rows show the sender's avatar, and that
			// avatar is what gets the portrait taps there.
			name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onUserPortraitClick(context, conversationType, sender);
				}
			});
			name.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return listener != null && listener.onUserPortraitLongClick(context, conversationType, sender);
				}
			});
			body.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onMessageClick(context, v, message);
				}
			});
			body.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return listener != null && listener.onMessageLongClick(context, v, message);
				}
			});
			return row;
		}
	}
}
