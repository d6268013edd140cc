/*
 * Robolectric tests for how country detection sets the EU flags, that ad slots stay empty, when an
 * interstitial helper runs its pending action, and when the audio receiver keeps a paused item.
 * Each EU case sets the shadow SIM country, starts the index screen and checks that the stored
 * preference, the application flag and both banner flags agree.
 */
package com.mivorio.dev623844.app686897;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EuCountryAndAdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the results right after setup, which relies on detection finishing inside setup;
     * detect calls its listener before it returns.
     */
    private boolean startWithSimCountry(String country) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso(country);
        Robolectric.buildActivity(Gallery211272.class).setup();
        boolean stored = PreferenceManager.getDefaultSharedPreferences(app).getBoolean("eu_country", false);
        assertEquals(stored, MivorioApplication.euCountry);
        assertEquals(stored, AdBanner.euCountry);
        assertEquals(!stored, AdBanner.nonEuCountry);
        return stored;
    }

    @Test
    public void startStoresWhetherTheDetectedCountryIsInTheEu() {
        // Both "UK" and "gb" must count and upper case must work, while three-letter and
        // one-letter codes must not.
        for (String country : new String[]{"de", "UK", "gb"}) {
            assertTrue(country, startWithSimCountry(country));
        }
        for (String country : new String[]{"us", "DEU", "d"}) {
            assertFalse(country, startWithSimCountry(country));
        }
        // No SIM and no network: the locale's country decides.
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso("");
        Locale.setDefault(Locale.FRANCE);
        assertTrue(startWithSimCountry(""));
        // Calling the callback with null must store false over the true that the French start
        // left; the default of true in the read proves the key was written.
        new EuCountryCallback(Robolectric.buildActivity(Gallery211272.class).setup().get()).onCountryDetected(null);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("eu_country", true));
    }

    @Test
    public void adSlotsStayEmptyAndTakeNoRoomOnBothScreens() {
        Activity index = Robolectric.buildActivity(Gallery211272.class).setup().get();
        Activity detail = Robolectric.buildActivity(Gallery211272_Content.class).setup().get();
        for (Activity activity : new Activity[]{index, detail}) {
            ViewGroup slot = (ViewGroup) activity.findViewById(R.id.contentAdLayout);
            assertEquals(0, slot.getChildCount());
            assertEquals(View.GONE, slot.getVisibility());
        }
        // isEnabled holds only the latest setup's answer, here the detail screen's.
        assertFalse(AdBanner.isEnabled());
    }

    /** A helper whose state and interstitial are set by the test; it records what runs when. */
    private static final class ScriptedHelper extends InterstitialHelperBase {
        final List<String> events = new ArrayList<>();
        final int state;
        final boolean shows;

        ScriptedHelper(int state, boolean shows) {
            this.state = state;
            this.shows = shows;
        }

        protected boolean isLoading() { return false; }
        protected boolean showInterstitial(Activity activity) { return shows; }
        protected void load() { }
        protected int getState() { return state; }
        protected boolean isReady() { return shows; }
        /**
         * The only step that logs "interstitial", so the action's place relative to it shows when
         * the action ran.
         */
        protected boolean tryShow() {
            events.add("interstitial");
            return shows;
        }

        /**
         * Fixed sequence of show, a logged onPaused and a logged onResumed; "action" lands between
         * whichever markers its state names.
         */
        List<String> run() {
            show(() -> events.add("action"));
            events.add("pause");
            onPaused();
            events.add("resume");
            onResumed();
            return events;
        }
    }

    @Test
    public void pendingActionRunsOnceAtThePointItsStateNames() {
        assertEquals(Arrays.asList("action", "interstitial", "pause", "resume"),
                new ScriptedHelper(InterstitialState.IMMEDIATE, true).run());
        assertEquals(Arrays.asList("interstitial", "action", "pause", "resume"),
                new ScriptedHelper(InterstitialState.AFTER_SHOW, true).run());
        assertEquals(Arrays.asList("interstitial", "pause", "action", "resume"),
                new ScriptedHelper(InterstitialState.ON_PAUSE, true).run());

        // Resume comes before pause here: the action runs at the resume and the later pause adds
        // nothing, so either event triggers it, but only once.
        ScriptedHelper resumeOnly = new ScriptedHelper(InterstitialState.ON_PAUSE_OR_RESUME, true);
        resumeOnly.show(() -> resumeOnly.events.add("action"));
        resumeOnly.onResumed();
        resumeOnly.onPaused();
        assertEquals(Arrays.asList("interstitial", "action"), resumeOnly.events);

        // This build's helper shows none, so the action runs at once.
        final List<String> started = new ArrayList<>();
        // IntentLauncher holds this helper, so this also covers how screens are started.
        new DisabledInterstitialHelper().show(() -> started.add("action"));
        assertEquals(Arrays.asList("action"), started);
    }

    @Test
    public void audioReceiverKeepsNoPausedItemUnlessAwaitingOne() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // The fields are static and shared by the whole process, so they are reset first.
        InterstitialHelperBase.pausedItem = null;
        InterstitialHelperBase.awaitingPausedItem = false;
        receiver.onReceive(app, new Intent("").putExtra("", AudioPlayer.PlaybackState.Paused.name()));
        assertNull(InterstitialHelperBase.pausedItem);

        // Even while awaiting, a Playing state and a Paused state under the action "other" leave
        // pausedItem null and the wait set.
        InterstitialHelperBase.awaitingPausedItem = true;
        receiver.onReceive(app, new Intent("").putExtra("", AudioPlayer.PlaybackState.Playing.name()));
        receiver.onReceive(app, new Intent("other").putExtra("", AudioPlayer.PlaybackState.Paused.name()));
        assertNull(InterstitialHelperBase.pausedItem);
        assertTrue(InterstitialHelperBase.awaitingPausedItem);
    }
}
