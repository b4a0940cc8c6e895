/*
 * Shows a text screen whose body comes from the overridable getMainTextRes, with a Rate button
 * that sends a view intent for this package's market URI and a Back button that finishes the
 * activity.
 */
package ru.EldaDor.CardTrick;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The About screen: Rate opens this app's page in the app store, Back closes the screen.
 */
public class AboutActivity extends Activity {
	/**
	 * The text that text_main shows.
	 */
	protected int getMainTextRes() {
		return R.string.about_text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		((TextView)findViewById(R.id.text_main)).setText(getMainTextRes());
		findViewById(R.id.okButton).setOnClickListener(v -> {
			try{
				// Without an app for the market scheme this throws ActivityNotFoundException; the
				// catch shows a toast and leaves the screen open.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName())));
			}catch(ActivityNotFoundException e){
				Toast.makeText(this, R.string.market_not_found, Toast.LENGTH_SHORT).show();
			}
		});
		findViewById(R.id.cancelButton).setOnClickListener(v -> finish());
	}
}
