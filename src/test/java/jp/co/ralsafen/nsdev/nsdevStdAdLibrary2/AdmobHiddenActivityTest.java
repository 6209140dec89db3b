/*
 * Robolectric tests for the ad-hiding screen, started with the same extras a menu passes. The
 * first test runs without a reward and cancels, and checks that ads stay on. The second sets the
 * RewardedAd test reward, presses OK, and expects RESULT_OK with ads hidden.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdmobHiddenActivityTest {

	@After
	public void tearDown() {
		// The test reward is a static switch, so it is turned off after each test to keep the next
		// one clean.
		RewardedAd.setTestReward(false);
	}

	// The extras of PgCommonMenu.show_AdHidden (its R ids are the same in this package's R).
	private AdmobHiddenActivity start(Context ct) {
		Intent intent = new Intent(ct, AdmobHiddenActivity.class);
		intent.putExtra("bAdvDebugFlag", Boolean.FALSE);
		intent.putExtra("iAdvTimer_millisec", 1000);
		intent.putExtra("iAdHiddenStyleNo", 1);
		intent.putExtra("iAdHidden_admob_Banner_ID", R.string.admob_id);
		intent.putExtra("sAdHidden_admob_id_rw_list", ct.getResources().getStringArray(R.array.adhidden_admob_id_rw_list));
		// setup drives the activity through create, start and resume.
		return Robolectric.buildActivity(AdmobHiddenActivity.class, intent).setup().get();
	}

	@Test
	public void noReward_adsStayShown() {
		Context ct = RuntimeEnvironment.getApplication();
		AdmobHiddenActivity a = start(ct);
		a.findViewById(R.id.nsdev_btn_adhidden_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Without the test reward, OK leaves the screen open.
		assertFalse(a.isFinishing());

		a.findViewById(R.id.nsdev_btn_adhidden_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		// Robolectric gives each test a fresh application, so the rewarded count is still 0 here.
		assertFalse(nsdev_AdView.isHiddenAdv(ct).bAdHidden);
	}

	@Test
	public void reward_hidesAds() {
		Context ct = RuntimeEnvironment.getApplication();
		RewardedAd.setTestReward(true);
		AdmobHiddenActivity a = start(ct);
		a.findViewById(R.id.nsdev_btn_adhidden_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// One reward reaches the default threshold of 1.
		assertTrue(nsdev_AdView.isHiddenAdv(ct).bAdHidden);
	}
}
