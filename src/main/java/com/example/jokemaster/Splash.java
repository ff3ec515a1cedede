/*
 * Shows the splash layout without a title bar while a background thread waits up to _splashTime
 * milliseconds in 100 ms steps. The thread then finishes this activity and starts MainActivity
 * with a fade transition.
 */
package com.example.jokemaster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class Splash extends Activity {
	protected boolean _active = true;
	protected int _splashTime = 4000;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		Thread splashTread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					// With 4000 ms this takes 40 sleeps. Setting _active to false stops waited
					// from growing and ends the loop.
					while(_active && (waited < _splashTime)) {
						sleep(100);
						if(_active) {
							waited += 100;
						}
					}
				} catch(InterruptedException e) {
				} finally {
					// This runs in finally, so MainActivity opens after a timeout and also after
					// an interruption.
					finish();
					Intent intent = new Intent(Splash.this, MainActivity.class);
					startActivity(intent);
					Splash.this.overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
			}
		};
		
		splashTread.start();
	}
}
