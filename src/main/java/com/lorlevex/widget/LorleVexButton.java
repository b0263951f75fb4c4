/*
 * A layout-inflated image button that configures itself through AdManager and starts an ad request
 * when clicked. The layout attributes test, type, edge and app_key are read at construction, and
 * setting the key runs showAd so the button is set up at once. While attached, a connectivity
 * receiver is registered, and the button's visibility follows network availability. The state in
 * AdStateStore gates requests: a click starts one only while it is ENABLED and switches it to
 * DISABLED first, and several paths here set it back to ENABLED.
 */
package com.lorlevex.widget;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lorlevex.AdState;
import com.lorlevex.AdStateStore;
import com.lorlevex.AdRequestTask;
import com.lorlevex.AnimationParams;
import com.lorlevex.ConnectionCheckTask;
import com.lorlevex.ConnectionReceiver;
import com.lorlevex.LorleVexException;
import com.lorlevex.button.ButtonType;
import com.lorlevex.button.EdgeSettings;
import com.lorlevex.core.AdManager;
import com.lorlevex.core.ButtonMode;
import com.lorlevex.core.NetworkUtils;

public final class LorleVexButton extends ImageButton implements View.OnClickListener
{
	/**
	 * Supplied from outside through setConnectionChecker; on detach it is cancelled if it is still
	 * running.
	 */
	private ConnectionCheckTask connectionChecker;
	/**
	 * Created with this button in each constructor; registered in onAttachedToWindow and
	 * unregistered in onDetachedFromWindow.
	 */
	private ConnectionReceiver connectionReceiver;
	private AttributeSet attributes;
	private ButtonType type;
	private EdgeSettings edge;
	/**
	 * Passed to both AdManager.setupButton and AdRequestTask.create.
	 */
	private boolean test;
	private boolean hidden;
	/**
	 * When true, the next setButtonVisibility call that finds the network up runs showAd once and
	 * then clears it.
	 */
	private boolean needButtonUpdate;
	
	/**
	 * Static, so it is shared by every LorleVexButton; only the first non-null key ever stored is
	 * kept.
	 */
	private static String appKey;

	/**
	 * Defaults are set before applyAttributes because that may reach showAd through setAppKey, and
	 * showAd reads type.
	 */
	public LorleVexButton( Context context, AttributeSet attributeSet )
	{
		super(context, attributeSet);
		this.type = ButtonType.DEFAULT;
		this.hidden = false;
		this.needButtonUpdate = false;
		this.attributes = attributeSet;
		this.applyAttributes();
		this.connectionReceiver = new ConnectionReceiver(this);
		this.setOnClickListener(this);
	}

	public LorleVexButton( Context context, AttributeSet attributeSet, int defStyle )
	{
		super(context, attributeSet, defStyle);
		this.type = ButtonType.DEFAULT;
		this.hidden = false;
		this.needButtonUpdate = false;
		this.attributes = attributeSet;
		this.applyAttributes();
		this.connectionReceiver = new ConnectionReceiver(this);
		this.setOnClickListener(this);
	}

	/**
	 * Every construction resets the shared ad state to ENABLED, so any request already marked as
	 * in progress is forgotten.
	 */
	private void applyAttributes()
	{
		this.setBackgroundColor(Color.TRANSPARENT);
		AdStateStore.setState(AdState.ENABLED);
		// An attribute is used only when its index is above zero; otherwise the field keeps its
		// default.
		int resID = NetworkUtils.getAttributeIndex(this.attributes, "test");
		if (resID > 0)
		{
			this.test = this.attributes.getAttributeBooleanValue(resID, false);
		}
		resID = NetworkUtils.getAttributeIndex(this.attributes, "type");
		if (resID > 0)
		{
			this.type = ButtonType.fromString(this.attributes.getAttributeValue(resID));
		}
		resID = NetworkUtils.getAttributeIndex(this.attributes, "edge");
		if (resID > 0)
		{
			this.edge = EdgeSettings.fromString(this.attributes.getAttributeValue(resID));
		}
		// app_key is read last so that the showAd call inside setAppKey sees the test, type and
		// edge values from the layout.
		resID = NetworkUtils.getAttributeIndex(this.attributes, "app_key");
		if (resID > 0)
		{
			this.setAppKey(this.attributes.getAttributeValue(resID));
		}
	}

	/**
	 * Picks the ButtonMode from type and hands this button, the shared key and the test flag to
	 * the AdManager instance.
	 */
	private void showAd()
	{
		// DEFAULT and any type without a case take the default branch.
		switch (this.type)
		{
		default:
			AdManager.getInstance(this.getContext()).setupButton(ButtonMode.BTN_DEFAULT, this, appKey, this.test);
			break;
		case SLIDING:
			if (this.edge == null)
			{
				// Reached during inflation when the layout gives type sliding and an app_key but
				// no edge, so construction itself fails.
				throw new LorleVexException("edge attribute is required in combination with sliding");
			}
			AdManager.getInstance(this.getContext()).setupButton(this.edge.getButtonMode(), this, appKey, this.test);
			AnimationParams animationParams = this.edge.getAnimationParams();
			// The pivot is at 0,0, so the button scales from its top-left corner.
			ScaleAnimation buttonAnimation = new ScaleAnimation(animationParams.getFromX(), animationParams.getToX(),
					animationParams.getFromY(), animationParams.getToY(), Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F);
			buttonAnimation.setDuration(animationParams.getDuration());
			buttonAnimation.setInterpolator(this.getContext(), android.R.anim.accelerate_decelerate_interpolator);
			this.startAnimation(buttonAnimation);
			break;
		case ROTATING:
			AdManager.getInstance(this.getContext()).setupButton(ButtonMode.BTN_ROTATING, this, appKey, this.test);
			break;
		}
	}

