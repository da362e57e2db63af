// Stand-in for the Cauly ad SDK's ad view (an ad service that is not rebuilt here). No ad network
// is reachable, so every request fails: once attached to a window it reports that no ad came.
package com.cauly.android.ad;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	/** Error code of the last ad request; 0 while none was made. */
	private int errorCode = 0;
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public int getErrorCode() {
		return errorCode;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The request that would go out here cannot reach the ad network.
		errorCode = -1;
		if (listener != null) {
			listener.onFailedToReceiveAd(false);
		}
	}
}
