// Stand-in for the Cauly ad SDK's ad settings (an ad service that is not rebuilt here). With no ad
// network to send them to, the settings that bnb.arm.Logo gives are not kept.
package com.cauly.android.ad;

public class AdInfo {

	public void setPriority(int priority) {
	}

	public void initData(String appCode, String chargeType, String gender, String age, String gps,
			String effect, String allowCall, int reloadInterval, boolean dynamicReload) {
	}
}
