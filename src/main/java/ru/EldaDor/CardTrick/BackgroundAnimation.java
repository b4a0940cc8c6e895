/*
 * Each run adds a random card image at a random spot, fades it, schedules its removal and posts
 * itself again DELAY ms later; start and stop only post or cancel that next run.
 */
package ru.EldaDor.CardTrick;

import android.app.Activity;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * While it runs, fades random card images in and out behind the other views of the layout.
 */
public class BackgroundAnimation implements Runnable {
	// Time between two new images, in milliseconds.
	static final int DELAY = 1000;
	private final RelativeLayout layout;
	private final Activity activity;
	private final Handler handler = new Handler();

	public BackgroundAnimation(RelativeLayout layout, Activity activity){
		this.layout = layout;
		this.activity = activity;
	}

	public void start(){
		handler.removeCallbacks(this);
		handler.postDelayed(this, DELAY);
	}

	public void stop(){
		handler.removeCallbacks(this);
	}

	public void pause(){
		stop();
	}

	public void resume(){
		start();
	}

	@Override
	public void run(){
		final ImageView img = new ImageView(activity);
		img.setImageResource(Tools.getCardImage(Tools.random.nextInt(Tools.CARDALLCOUNT)));
		// A quarter of the layout width in a 3:4 shape: a 400 px wide layout gives 100 by 133.
		int w = layout.getWidth()/4, h = w*4/3;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
		// nextInt needs a positive bound, so an unmeasured layout, or one shorter than the image,
		// gives a margin of 0.
		lp.leftMargin = Tools.random.nextInt(Math.max(1, layout.getWidth()-w));
		lp.topMargin = Tools.random.nextInt(Math.max(1, layout.getHeight()-h));
		layout.addView(img, 0, lp);
		Animation a = AnimationUtils.loadAnimation(activity, R.anim.alpha);
		img.startAnimation(a);
		// This removal is a separate runnable, so stop leaves it pending and images already shown
		// still disappear when their fade ends.
		handler.postDelayed(() -> layout.removeView(img), a.computeDurationHint());
		handler.postDelayed(this, DELAY);
	}
}
