/*
 * Reuses the about screen and only swaps its main text for the secret text resource.
 */
package ru.EldaDor.CardTrick;

import android.os.Bundle;

public class SecretAboutActivity extends AboutActivity {
	@Override
	protected int getMainTextRes() {
		return R.string.secret_about_text;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	} 
}