	public final ConnectionCheckTask getConnectionChecker()
	{
		return this.connectionChecker;
	}

	@Override
	protected final void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		try
		{
			// Both steps are inside the try, so a failed registration is logged instead of
			// breaking attachment.
			this.getContext().registerReceiver(this.connectionReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
			this.setButtonVisibility();
		} catch (Exception exception)
		{
			Log.w("com.lorlevex", exception.toString());
		}
	}

	/**
	 * The checks run in order: no network hides the button and re-enables the state; a missing or
	 * empty key only shows a toast; otherwise a request starts only while the state is ENABLED.
	 */
	@Override
	public final void onClick( View view )
	{
		if (!NetworkUtils.isNetworkAvailable(this.getContext()))
		{
			this.setVisibility(View.GONE);
			AdStateStore.setState(AdState.ENABLED);
		} else if ((appKey == null) || ("".equals(appKey)))
		{
			new LorleVexException("app_key attribute is required");
			Toast toast = Toast.makeText(this.getContext(), "app_key attribute is required", Toast.LENGTH_SHORT);
			toast.show();
		} else if (AdState.ENABLED.equals(AdStateStore.getState()))
		{
			// Set to DISABLED before the task starts, so further clicks do nothing until some path
			// sets ENABLED again.
			AdStateStore.setState(AdState.DISABLED);
			AdRequestTask requestTask = AdRequestTask.create(this.getContext(), this, this.test);
			// The task is executed only if the one returned by create is not already running.
			if (!requestTask.getStatus().equals(AsyncTask.Status.RUNNING))
			{
				requestTask.execute(appKey);
			}
		}
	}

	@Override
	protected final void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		try
		{
			// unregisterReceiver throws if the receiver was never registered, for example after a
			// failed attach; the catch logs that.
			this.getContext().unregisterReceiver(this.connectionReceiver);
			if ((this.connectionChecker != null) && (this.connectionChecker.getStatus().equals(AsyncTask.Status.RUNNING)))
			{
				this.connectionChecker.cancel(true);
			}
		} catch (Exception exception)
		{
			Log.w("com.lorlevex", exception.toString());
		}
	}

	@Override
	protected final void onWindowVisibilityChanged( int visibility )
	{
		super.onWindowVisibilityChanged(visibility);
		// Only a change to VISIBLE rechecks the network; other visibility values leave the button
		// as it is.
		if (visibility == VISIBLE)
		{
			this.setButtonVisibility();
		}
	}

	/**
	 * Every call reruns showAd and updates visibility, even when a key is already stored and the
	 * argument is ignored.
	 */
	public final void setAppKey( String appKey )
	{
		if ((LorleVexButton.appKey == null) && (appKey != null))
		{
			LorleVexButton.appKey = appKey;
			NetworkUtils.storeAppKey(this.getContext(), LorleVexButton.appKey);
			NetworkUtils.registerAppKey(this.getContext(), LorleVexButton.appKey);
		}
		this.showAd();
		if (NetworkUtils.isNetworkAvailable(this.getContext()))
		{
			this.setVisibility(View.VISIBLE);
		} else
		{
			this.setVisibility(View.GONE);
			AdStateStore.setState(AdState.ENABLED);
		}
	}

	public final void setButtonVisibility()
	{
		if (NetworkUtils.isNetworkAvailable(this.getContext()))
		{
			// Resetting to ENABLED here lets the next click start a request whenever the window
			// becomes visible with network.
			AdStateStore.setState(AdState.ENABLED);
			this.setVisibility(View.VISIBLE);
			if (this.needButtonUpdate)
			{
				this.showAd();
				this.needButtonUpdate = false;
			}
		} else
		{
			// The ad state is left unchanged when the network is down.
			setVisibility(View.GONE);
		}
	}

	public final void setConnectionChecker( ConnectionCheckTask connectionChecker )
	{
		this.connectionChecker = connectionChecker;
	}

	public final void setEdge( EdgeSettings edge )
	{
		this.edge = edge;
	}

	public final void setHidden( boolean hidden )
	{
		this.hidden = hidden;
	}

	public final void setNeedButtonUpdate( boolean needButtonUpdate )
	{
		this.needButtonUpdate = needButtonUpdate;
	}

	public final void setTest( boolean test )
	{
		this.test = test;
	}

	public final void setType( ButtonType type )
	{
		this.type = type;
	}
}
