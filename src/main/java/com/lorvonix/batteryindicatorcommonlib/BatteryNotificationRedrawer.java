/*
 * Draws a layered battery icon onto a canvas. The tube is stretched to layer 6's right edge, and
 * energy layers 2 to 5 get their drawables swapped by color and their bounds stretched with the
 * charge level. The constructor rescales the base rectangles from density 1.5 to the device
 * density. The color setters choose an offset added to each base drawable id, so they should be
 * called before draw. draw keeps the last level and charging flag and does nothing unless one of
 * them changed or forceRedraw is set.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.preference.PreferenceManager;

public class BatteryNotificationRedrawer {
	/**
	 * POS_ values index mEnergyCoords only; the icon layer indexes used in draw are separate
	 * literals.
	 */
	protected static final int POS_TUBE = 0;
	protected static final int POS_EN_L1 = 1;
	protected static final int POS_EN_L = 2;
	protected static final int POS_EN_M = 3;
	protected static final int POS_EN_R = 4;
	
	/**
	 * Pixel sizes at density 1.5; every use multiplies by mScale/1.5 and truncates to int.
	 */
	protected static final int RPLUG_WIDTH = 18;
	protected static final int TUBE_OFFSET = 10;
	protected static final int EN_R_RPLUG_OFFSET = 0;
	protected static final int EN_R_WIDTH = 6;
	protected static final int EN_M_R_OFFSET = 3;
	
	/**
	 * Starting at -1 makes the first draw with any real level redraw; a first call with level -1
	 * and charging false is skipped unless forced.
	 */
	private int mLevel = -1;
	private boolean mCharging;

	/**
	 * Each id is an offset added to a _c00 drawable id, so the color variants of each energy piece
	 * are looked up as the ids that follow it.
	 */
	private int mColorLowId;
	private int mColorWarningId;
	private int mColorChargingId;
	private int mColorDischargingId;
	
	private LayerDrawable mIcon;
	private Context mContext;
	private Resources mResources;
	private SharedPreferences mPreferences;
	private float mScale;
	
	/**
	 * Base rectangles at density 1.5; they are rescaled in place once per instance by the
	 * constructor.
	 */
	protected Rect[] mEnergyCoords = {
			new Rect(6, 0, 83, 60), //TUBE
			new Rect(9, 8, 14, 52), //EN_L1
			new Rect(8, 2, 12, 58), //EN_L
			new Rect(12, 0, 15, 58), //EN_M
			new Rect(8, 2, 14, 58) //EN_R
	};
	
	public BatteryNotificationRedrawer(Context context, LayerDrawable icon){
		mIcon = icon;
		mContext = context;
		mResources = mContext.getResources();
		mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		mScale = mContext.getResources().getDisplayMetrics().density;
		
		// Scale coordinates relative to a density of 1.5
		for (Rect r: mEnergyCoords) {
			// Compound assignment truncates each edge to int. At density 3.0, (6,0,83,60) becomes
			// (12,0,166,120); at 1.0, 83 becomes 55.
			r.bottom *= mScale / 1.5;
			r.top *= mScale / 1.5;
			r.left *= mScale / 1.5;
			r.right *= mScale / 1.5;
		}
	}

	public void setColorLowId(int id) {
		mColorLowId = id;
	}
	
	public void setColorWarningId(int id) {
		mColorWarningId = id;
	}

	public void setColorChargingId(int id) {
		mColorChargingId = id;
	}
	
	public void setColorDischargingId(int id) {
		mColorDischargingId = id;
	}
	
	public void draw(Canvas canvas, int level, boolean charging, boolean forceRedraw){
		// Redraw only when forced or when level or charging state changed
		boolean needRedraw = (forceRedraw || level != mLevel || charging != mCharging);
		
		if(needRedraw){
			
			mLevel = level;
			mCharging = charging;
			
			BitmapDrawable layer;
			// Layer 6's bounds are only read here; its right edge sets both the tube's end and the
			// top of the energy range.
			layer = (BitmapDrawable)mIcon.getDrawable(6);
			Rect rPlugBounds = layer.getBounds();
			
			// currentPos maps level 1 to minPos and level 100 to maxPos linearly. At density 1.5
			// with a right edge of 100: maxPos = 82, minPos = 8, and level 50 gives 8 +
			// (int)(74/99.0*49) = 8 + 36 = 44.
			int maxPos = rPlugBounds.right - (int)(RPLUG_WIDTH*mScale/1.5) - (int)(EN_R_RPLUG_OFFSET*mScale/1.5);
			int minPos = mEnergyCoords[POS_EN_R].left;
			int currentPos = minPos + (int)(((maxPos) - minPos)/99.0*(mLevel-1));
			layer = (BitmapDrawable)mIcon.getDrawable(POS_TUBE);
			// The tube ends TUBE_OFFSET scaled pixels short of layer 6's right edge.
			layer.setBounds(mEnergyCoords[POS_TUBE].left, mEnergyCoords[POS_TUBE].top,
					rPlugBounds.right - (int)(TUBE_OFFSET*mScale/1.5), mEnergyCoords[POS_TUBE].bottom);

			//Change image of energy scale, depending of charging and level status
			// (energy layers of the icon are at indexes 2..5)
			if(mCharging){
				// Charging picks the charging color at every level; the thresholds below apply
				// only when not charging.
				mIcon.setDrawableByLayerId(mIcon.getId(2), mResources.getDrawable(R.drawable.stat_bat_en_l1_c00 + mColorChargingId));
				mIcon.setDrawableByLayerId(mIcon.getId(3), mResources.getDrawable(R.drawable.stat_bat_en_l_c00 + mColorChargingId));
				mIcon.setDrawableByLayerId(mIcon.getId(4), mResources.getDrawable(R.drawable.stat_bat_en_m_c00 + mColorChargingId));
				mIcon.setDrawableByLayerId(mIcon.getId(5), mResources.getDrawable(R.drawable.stat_bat_en_r_c00 + mColorChargingId));
			}
			else
				if(mLevel <= mPreferences.getInt("level_low", 15)){
					mIcon.setDrawableByLayerId(mIcon.getId(2), mResources.getDrawable(R.drawable.stat_bat_en_l1_c00 + mColorLowId));
					mIcon.setDrawableByLayerId(mIcon.getId(3), mResources.getDrawable(R.drawable.stat_bat_en_l_c00 + mColorLowId));
					mIcon.setDrawableByLayerId(mIcon.getId(4), mResources.getDrawable(R.drawable.stat_bat_en_m_c00 + mColorLowId));
					mIcon.setDrawableByLayerId(mIcon.getId(5), mResources.getDrawable(R.drawable.stat_bat_en_r_c00 + mColorLowId));
				}
				else
					if(mLevel <= mPreferences.getInt("level_warning", 30)){
						mIcon.setDrawableByLayerId(mIcon.getId(2), mResources.getDrawable(R.drawable.stat_bat_en_l1_c00 + mColorWarningId));
						mIcon.setDrawableByLayerId(mIcon.getId(3), mResources.getDrawable(R.drawable.stat_bat_en_l_c00 + mColorWarningId));
						mIcon.setDrawableByLayerId(mIcon.getId(4), mResources.getDrawable(R.drawable.stat_bat_en_m_c00 + mColorWarningId));
						mIcon.setDrawableByLayerId(mIcon.getId(5), mResources.getDrawable(R.drawable.stat_bat_en_r_c00 + mColorWarningId));
					}
					else {
						mIcon.setDrawableByLayerId(mIcon.getId(2), mResources.getDrawable(R.drawable.stat_bat_en_l1_c00 + mColorDischargingId));
						mIcon.setDrawableByLayerId(mIcon.getId(3), mResources.getDrawable(R.drawable.stat_bat_en_l_c00 + mColorDischargingId));
						mIcon.setDrawableByLayerId(mIcon.getId(4), mResources.getDrawable(R.drawable.stat_bat_en_m_c00 + mColorDischargingId));
						mIcon.setDrawableByLayerId(mIcon.getId(5), mResources.getDrawable(R.drawable.stat_bat_en_r_c00 + mColorDischargingId));
					}

			layer = (BitmapDrawable)mIcon.getDrawable(2);
			// Layer 2 shows only at level 0, and layers 3 to 5 only at level 1 or more, so the
			// empty and filled pieces never show together; a negative level hides all four.
			if (mLevel == 0) {
				layer.setBounds(mEnergyCoords[POS_EN_L1].left, mEnergyCoords[POS_EN_L1].top,
						mEnergyCoords[POS_EN_L1].right, mEnergyCoords[POS_EN_L1].bottom);
				layer.setAlpha(0xFF);
			}
			else
				layer.setAlpha(0);

			layer = (BitmapDrawable)mIcon.getDrawable(3);
			if(mLevel >= 1){
				layer.setBounds(mEnergyCoords[POS_EN_L].left , mEnergyCoords[POS_EN_L].top,
						mEnergyCoords[POS_EN_L].right, mEnergyCoords[POS_EN_L].bottom);
				layer.setAlpha(0xFF);
			}
			else
				layer.setAlpha(0);

			layer = (BitmapDrawable)mIcon.getDrawable(4);
			if(mLevel >= 1){
				// The middle piece ends EN_M_R_OFFSET past currentPos, overlapping the right cap
				// that starts at currentPos.
				layer.setBounds(mEnergyCoords[POS_EN_M].left, mEnergyCoords[POS_EN_M].top,
						currentPos+(int)(EN_M_R_OFFSET*mScale/1.5), mEnergyCoords[POS_EN_M].bottom);
				layer.setAlpha(0xFF);
			}
			else
				layer.setAlpha(0);

			// Repeat tiling makes the middle bitmap fill its stretched width by repetition; it is
			// set on layer 4 whether or not it is visible.
			layer.setTileModeX(Shader.TileMode.REPEAT);

			layer = (BitmapDrawable)mIcon.getDrawable(5);
			if(mLevel >= 1){
				// The right cap keeps a fixed scaled width of EN_R_WIDTH and moves with
				// currentPos.
				layer.setBounds(currentPos, mEnergyCoords[POS_EN_R].top,
						currentPos+(int)(EN_R_WIDTH*mScale/1.5), mEnergyCoords[POS_EN_R].bottom);
				layer.setAlpha(0xFF);
			}
			else
				layer.setAlpha(0);
			
			// Clearing to transparent first stops pixels of a previous, longer bar from staying
			// under the new icon.
			canvas.drawColor(Color.argb(0, 0, 0, 0), PorterDuff.Mode.CLEAR);
			mIcon.draw(canvas);
		}
	}
}
