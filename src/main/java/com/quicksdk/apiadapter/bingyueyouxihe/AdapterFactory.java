/*
 * Hands the host framework this channel's five adapters. Each method returns the singleton from
 * that adapter's getInstance, so repeated calls share one instance and whatever state it holds,
 * such as PayAdapter's current order.
 */
package com.quicksdk.apiadapter.bingyueyouxihe;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.apiadapter.IExtendAdapter;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.apiadapter.IUserAdapter;

public class AdapterFactory implements IAdapterFactory {

	@Override
	public IActivityAdapter adtActivity() {
		return ActivityAdapter.getInstance();
	}

	@Override
	public IExtendAdapter adtExtend() {
		return ExtendAdapter.getInstance();
	}

	@Override
	public IPayAdapter adtPay() {
		return PayAdapter.getInstance();
	}

	@Override
	public ISdkAdapter adtSdk() {
		return SdkAdapter.getInstance();
	}

	@Override
	public IUserAdapter adtUser() {
		return UserAdapter.getInstance();
	}

}
