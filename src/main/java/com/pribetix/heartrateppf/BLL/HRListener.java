/*
 * Estimates heartbeats from camera frames. The caller sets mYUVData, mRGBData, mImageWidth and
 * mImageHeight, then calls ImageProcessing for each frame. That call decodes YUV to ARGB, builds
 * per-channel histograms and takes the channel means. It marks the frame as finger-covered when it
 * is strongly red, then feeds the red mean to a peak detector. Accepted peaks update beatsCounter,
 * the RR-interval sum and count, the TextView colour and an optional sound.
 */
package com.pribetix.heartrateppf.BLL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.pribetix.heartrateppf.Adapters.HRGarph;
import com.pribetix.heartrateppf.Utils.SoundManager;

public class HRListener 
{

	Bitmap mBitmap;
	public byte[] mYUVData;
	public  int[] mRGBData;
	public int mImageWidth;
	public int mImageHeight;
	int[] mRedHistogram;
	int[] mGreenHistogram;
	int[] mBlueHistogram;
	/**
	 * Holds bin*bin so the mean of squares needs no multiply per bin per frame.
	 */
	double[] mBinSquared;

	private TextView tvHeart;

	public int beatsCounter = 0;
	public double avgRedValue;

	private HRGarph hrGraph;

	private int framesCount = 0;
	private boolean frameWithFinger = false;
	/**
	 * Sliding window of three red means; the last sample of one window becomes the first of the
	 * next.
	 */
	private double intervalArrayPairs[] =  {0,0,0};
	private double intervalArray[] =  {0,0,0,0};
	private int intervalIndex = 0;
	private double intervalSum  =  0;
	private boolean foundPair = false;
	/**
	 * Stays in 0..3 after each call and is zeroed on an accepted beat; it times the reset of the
	 * sums, the grey text and the clearing of foundPair.
	 */
	private int enternceConter = 0;
	private double previousIntervalSum = 0;
	public double sumOfTimeBetweenRR =  0;

	/**
	 * Starts at 0, so the first detected peak measures from the epoch and falls outside the
	 * accepted interval range.
	 */
	private long captureTime = 0;

	public int secondHRCounter = 0;
	public int currentSec = 20;
	public boolean firstUse = true;
	public boolean playSound = true;
	/**
	 * The summed fall in red mean across a window must exceed this to count as a peak.
	 */
	public double detectValue = 1.2;

	public  HRListener(Context context,HRGarph hRGraph,TextView theval){
		tvHeart=theval;
		hrGraph = hRGraph;
		mBitmap = null;
		mYUVData = null;
		mRGBData = null;
		mRedHistogram    = new int[256];
		mGreenHistogram  = new int[256];
		mBlueHistogram   = new int[256];
		mBinSquared      = new double[256];
		for( int bin=0 ; bin<256 ; ++bin )
		{
			mBinSquared[bin] = bin*bin;
		}
	}



	/**
	 * Expects mYUVData to hold at least width*height*3/2 bytes and mRGBData at least width*height
	 * ints. If width or height is 0, each norm is 0 and the means become NaN, which fails the
	 * finger check.
	 */
	public void ImageProcessing()
	{
		//decode the camera frame to RGB
		decodeYUV420SP( mRGBData, mYUVData, mImageWidth, mImageHeight );

		calculateIntensityHistogram( mRGBData, mRedHistogram  , mImageWidth, mImageHeight, 0 );
		calculateIntensityHistogram( mRGBData, mGreenHistogram  , mImageWidth, mImageHeight, 1 );
		calculateIntensityHistogram( mRGBData, mBlueHistogram  , mImageWidth, mImageHeight, 2 );

		double redMean       = 0.0d;
		double greenMean     = 0.0d;
		double blueMean      = 0.0d;
		double norm1         = 0.0d;
		double norm2         = 0.0d;
		double norm3         = 0.0d;
		double redSqMean     = 0.0d;
		double redVar        = 0.0d;
		double redStdDev     = 0.0d;
		double greenSqMean   = 0.0d;
		double blueSqMean    = 0.0d;

		int bin;
		for( bin=0 ; bin<256 ; ++bin )
		{
			redMean   += mRedHistogram[bin]*bin;
			norm1     += mRedHistogram[bin];
			greenMean += mGreenHistogram[bin]*bin;
			norm2     += mGreenHistogram[bin];
			blueMean  += mBlueHistogram[bin]*bin;
			norm3     += mBlueHistogram[bin];
		}
		redMean     /= norm1;
		greenMean   /= norm2;
		blueMean    /= norm3;
		avgRedValue = redMean;

		for( bin=0 ; bin<256 ; ++bin )
		{
			redSqMean   += mRedHistogram[bin]*mBinSquared[bin];
			greenSqMean += mGreenHistogram[bin]*mBinSquared[bin];
			blueSqMean  += mBlueHistogram[bin]*mBinSquared[bin];
		}
		redSqMean   /= norm1;
		greenSqMean /= norm2;
		blueSqMean  /= norm3;

		redVar      = redSqMean-redMean*redMean;
		redStdDev   = java.lang.Math.sqrt(redVar);

		this.checkForRedFramesByMean( redMean, greenMean, blueMean);
		this.detectHeartBeatsByAvgVER4(redMean);

	}



