/*
 * Measures heart rate from the camera. A Preview passes frames to an HRListener, and this activity
 * reads and resets that listener's fields: red average, finger flag, interval sum and counters. A
 * 100 ms timer posts to the handler h on the UI thread. The handler scrolls a 50-point chart of
 * the red value and tints the signal label. It also starts a 500 ms countdown timer when a finger
 * appears and stops it when the finger leaves. Each time the countdown's 15-second window reaches
 * zero, it turns the summed beat intervals into a BPM reading that can be saved to
 * HistoryActivity.
 */
package com.pribetix.heartrateppf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.pribetix.heartrateppf.Adapters.HRGarph;
import com.pribetix.heartrateppf.BLL.HRListener;
import com.pribetix.heartrateppf.Hardware.Preview;
import com.pribetix.heartrateppf.Utils.Formatter;
import com.pribetix.heartrateppf.Utils.SoundManager;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class HeartRateActivity extends Activity {

	/**
	 * Its mFinished flag is the start/stop state: true means stopped, and onClickStartStop toggles
	 * it.
	 */
	Preview cameraPreview;
	private ImageButton btnStartStop;
	private TextView tvTimeLeft, tvSignal, heartRateBPM, tvHeart, tvTitle,
			tvCreatedBy;
	private AudioManager audio;
	/**
	 * timer drives the 100 ms chart ticks; timer2 drives the 500 ms countdown and runs only while
	 * a finger is detected. A cancelled java.util.Timer cannot be scheduled again, so every
	 * restart builds a new Timer.
	 */
	private Timer timer, timer2;
	/**
	 * Created in onCreate, acquired in every onResume and released in every onPause, so the two
	 * calls stay paired.
	 */
	private static PowerManager.WakeLock wakeLock = null;
	private HRListener mHrListener;
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	/**
	 * X coordinate of the next chart point; it starts at 50 because initGraphWithValues already
	 * used x values 0 to 49.
	 */
	int graphCounter = 50;
	public ArrayList<Integer> graphValues1 = new ArrayList<Integer>();
	private AdView adView;

	// // graph stuff
	GraphicalView HRChartView;
	XYSeriesRenderer renderer;
	XYSeries HRCurrentSeries;

	XYMultipleSeriesDataset HRDataset = new XYMultipleSeriesDataset();
	XYMultipleSeriesRenderer HeartRateRenderer = new XYMultipleSeriesRenderer();
	final Random myRandom = new Random();

	/**
	 * starttime2 marks the start of the countdown and is reset each time timer2 is scheduled, so
	 * the 15-second windows are measured from finger contact.
	 */
	private long starttime = 0, starttime2 = 0;
	/**
	 * Number of points added to the series so far; starting at 50 makes the very first tick
	 * already remove the oldest point.
	 */
	int elements = 50;
	private HRGarph hrGraph = new HRGarph();
	/**
	 * Becomes false in the first onPause, so onResume resets the measurement only when the user
	 * comes back, not on the first launch.
	 */
	private boolean firstTimeRun = true;
	/**
	 * Lets the reading be computed once per window, because the 500 ms task sees s == 0 on two
	 * consecutive runs.
	 */
	private boolean toShowHR = true;
	private boolean showGraph = true;
	/**
	 * True while timer2 is not running; the handler uses it to schedule the countdown only once
	 * per finger contact.
	 */
	private boolean timer2Off = true;
	private boolean playButtonSound = true;
	/**
	 * Last computed BPM, or 0 when too few intervals were collected; onClickSaveToHistory sends it
	 * to the history screen.
	 */
	private double bpm2 = 0;
	private String currentUser = "Anonymous";

	// Timer task every 100ms
	class firstTask extends TimerTask {
		@Override
		public void run() {
			// Timer threads must not touch views, so the tick is forwarded to the handler h, which
			// runs on the UI thread that created the activity.
			h.sendEmptyMessage(0);
		}
	}

	// Timer task every 500ms: countdown and heart rate result
	class secondTask extends TimerTask {

		@Override
		public void run() {
			// The countdown text and BPM label are views, so the work is posted to the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					// (sec % 60) % 15 equals sec % 15, so s counts 14 down to 0 and then wraps.
					// Example: 37 s elapsed gives m = 7 and s = 7; 15 s elapsed gives s = 14
					// again.
					int sec = (int) ((System.currentTimeMillis() - starttime2) / 1000);
					int m = (sec % 60) % 15;
					int s = 14 - m;
					// The listener is told how many seconds are left in the current window.
					mHrListener.currentSec = s;

					// --- CHANGE-COLOR ---
					SpannableString s1 = new SpannableString(
							getString(R.string.main_TimeLeft) + " " + s
									+ getString(R.string.main_TimeLeftUnits));

					// The red span ends one character later when s has two digits. For s = 12, s /
					// 10 is 1 and the end is 14; for s = 7 the end is 13.
					s1.setSpan(new ForegroundColorSpan(Color.RED), 10,
							(13 + s / 10), 0);

					tvTimeLeft.setText(s1, TextView.BufferType.SPANNABLE);

					if (s > 0) {
						toShowHR = true;
					}
					if ((s == 0) && (toShowHR)) {
						// compute current HR
						bpm2 = 0.0f;
						// At least six intervals are needed. The average interval av gives 60 / av
						// BPM; for example, an average of 0.8 gives 75.
						if (mHrListener.secondHRCounter > 5) {
							double av = mHrListener.sumOfTimeBetweenRR
									/ mHrListener.secondHRCounter;
							bpm2 = 1 / av * 60.0f;
						} else {
							// Too few intervals: bpm2 stays 0 and the label shows "00 BPM".
							Toast.makeText(getApplicationContext(),
									getString(R.string.main_MusureErr),
									Toast.LENGTH_LONG).show();
						}
						// init values
						mHrListener.sumOfTimeBetweenRR = 0.0f;
						mHrListener.secondHRCounter = 0;

						String charSeq = "00";
						if (bpm2 > 0) {
							charSeq = Integer.toString(Formatter
									.RoundNumInt(bpm2));
						}
						heartRateBPM.setText(charSeq + " BPM");
						mHrListener.beatsCounter = 0;
						toShowHR = false;
					}
				}
			});
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		audio = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);

		setContentView(R.layout.main);
		
		adView = (AdView) this.findViewById(R.id.adView);
	    adView.loadAd(new AdRequest());
		
		PowerManager pm = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen on at full brightness during a measurement; it is only
		// created here.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
				"DoNotDimScreen");

		btnStartStop = (ImageButton) findViewById(R.id.btnStart);
		tvTimeLeft = (TextView) findViewById(R.id.timeLeft);
		tvSignal = (TextView) findViewById(R.id.tvSignal);
		heartRateBPM = (TextView) findViewById(R.id.heartRateBPM);
		tvHeart = (TextView) findViewById(R.id.tvHeart);
		tvTitle = (TextView) findViewById(R.id.textView1);
		tvCreatedBy = (TextView) findViewById(R.id.tvCreatedBy);
				
		// Loading font-family
		Typeface font = Typeface.createFromAsset( getAssets(), "ERASBD.TTF" );
		tvTitle.setTypeface(font);
		tvCreatedBy.setTypeface(font);
		tvTimeLeft.setTypeface(font);
		heartRateBPM.setTypeface(font);
		
		// --------------------------------------------------------------------
		// --- Graph
		// --------------------------------------------------------------------
		HeartRateRenderer.setAxisTitleTextSize(16);
		HeartRateRenderer.setChartTitleTextSize(20);
		HeartRateRenderer.setLabelsTextSize(15);
		HeartRateRenderer.setLegendTextSize(15);
		HeartRateRenderer.setBackgroundColor(Color.TRANSPARENT);

		// Disable Axis lines
		HeartRateRenderer.setShowAxes(false);
		HeartRateRenderer.setShowGrid(false);
		HeartRateRenderer.setShowLabels(false);
		HeartRateRenderer.setShowLegend(false);

		// Look of the sides
		// (High, Left, Bottom, Right)
		int[] margins = { 0, 0, 0, 0 };
		HeartRateRenderer.setMargins(margins);

		HeartRateRenderer.setAxesColor(Color.GREEN);
		HeartRateRenderer.setZoomEnabled(false, false);
		HeartRateRenderer.setPanEnabled(false, false);
		HeartRateRenderer.setClickEnabled(false);

		// Init the title of the graph
		HeartRateRenderer.setChartTitle("Heart Rate");
		// One untitled series. HRCurrentSeries keeps a reference so the handler can append to it
		// and remove from it.
		String seriesTitle = "";
		XYSeries series = new XYSeries(seriesTitle);
		HRDataset.addSeries(series);
		HRCurrentSeries = series;
		// Initialize values of the graph
		initGraphWithValues();
		// Get the hight of the phone to init the height of the graph
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Screen height in pixels sizes both the line width and the chart height below.
		int height = displaymetrics.heightPixels;

		// Set each line in the graph
		renderer = new XYSeriesRenderer();
		renderer.setColor(Color.RED);
		// The line width is height / 160 passed through Formatter.RoundNumUP; an 800 px screen
		// gives 5.0 before rounding.
		renderer.setLineWidth(Formatter.RoundNumUP(height/160.0));
        
		HeartRateRenderer.addSeriesRenderer(renderer);
		
		// Put the chart in the chartView
		HRChartView = ChartFactory.getLineChartView(this, HRDataset,
				HeartRateRenderer);
		// Set height and width of the graph
		ViewGroup.LayoutParams chartParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT , (int) (height/6.6667));
		
		// addContentView places the chart over the inflated layout instead of inside it.
		this.addContentView(HRChartView, chartParams);
		// --- End Graph ---
		
		// ----- SOUNDS ------
		// Load the sounds
		SoundManager.getInstance();
		SoundManager.initSounds(this);
		SoundManager.loadSounds();
				
		mHrListener = new HRListener(this, hrGraph, tvHeart);
		// The listener gets the graph adapter and the heart view; the Preview gets the listener it
		// reports frames to.
		cameraPreview = new Preview(this, mHrListener);

		surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);

		surfaceHolder = surfaceView.getHolder();
		// The Preview is registered as the surface callback, so it is notified when the surface is
		// created, changed and destroyed.
		surfaceHolder.addCallback(cameraPreview);
		// Camera previews on older Android versions require push-buffer surfaces.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		starttime = System.currentTimeMillis();
		timer = new Timer();
		// Ticks start at once, so the chart scrolls and the finger check runs even before the
		// start button is pressed.
		timer.schedule(new firstTask(), 0, 100);

		// timer2 is created but not scheduled, so the cancel calls in onPause and onClickStartStop
		// have an object before any finger is seen.
		timer2 = new Timer();
		
	}

	/**
	 * Fills x values 0 to 49 with y = 200, so the chart is full width from the start and lines up
	 * with graphCounter and elements starting at 50.
	 */
	public void initGraphWithValues() {

		// init values to the graph
		for (int num = 0; num < 50; num++) {
			int r = 200;
			this.HRCurrentSeries.add(num, r);
		}

	}

	/**
	 * The volume keys change the music stream directly, and returning true consumes them; all
	 * other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// Raise the volume
			this.audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI);
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// Lower the volume
			this.audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	// --- menu ---
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Settings and history are started for a result, so coming back goes through
		// onActivityResult and then onResume.
		switch (item.getItemId()) {

		case R.id.settings:

			Intent intentSettings = new Intent(this, Preferences.class);
			startActivityForResult(intentSettings, 0);

			break;

		case R.id.hisory:
			Intent intentHistory = new Intent(this, HistoryActivity.class);
			intentHistory.putExtra("avgHR", "-1");
			intentHistory.putExtra("username", currentUser);
			startActivityForResult(intentHistory, 0);

			break;

		case R.id.profile:
			Toast.makeText(getApplicationContext(),
					"Not available in this version!", Toast.LENGTH_SHORT)
					.show();
			break;

		case R.id.instructions:
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.custom_dialog);
			dialog.setTitle(R.string.instructionsTitle);
			dialog.setCancelable(true);

			// set up button
			Button button = (Button) dialog.findViewById(R.id.Button01);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					dialog.dismiss();
				}
			});
			// now that the dialog is set up, it's time to show it
			dialog.show();

			break;

		case R.id.graph:
			Toast.makeText(getApplicationContext(),
					"Not available in this version!", Toast.LENGTH_SHORT).show();
			break;
		}
		// Every item, including any unmatched id, is reported as handled.
		return true;

	}
	
	// --- Buttons ---
	
	public void onClickSaveToHistory(View v) {

		// Play button sound
		if (playButtonSound) {
			SoundManager.playSound(2, 1f);
		}

		// The last reading bpm2 is passed to the history screen after Formatter rounding, together
		// with the current user.
		Intent intent = new Intent(v.getContext(), HistoryActivity.class);
		intent.putExtra("avgHR", Formatter.roundOneDecimals(Formatter
				.RoundNumDouble(bpm2)));
		intent.putExtra("username", currentUser);
		startActivityForResult(intent, 0);
	}

	public void onClickStartStop(View v) {

		// Starting needs a new Timer and a new starttime; stopping also sets timer2Off so the next
		// finger contact schedules a fresh countdown.
		if (cameraPreview.mFinished) {

			cameraPreview.mFinished = false;
			btnStartStop.setImageResource(R.drawable.stop);
			cameraPreview.setFlashOn();
			
			starttime = System.currentTimeMillis();
			timer = new Timer();
			timer.schedule(new firstTask(), 0, 100);
		} else {

			cameraPreview.mFinished = true;
			btnStartStop.setImageResource(R.drawable.start);
			cameraPreview.setFlashOff();

			timer.cancel();
			timer2.cancel(); // for slow measure time
			timer2Off = true;

			// remove color from is hand
			tvSignal.setTextColor(Color.GRAY);
		}
		// Play button sound
		if (playButtonSound) {
			SoundManager.playSound(2, 1f);
		}
	}

	/**
	 * Runs once per 100 ms tick on the UI thread; it draws the chart, colors the signal label and
	 * manages timer2.
	 */
	final Handler h = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			// Does the draw in the Graph
			if (showGraph) {

				// elements is never decremented, so once it passes 50 every tick removes the
				// oldest point and the series stays a scrolling 50-point window.
				graphCounter++;
				HRCurrentSeries.add(graphCounter,Formatter.roundTwoDecimals(mHrListener.avgRedValue));
				elements++;
				if (elements > 50) {
					HRCurrentSeries.remove(0);
				}
				if (HRChartView != null) {
					HRChartView.repaint();
				}
			}
			// mHrListener.getFrameWithFinger() - the finger in this moment in the camera.
			// graphCounter % 10 == 0 - true once every 10 ticks
			if (mHrListener.getFrameWithFinger() && graphCounter % 10 == 0) {
				// color in the red heart
				if (mHrListener.avgRedValue > 140.0f
						&& mHrListener.avgRedValue < 180.0f) {
					tvSignal.setTextColor(Color.RED);
				} else if (mHrListener.avgRedValue >= 180.0f
						&& mHrListener.avgRedValue < 220.0f) {
					tvSignal.setTextColor(Color.YELLOW);
				} else if (mHrListener.avgRedValue >= 220.0f) {
					tvSignal.setTextColor(Color.GREEN);
				} else {
					tvSignal.setTextColor(Color.GRAY);
				}
			}

			// ----- timer2 for slow measure time --------
			if (mHrListener.getFrameWithFinger()) {

				if (timer2Off) {
					mHrListener.sumOfTimeBetweenRR = 0.0f;
					mHrListener.secondHRCounter = 0;
					mHrListener.beatsCounter = 0;
					mHrListener.firstUse = true;

					starttime2 = System.currentTimeMillis();

					timer2 = new Timer();
					timer2.schedule(new secondTask(), 0, 500);
					timer2Off = false;
				}

			} else {

				if (!timer2Off) {
					timer2.cancel();
					timer2.purge();
					timer2Off = true;
					tvSignal.setTextColor(Color.GRAY);
				}

			}

			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	// ------ ONFUNC ------

	@Override
	public void onResume() {
		super.onResume();

		// Coming back from another screen clears the graph buffers, cancels both timers and shows
		// the stopped state. The 100 ms ticks resume only when start is pressed again.
		if (!firstTimeRun) {
			hrGraph.graphValues1.clear();
			hrGraph.graphValues2.clear();

			timer.cancel();
			timer.purge();
			timer2.cancel();
			timer2.purge();
			timer2Off = true;

			// stop the camera :(
			btnStartStop.setImageResource(R.drawable.start);
			tvSignal.setTextColor(Color.GRAY);
			cameraPreview.startFlash = false;
			cameraPreview.mFinished = true;
			mHrListener.firstUse = true;
			
			// reset ads
		    if (adView != null) {
		    	adView.loadAd(new AdRequest());
		    }
		}
		// Read configurations
		getPreferences();
		wakeLock.acquire();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Both timers stop here, so no ticks reach the handler while the activity is paused.
		wakeLock.release();
		timer.cancel();
		timer.purge();
		timer2.cancel();
		timer2.purge();

		firstTimeRun = false;
	}
	
	
	 @Override
	 protected void onDestroy() {
		 super.onDestroy();
		 
		 SoundManager.cleanup();
		 
		 // clear and cancel Ads
		 if (adView != null) {
	    		adView.removeAllViews();
		        adView.destroy();
		    }
	 }

	private void getPreferences() {

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		// Keys and defaults: graph on, sensitivity "1.2", color "red", both sounds on.
		// Double.parseDouble throws on a stored sensitivity that is not a number.
		this.showGraph = settings.getBoolean("checkboxGraph", true);
		String peaksLengthSens = settings.getString("peaksLengthSens", "1.2");
		String colorGraph = settings.getString("colorGraph", "red");
		this.mHrListener.playSound = settings.getBoolean("checkboxSound",
				true);
		this.playButtonSound = settings.getBoolean("checkboxSound2", true);

		this.mHrListener.detectValue = Double.parseDouble(peaksLengthSens);

		// Any unrecognized color name falls back to yellow, and "pink" maps to magenta.
		if (colorGraph.equals("red")) {
			renderer.setColor(Color.RED);
		} else if (colorGraph.equals("white")) {
			renderer.setColor(Color.WHITE);
		} else if (colorGraph.equals("blue")) {
			renderer.setColor(Color.BLUE);
		} else if (colorGraph.equals("green")) {
			renderer.setColor(Color.GREEN);
		} else if (colorGraph.equals("pink")) {
			renderer.setColor(Color.MAGENTA);
		} else {
			renderer.setColor(Color.YELLOW);
		}

	}

	// when return user from history page
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK result carries a profile name that becomes the user for later history views
		// and saves.
		super.onActivityResult(requestCode, resultCode, data);

		// if user change profile change the current username
		if (resultCode == RESULT_OK) {
			String username = data.getStringExtra("profileName");
			currentUser = username;
		}
	}

}
