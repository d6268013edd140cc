/*
 * Runs a caller's action around an interstitial ad: show stores the action, and getState, defined
 * by subclasses, decides whether it runs at once, after the show attempt, or later on pause or
 * resume. Each run clears the stored action, so one call to show runs it at most once. Static
 * fields hold audio state shared across helpers, where a receiver records the audio item when
 * playback pauses while awaitingPausedItem is set.
 */
package com.mivorio.dev623844.app686897;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase
{

	static AudioItem pausedItem;

	static boolean awaitingPausedItem;

	static Context appContext;

	static LocalBroadcastManager broadcastManager;

	static AudioServiceReceiver audioReceiver;

	private Runnable pendingAction;

	boolean enabled = true;

	/**
	 * Unregisters the shared receiver and nulls it, so a second call does nothing; an
	 * IllegalArgumentException from unregistering is logged and not rethrown.
	 */
	static void unregisterAudioReceiver()
	{
		if (InterstitialHelperBase.audioReceiver != null)
		{
			try
			{
				InterstitialHelperBase.broadcastManager.unregisterReceiver(InterstitialHelperBase.audioReceiver);
			}
			catch (IllegalArgumentException e)
			{
				Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
				e.printStackTrace();
			}
			InterstitialHelperBase.audioReceiver = null;
		}
	}

	protected abstract boolean isLoading();

	protected abstract boolean showInterstitial(Activity activity);

	protected abstract void load();

	// Runs the pending action at the point the current state asks for.
	public final boolean show(Runnable action)
	{
		this.pendingAction = action;

		if (getState() == InterstitialState.IMMEDIATE)
		{
			this.runPendingAction();
			AdBanner.refresh();
		}
		boolean hasShownInterstitial=tryShow();

		// If no interstitial was shown, or the state asks for a run after showing, the action runs
		// here; an action already run for IMMEDIATE is not run again, because running it cleared
		// it.
		if ((!hasShownInterstitial)||(getState() == InterstitialState.AFTER_SHOW))
		{
			this.runPendingAction();
			AdBanner.refresh();
		}
		return hasShownInterstitial;
	}

	private void runPendingAction()
	{
		if (this.pendingAction != null)
		{
			this.pendingAction.run();
			this.pendingAction = null;
		}
	}

	/**
	 * On pause the action runs for the ON_PAUSE and ON_PAUSE_OR_RESUME states, and the banner is
	 * refreshed either way.
	 */
	protected final void onPaused()
	{
		if ((getState() == InterstitialState.ON_PAUSE)||(getState() == InterstitialState.ON_PAUSE_OR_RESUME))
			this.runPendingAction();
		AdBanner.refresh();
	}

	protected final void onResumed()
	{
		if (getState() == InterstitialState.ON_PAUSE_OR_RESUME)
			this.runPendingAction();
		AdBanner.refresh();
	}

	protected abstract int getState();

	protected abstract boolean isReady();

	protected void onClosed(){}

	protected abstract boolean tryShow();

	public static class AudioServiceReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if ((intent != null) && ("".equals(intent.getAction())))
			{
				String state = intent.getStringExtra("");
				switch (AudioPlayer.PlaybackState.valueOf(state))
				{
					case Preparing:
					case Stopped:
					case Playing:
						break;
					case Paused:
						// Only the first paused item after the flag is raised is kept, because the
						// flag is cleared as soon as it is stored.
						if (InterstitialHelperBase.awaitingPausedItem)
						{
							InterstitialHelperBase.pausedItem = (AudioItem) intent.getParcelableExtra("");
							InterstitialHelperBase.awaitingPausedItem = false;
							return;
						}
						break;
					default:
						return;
				}
			}
		}
	}

}