	/**
	 * Peaks are runs of falling red mean. After an accepted beat enternceConter is 0, so the next
	 * frames see 1, 2 (sums reset), 3 (text turned grey) and 4 (sums reset and foundPair cleared),
	 * blocking a second beat for about four frames.
	 */
	private void detectHeartBeatsByAvgVER4(double avgValue) {
		enternceConter++;
		if (frameWithFinger)
		{
			if (enternceConter==2 && foundPair==true)
			{
				intervalSum =0;
				previousIntervalSum=0;
			}
			if (enternceConter==4 && foundPair==true)
			{
				intervalSum =0;
				previousIntervalSum=0;
				foundPair=false;
			}
			framesCount++;			

			//insert avg to the interval array.
			intervalArrayPairs[intervalIndex]= avgValue;
			if (intervalIndex==2)
			{
				// A positive difference means the red mean fell. Example: means 150, 149.5, 148.9
				// give 0.5 and 0.6, so intervalSum becomes 1.1, below the default 1.2. A carried
				// previousIntervalSum of 0.8 plus 0.5 reaches 1.3 and counts as a peak.
				double pair1Sum = intervalArrayPairs[0]-intervalArrayPairs[1];
				double pair2Sum = intervalArrayPairs[1]-intervalArrayPairs[2];



				if (pair1Sum>0)
				{
					this.previousIntervalSum+=pair1Sum;

				}//there is a hill

				if (pair1Sum>0 && pair2Sum>0)
				{
					this.intervalSum+=pair1Sum+pair2Sum;
				}//same hill

				if (pair1Sum>0 && pair2Sum<0)
				{
					this.intervalSum+=pair1Sum;
				}//the end of the hill

				if (pair1Sum<0 && pair2Sum>0)
				{
					this.intervalSum+=pair2Sum;
				}//the start of new hill

				if ( (this.intervalSum>detectValue
						||this.previousIntervalSum>detectValue) && foundPair==false )
					//if the sum is bigger then x than we found a peek.
					//We will show a heart beat
				{
					beatsCounter++;

					double totalTimeInSecs = (System.currentTimeMillis() - captureTime)/1000.0;
					captureTime = System.currentTimeMillis();
					if (firstUse==false)
					{
						// Only gaps between 0.35 and 1.5 seconds, about 40 to 171 beats per
						// minute, count as RR intervals; other peaks still raise beatsCounter and
						// reset captureTime.
						if ((totalTimeInSecs <1.5 && totalTimeInSecs>0.35))
						{
							sumOfTimeBetweenRR =sumOfTimeBetweenRR+ totalTimeInSecs;
							secondHRCounter++;
							if (playSound)
								SoundManager.playSound(1, 1);

							tvHeart.setTextColor(Color.RED);
							foundPair=true;
							this.enternceConter=0;
						}// check if the beat was in an expected heart rate
					}
					else
					{

						// currentSec is set by the caller; once it is 11 or less, later beats feed
						// the RR sum, while the beat that makes the switch only sounds and
						// colours.
						if (currentSec<=11)
						{
							firstUse=false;

						}
						if ((totalTimeInSecs <1.5 
								&& totalTimeInSecs>0.35))
						{
							if (playSound)
								SoundManager.playSound(1, 1);

							tvHeart.setTextColor(Color.RED);
							// first use, so the user can see a heartbeat
						}// check if the beat was in an expected heart rate

					}// if first use

				}//found hill

				// Carries the fall of the window's last pair forward, because that pair's last
				// sample starts the next window.
				if (pair2Sum>0)
					previousIntervalSum= pair2Sum;//there is a hill in the slope
				else
					previousIntervalSum=0;
				// intervalIndex becomes 1 after the increment below, so the next frame fills slot
				// 1.
				intervalArrayPairs[0] = avgValue;		
				intervalIndex=0;
				this.intervalSum=0;
			}// if intervalIndex==2

			intervalIndex++;
			intervalIndex%=3;

		}//frame with finger

		enternceConter %=4;
		if (enternceConter==3)
			tvHeart.setTextColor(Color.GRAY);
	}



