// Stand-in for the Cauly ad SDK's listener (an ad service that is not rebuilt here): only the
// callbacks that bnb.arm.Logo implements.
package com.cauly.android.ad;

public interface AdListener {
	void onReceiveAd();

	void onFailedToReceiveAd(boolean isChargable);

	void onCloseInterstitialAd();
}
