/*
 * Turns the extras of a battery status intent into numbers and localized strings: level percent,
 * status, plug source, temperature in the chosen unit, voltage, health and technology. Every
 * getter reads the intent, so one must be given through the two-argument constructor or setIntent
 * first. When the intent's voltage is below 300, getVoltage tries two sysfs files in turn and
 * keeps the first usable one in static fields shared by all instances. getVoltageOnDemandFromFile
 * rereads that file. Once both files have failed, or a later reread fails, the static flag stays
 * set and neither method reads files again.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class BatteryReadableInformation {

	// For voltage HACK
	private static String mVOLTAGE_FILE = "";
	/**
	 * Only getHackedVoltage sets this, and getVoltage clears it only between its two attempts when
	 * it was false on entry, so after a final failure it stays true for the process.
	 */
	private static boolean mVoltageHackFailed = false;
	
	private Context mContext;
	private Intent mIntent;
	
	public BatteryReadableInformation(Context context) {
		mContext = context;
		mIntent = null;
	}
	
	public BatteryReadableInformation(Context context, Intent intent) {
		mContext = context;
		mIntent = intent;
	}
	
	public void setIntent(Intent intent) {
		mIntent = intent;
	}
	
	public int getLevel() {
		// Integer percent: 45 of scale 50 gives 90, and 1 of 3 gives 33. A missing level or a
		// scale of 0 or less gives -1.
		int rawlevel = mIntent.getIntExtra("level", -1);
		int scale = mIntent.getIntExtra("scale", -1);
		int level = -1;
		if (rawlevel >= 0 && scale > 0)
			level = rawlevel * 100 / scale;
		return level;
	}
	
	public int getStatusId() {
		int ret = mIntent.getIntExtra("status", -1);
		// Not charging is folded into discharging here too, so this id matches what getStatus
		// shows.
		if (ret == BatteryManager.BATTERY_STATUS_NOT_CHARGING)
			ret = BatteryManager.BATTERY_STATUS_DISCHARGING;
		return ret;
	}
	
	public String getStatus() {
		int status = mIntent.getIntExtra("status", -1);
		String statusReadable;
		switch (status) {
		case BatteryManager.BATTERY_STATUS_CHARGING:
			statusReadable = mContext.getString(R.string.bat_status_charging);
			break;
		case BatteryManager.BATTERY_STATUS_DISCHARGING:
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			// Not charging is reported as discharging rather than unknown.
			statusReadable = mContext.getString(R.string.bat_status_discharging);
			break;
		case BatteryManager.BATTERY_STATUS_FULL:
			statusReadable = mContext.getString(R.string.bat_status_full);
			break;
		case BatteryManager.BATTERY_STATUS_UNKNOWN:
		default:
			statusReadable = mContext.getString(R.string.bat_status_unknown);
		}
		return statusReadable;
	}

	public String getStatusEx() {
		int plugged = mIntent.getIntExtra("plugged", -1);
		String statusReadableEx = getStatus();
		switch (plugged) {
		// Only AC and USB add a suffix; any other plugged value leaves the plain status.
		case BatteryManager.BATTERY_PLUGGED_AC:
			statusReadableEx += " (" + mContext.getString(R.string.bat_plugged_ac) + ")";
			break;
		case BatteryManager.BATTERY_PLUGGED_USB:
			statusReadableEx += " (" + mContext.getString(R.string.bat_plugged_usb) + ")";
			break;
		}
		return statusReadableEx;
	}
	
	public boolean isPlugged() {
		// The default of 0 makes a missing extra count as unplugged; any positive plug code counts
		// as plugged.
		return (mIntent.getIntExtra("plugged", 0) > 0);
	}
	
	public String getPlugged() {
		int plugged = mIntent.getIntExtra("plugged", -1);
		String pluggedReadable;
		switch (plugged) {
		case BatteryManager.BATTERY_PLUGGED_AC:
			pluggedReadable = mContext.getString(R.string.bat_plugged_ac);
			break;
		case BatteryManager.BATTERY_PLUGGED_USB:
			pluggedReadable = mContext.getString(R.string.bat_plugged_usb);
			break;
		default:
			pluggedReadable = mContext.getString(R.string.bat_unplugged);
		}
		return pluggedReadable;
	}
	
	public String getTemperature() {
		int temp = mIntent.getIntExtra("temperature", -1);
		SharedPreferences sp = PreferenceManager.
				getDefaultSharedPreferences(mContext);		
		// The extra is in tenths of a degree Celsius: 312 gives "31.2 °C", or for Fahrenheit
		// round(561.6) = 562, then 56.2 + 32 = "88.2 °F". Any unit value other than "C" selects
		// Fahrenheit, and a missing extra shows "-0.1 °C".
		return (sp.getString("temperature_units", "C").equals("C")) ?
			(String.valueOf(temp/10.0) + " \u00B0C") :
			(String.valueOf(Math.round((temp*9)/5.0)/10.0 + 32.0) + " \u00B0F");
	}
	
	public String getVoltage() {
		int volt = mIntent.getIntExtra("voltage", -1);
		
		// Readings of 300 or more are used as they are; 3812 is shown as "3.812 V".
		if ((volt < 300) && !mVoltageHackFailed) {
			
			// Try first hack
			volt = getHackedVoltage(volt, "/sys/class/power_supply/battery/batt_vol");
			
			if (mVoltageHackFailed) {
				mVoltageHackFailed = false;
				// volt is still the intent value here, because the failed first attempt returned
				// it unchanged.
				volt = getHackedVoltage(volt, "/sys/class/power_supply/battery/voltage_now");
				if (!mVoltageHackFailed)
					mVOLTAGE_FILE = "/sys/class/power_supply/battery/voltage_now";
			}
			else
				mVOLTAGE_FILE = "/sys/class/power_supply/battery/batt_vol";
		}

		return (String.valueOf(volt/1000.0) + " V");
	}
	
	public String getVoltageOnDemandFromFile(String proposedVoltage) {
		int volt;
		
		if (!mVoltageHackFailed) {
			if (!mVOLTAGE_FILE.equals("")) {
				// Passing 0 makes 0 the failure marker, since a successful read returns a positive
				// value; a failed reread also sets the static flag, which stops later rereads.
				volt = getHackedVoltage(0, mVOLTAGE_FILE);
				if (volt != 0)
					proposedVoltage = String.valueOf(volt/1000.0) + " V";
			}
		}
		return proposedVoltage;
	}
	
	/**
	 * Values above 300000 are divided by 1000, so 3812000 becomes 3812. A value still too large,
	 * zero or below, or no number at all, sets the failure flag and keeps supposedVoltage.
	 */
	private int getHackedVoltage(int supposedVoltage, String systemFile) {
		// Both readers are closed by try-with-resources, and only the first line is read.
		try(FileReader fReader = new FileReader(systemFile);
				BufferedReader bReader = new BufferedReader(fReader)){
			// An empty file makes readLine return null, and Integer.valueOf(null) throws
			// NumberFormatException, which the catch below turns into a failure.
			int voltage = Integer.valueOf(bReader.readLine());
			if(voltage <= 0)
				mVoltageHackFailed = true;
			else{
				if(voltage > 300000){
					voltage /= 1000;
					if(voltage > 300000)
						mVoltageHackFailed = true;
					else
						supposedVoltage = voltage;
				}
				else
					supposedVoltage = voltage;
			}
		}
		catch(FileNotFoundException e){
			mVoltageHackFailed = true;
		}
		catch(IOException | NumberFormatException e){
			mVoltageHackFailed = true;
		}	
		return supposedVoltage;
	}
	
	public String getHealth() {
		// Any health code not listed, including a missing extra, reads as unknown.
		int health = mIntent.getIntExtra("health", -1);
		String healthReadable;
		switch (health){
		case BatteryManager.BATTERY_HEALTH_DEAD:
			healthReadable = mContext.getString(R.string.bat_health_dead);
			break;
		case BatteryManager.BATTERY_HEALTH_GOOD:
			healthReadable = mContext.getString(R.string.bat_health_good);
			break;
		case BatteryManager.BATTERY_HEALTH_OVERHEAT:
			healthReadable = mContext.getString(R.string.bat_health_overheat);
			break;
		case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
			healthReadable = mContext.getString(R.string.bat_health_over_voltage);
			break;
		case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
			healthReadable = mContext.getString(R.string.bat_health_unspecified_failure);
			break;
		case BatteryManager.BATTERY_HEALTH_UNKNOWN:
		default:
			healthReadable = mContext.getString(R.string.bat_health_unknown);
		}
		
		return healthReadable;
	}

	public String getTechnology() {
		// getStringExtra returns null when the extra is absent, so callers may receive null.
		return mIntent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
	}
}
