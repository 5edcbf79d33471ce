/*
 * Tests how BatteryReadableInformation reads a battery intent: level against scale, status and
 * plug names, and the voltage read from a file.
 */
package com.lorvonix.batteryindicatorcommonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.BatteryManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BatteryReadableInformationTest {

	private static BatteryReadableInformation info(Intent intent) {
		return new BatteryReadableInformation(RuntimeEnvironment.getApplication(), intent);
	}

	@Test
	public void levelIsAPercentOfTheScale() {
		// 45 of a scale of 50 is 90 %; with no scale extra the level comes out as -1.
		assertEquals(90, info(new Intent().putExtra("level", 45).putExtra("scale", 50)).getLevel());
		assertEquals(-1, info(new Intent().putExtra("level", 45)).getLevel());
	}

	@Test
	public void notChargingCountsAsDischarging() {
		BatteryReadableInformation info = info(new Intent()
				.putExtra("status", BatteryManager.BATTERY_STATUS_NOT_CHARGING));
		// A not-charging status is reported as discharging, its id included.
		assertEquals(BatteryManager.BATTERY_STATUS_DISCHARGING, info.getStatusId());
		assertEquals("Discharging", info.getStatusEx());
		assertFalse(info.isPlugged());
	}

	@Test
	public void fullOnUsbNamesThePlug() {
		assertEquals("Full (USB)", info(new Intent()
				.putExtra("status", BatteryManager.BATTERY_STATUS_FULL)
				.putExtra("plugged", BatteryManager.BATTERY_PLUGGED_USB)).getStatusEx());
	}

	@Test
	public void anEmptyVoltageFileKeepsTheProposedVoltage() throws Exception {
		File empty = File.createTempFile("batt_vol", null);
		empty.deleteOnExit();
		// The sysfs paths can't be written here, so the remembered file is pointed at an empty one.
		ReflectionHelpers.setStaticField(BatteryReadableInformation.class, "mVOLTAGE_FILE", empty.getPath());
		ReflectionHelpers.setStaticField(BatteryReadableInformation.class, "mVoltageHackFailed", false);
		try {
			// The file holds no text, so the value passed in comes back unchanged.
			assertEquals("3.812 V", info(new Intent()).getVoltageOnDemandFromFile("3.812 V"));
		} finally {
			// In finally, so the static field is reset even when the assertion fails and the temp
			// path can't reach later tests.
			ReflectionHelpers.setStaticField(BatteryReadableInformation.class, "mVOLTAGE_FILE", "");
		}
	}
}
