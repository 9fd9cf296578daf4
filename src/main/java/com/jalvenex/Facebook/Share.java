/*
 * Shows Facebook's share dialog for a single link post built from the game's strings, and reports
 * through Gateway whether the post succeeded. Like a login, it needs Facebook launched and a live
 * AppActivity, and its result only arrives once the activity's onActivityResult reaches the
 * callback manager.
 */
package com.jalvenex.Facebook;

import android.net.Uri;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import org.cocos2dx.cpp.AppActivity;

public class Share {

	/**
	 * The five strings fill one link share. The dialog's result comes back through the callback
	 * manager to onShareMessageSuccess or onShareMessageFailed.
	 */
	public static boolean shareViaDialog(String link, String title, String description, String imageUrl, String quote) {

		if(!Facebook._isLaunched || AppActivity.shared() == null) {
			return false;
		}

		ShareLinkContent content = new ShareLinkContent.Builder()
				.setContentUrl(Uri.parse(link))
				.setContentTitle(title)
				.setContentDescription(description)
				.setImageUrl(Uri.parse(imageUrl))
				.setQuote(quote)
				.build();

		ShareDialog shareDialog = new ShareDialog(AppActivity.shared());
		// When the dialog cannot show this content the game is told twice, through
		// onShareMessageFailed and through the false return.
		if(!shareDialog.canShow(content)) {
			Gateway.onShareMessageFailed("cannot share this content");
			return false;
		}

		// Registered on each call before show, so the result of this dialog reaches this callback;
		// a cancel is reported as a failure with the reason "cancelled".
		shareDialog.registerCallback(Facebook._callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				Facebook.LOG("Share: success, postId=" + result.getPostId());
				Gateway.onShareMessageSuccess();
			}

			@Override
			public void onCancel() {
				Gateway.onShareMessageFailed("cancelled");
			}

			@Override
			public void onError(FacebookException error) {
				Gateway.onShareMessageFailed(error.getMessage());
			}
		});
		shareDialog.show(content);
		return true;
	}

}
