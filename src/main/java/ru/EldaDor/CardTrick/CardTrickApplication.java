/*
 * ACRA.init runs before Tools.Init, so an exception during Tools setup already reaches ACRA's
 * crash handler.
 */
package ru.EldaDor.CardTrick;

import android.app.Application;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 * Runs before every screen. ACRA has no report sender: its reports stay in the app's files.
 */
@ReportsCrashes(formKey = "")
public class CardTrickApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ACRA.init(this);
		Tools.Init(this);
	}
}
