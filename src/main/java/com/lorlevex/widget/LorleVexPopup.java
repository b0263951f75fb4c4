/*
 * A view with no drawing of its own that starts an ad request as soon as it has an app key, given
 * either to the constructor or through the app_key layout attribute. Its key is stored and
 * registered through NetworkUtils, and the request is gated by the same AdStateStore state that
 * the button uses.
 */
package com.lorlevex.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import com.lorlevex.AdState;
import com.lorlevex.AdStateStore;
import com.lorlevex.AdRequestTask;
import com.lorlevex.core.NetworkUtils;

public final class LorleVexPopup extends View
{
	private boolean test;
	/**
	 * This key is kept separately from LorleVexButton's key. The first non-null value wins.
	 */
	private static String appKey;

	/**
	 * Built from code, so test keeps its default of false.
	 */
	public LorleVexPopup( Context context, String appKey )
	{
		super(context);
		this.setAppKey(appKey);
	}

	public LorleVexPopup( Context context, AttributeSet attributeSet )
	{
		super(context, attributeSet);
		this.applyAttributes(attributeSet);
	}

	public LorleVexPopup( Context context, AttributeSet attributeSet, int defStyle )
	{
		super(context, attributeSet, defStyle);
		this.applyAttributes(attributeSet);
	}

	private void applyAttributes( AttributeSet attributeSet )
	{
		// test is read before app_key, so a request started from setAppKey() during inflation runs
		// with the test flag that the layout gives.
		int resID = NetworkUtils.getAttributeIndex(attributeSet, "test");
		if (resID > 0)
		{
			this.test = attributeSet.getAttributeBooleanValue(resID, false);
		}
		resID = NetworkUtils.getAttributeIndex(attributeSet, "app_key");
		if (resID > 0)
		{
			this.setAppKey(attributeSet.getAttributeValue(resID));
		}
	}

	/**
	 * A request starts only when the network is available and the shared state is ENABLED; the
	 * state is switched to DISABLED before the task starts.
	 */
	public final synchronized void setAppKey( String appKey )
	{
		if ((LorleVexPopup.appKey == null) && (appKey != null))
		{
			LorleVexPopup.appKey = appKey;
			NetworkUtils.storeAppKey(this.getContext(), LorleVexPopup.appKey);
			NetworkUtils.registerAppKey(this.getContext(), LorleVexPopup.appKey);
		}
		if ((NetworkUtils.isNetworkAvailable(this.getContext())) && (AdState.ENABLED.equals(AdStateStore.getState())))
		{
			AdStateStore.setState(AdState.DISABLED);
			AdRequestTask requestTask = AdRequestTask.create(this.getContext(), this, this.test);
			if (!requestTask.getStatus().equals(AsyncTask.Status.RUNNING))
			{
				// The stored static key is sent, not the argument: if one popup first set "a" and
				// another later passes "b", the request still uses "a".
				requestTask.execute(LorleVexPopup.appKey);
			}
		}
	}
}
