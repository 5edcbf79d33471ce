package com.lorvonix.batteryindicatorcommonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryReadableInformationTest {

	private static BatteryReadableInformation info(Intent intent) {
		return new BatteryReadableInformation(RuntimeEnvironment.getApplication(), intent);
	}

	@Test
	public void levelIsAPercentOfTheScale() {
		assertEquals(90, info(new Intent().putExtra("level", 45).putExtra("scale", 50)).getLevel());
		assertEquals(-1, info(new Intent().putExtra("level", 45)).getLevel());
	}

	@Test
	public void notChargingCountsAsDischarging() {
		BatteryReadableInformation info = info(new Intent()
				.putExtra("status", BatteryManager.BATTERY_STATUS_NOT_CHARGING));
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
}