	/**
	 * Reads a full Y plane followed by interleaved V,U samples at half resolution. It writes
	 * opaque ARGB using fixed-point coefficients scaled by 1024.
	 */
	static public void decodeYUV420SP( int[] rgb, byte[] yuv420sp, int width, int height )
	{
		final int frameSize = width * height;

		for( int j=0, yp=0 ; j<height ; j++ )
		{       int uvp = frameSize + (j >> 1) * width, u = 0, v = 0;
		for( int i=0 ; i<width ; i++, yp++ )
		{
			int y = (0xff & yuv420sp[yp]) - 16;
			if( y < 0 )
			{
				y = 0;
			}
			if( (i & 1) == 0 )
			{
				v = (0xff & yuv420sp[uvp++]) - 128;
				u = (0xff & yuv420sp[uvp++]) - 128;
			}

			final int y1192 = 1192 * y;
			int r = (y1192 + 1634 * v);
			int g = (y1192 - 833 * v - 400 * u);
			int b = (y1192 + 2066 * u);

			// Clamping to 18 bits lets the shifts below keep the top 8 bits of each channel.
			// Example: Y byte 235 with neutral chroma gives 1192*219 = 261048, and 261048>>10 =
			// 254 for every channel.
			if( r < 0 ){                    r = 0;          }
			else if( r > 262143 )
			{       r = 262143;     }
			if( g < 0 )
			{       g = 0;          }
			else if( g > 262143 )
			{       g = 262143;     }
			if( b < 0 )
			{       b = 0;          }
			else if( b > 262143 )
			{       b = 262143;     }

			rgb[yp] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
		} }
	} 



	/**
	 * Clears the histogram first so it can be reused each frame, then counts every third pixel in
	 * reading order.
	 */
	static public void calculateIntensityHistogram( int[] rgb, int[] histogram, int width, int height, int component )
	{

		for( int bin=0 ; bin<256 ; bin++ )
		{
			histogram[bin] = 0;
		}
		int pixVal = 0;
		if(component == 0) 
		{
			for( int pix=0 ; pix < width*height; pix+=3 )
			{
				pixVal = (rgb[pix] >> 16) & 0xFF;
				++histogram[pixVal];
			}
		}
		else if(component == 1)
		{
			for( int pix=0 ; pix < width*height; pix+=3 )
			{
				pixVal = (rgb[pix] >> 8) & 0xFF;
				++histogram[pixVal];
			}
		}
		else
		{
			for( int pix=0 ; pix < width*height; pix+=3 )
			{
				pixVal = rgb[pix] & 0xFF ;
				++histogram[pixVal];
			}
		}
	}



	public void checkForRedFramesByMean (double redMean, double greenMean, double blueMean)
	{
		// NaN means from an empty frame fail every comparison here, so such a frame is treated as
		// uncovered.
		if ( redMean>140 && greenMean <80 && blueMean < 80 )
			frameWithFinger = true;
		else
			frameWithFinger = false;
	} 

	public boolean getFrameWithFinger(){
		return this.frameWithFinger;
	}



}
