package com.facebook;

import android.content.Context;

/** Stand-in for the Facebook SDK's deferred app link: there is none. */
public class AppLinkData {
	public interface CompletionHandler {
		void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
	}

	public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
		handler.onDeferredAppLinkDataFetched(null);
	}
}
