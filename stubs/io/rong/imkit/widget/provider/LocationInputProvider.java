/*
 * Stand-in for RongCloud IM kit's LocationInputProvider (a messaging service's SDK, not available
 * here): the "位置" extension of the chat input. It asks the app's LocationProvider
 * (RongIM.setLocationProvider) for a place and sends the LocationMessage it answers into the chat
 * that asked.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.message.LocationMessage;

public class LocationInputProvider extends InputProvider.ExtendProvider {

	public LocationInputProvider(RongContext context) {
		super(context);
	}

	@Override
	public CharSequence getTitle(Context context) {
		return "位置";
	}

	@Override
	public void onPluginClick(View view) {
		RongIM.LocationProvider provider = getContext().getLocationProvider();
		final ConversationFragment conversation = getCurrentConversation();
		if (provider == null || conversation == null)
			return;
		provider.onStartLocation(view.getContext(), new RongIM.LocationProvider.LocationCallback() {
			@Override
			public void onSuccess(LocationMessage message) {
				conversation.send(message);
			}

			@Override
			public void onFailure(String message) {
				Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
