/*
 * Stand-in for RongCloud IM kit's InputProvider (a messaging service's SDK, not available here):
 * a part of the chat screen's input. An ExtendProvider is one extension button under the text box
 * (image, camera, location); the chat screen in front binds itself to the providers, which send
 * what they make into its conversation.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationFragment;

public abstract class InputProvider {
	private final RongContext context;
	private ConversationFragment conversation;

	public InputProvider(RongContext context) {
		this.context = context;
	}

	public RongContext getContext() {
		return context;
	}

	/** Set by the chat screen that comes to the front. */
	public void setCurrentConversation(ConversationFragment conversation) {
		this.conversation = conversation;
	}

	public ConversationFragment getCurrentConversation() {
		return conversation;
	}

	public static abstract class ExtendProvider extends InputProvider {

		public ExtendProvider(RongContext context) {
			super(context);
		}

		/** The button's label. */
		public abstract CharSequence getTitle(Context context);

		public abstract void onPluginClick(View view);

		/** The result of an activity started with startActivityForResult. */
		public void onActivityResult(int resultCode, Intent data) {
		}

		protected void startActivityForResult(Intent intent) {
			ConversationFragment c = getCurrentConversation();
			if (c != null)
				c.startActivityForResult(this, intent);
		}
	}
}
