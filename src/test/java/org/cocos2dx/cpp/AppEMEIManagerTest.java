/*
 * Checks that getIMEI returns the saved value while READ_PHONE_STATE is missing and requests that
 * permission, then returns the telephony device id once granted.
 */
package org.cocos2dx.cpp;

import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.TelephonyManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppEMEIManagerTest {

	@Test
	public void getIMEI() {
		var game = Robolectric.setupActivity(Activity.class);
		var emei = new AppEMEIManager(game, 7);
		emei.saveEmei("kept");
		assertEquals("kept", emei.getIMEI());
		// The request is read after the first getIMEI call, so it must carry the constructor's
		// code 7.
		var asked = shadowOf(game).getLastRequestedPermission();
		assertEquals(7, asked.requestCode);
		assertEquals(READ_PHONE_STATE, asked.requestedPermissions[0]);
		// The grant and the device id come before the second call.
		shadowOf(game.getApplication()).grantPermissions(READ_PHONE_STATE);
		shadowOf(game.getSystemService(TelephonyManager.class)).setDeviceId("id");
		assertEquals("id", emei.getIMEI());
	}
}
