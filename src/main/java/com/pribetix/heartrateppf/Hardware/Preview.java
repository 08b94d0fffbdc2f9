/*
 * Shows the camera preview on a SurfaceView and hands every frame to an HRListener for heart-rate
 * processing. The surface callbacks drive the camera's life: surfaceCreated opens it and installs
 * the frame callback, surfaceChanged picks size, rate, ISO, flash and white balance and starts the
 * preview, and surfaceDestroyed stops and releases it. The public fields startFlash, whiteBalance
 * and ISO are read only in surfaceChanged, so they must be set before the surface changes.
 * mFinished, set when the surface goes away, stops frames from reaching the listener.
 */
package com.pribetix.heartrateppf.Hardware;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.pribetix.heartrateppf.BLL.HRListener;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

 /**
 * Setting all Camera Hardware attributes. 
 * Also starting and stopping Camera devices.
 * 
 */
@SuppressWarnings("deprecation")
public class Preview extends SurfaceView implements SurfaceHolder.Callback 
{
    SurfaceHolder mHolder;
    public Camera mCamera;
    public HRListener mHRListener;
    /**
     * Once true, onPreviewFrame ignores frames; only surfaceDestroyed sets it, and nothing here
     * resets it.
     */
    public boolean mFinished;
    private Context context;
    
    public boolean startFlash=true;
    public String whiteBalance="default";
    /**
     * Used directly when the camera lists no ISO choices, otherwise only if it is 100, 200, 400 or
     * 800 and in the camera's list.
     */
    public int ISO=400;
    
    @SuppressWarnings("deprecation")
	public void setDefualtParams(Camera.Parameters parameters) 
    {    
    }

    
    
    /**
     * Lower-cased model codes tested with contains(), so any device name holding one of these
     * substrings counts as a match.
     */
    private String[] deviceArray = { "i9300","i9302","i9305",
    		"i9500","i9505","n5100",
    		"n5110","n7100","n7105",
    		"i8190","n8000","n8005",
    		"n8010","e960" }; 

    @SuppressWarnings("deprecation")
	public Preview(Context context, HRListener hrListener) 
    {
        super(context);
        
        mHRListener = hrListener;
        mFinished = false;
        this.context = context;

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        mHolder = getHolder();
        mHolder.addCallback(this);
        // Push buffers are needed for camera preview on older Android versions; later versions
        // ignore this call.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) 
    {
        // Reuses an existing camera, otherwise opens the default one; if opening yields null the
        // method returns and later callbacks see null and do nothing.
        if (mCamera == null)
        	mCamera = Camera.open();
        if (mCamera == null)
        	return;

        try 
        {
            mCamera.setPreviewDisplay(holder);
            // The preview itself is started later in surfaceChanged; this only wires the display
            // and frame callback.
            mCamera.setPreviewCallback(new Camera.PreviewCallback() 
            {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) 
                {
                	if ((mHRListener != null) && !mFinished)
                	{
                		Camera.Parameters params = camera.getParameters();
                        // Size is read from the camera on every frame, so the listener always gets
                        // the size that was actually applied, including after the fallback in
                        // surfaceChanged.
                        mHRListener.mImageWidth = params.getPreviewSize().width;
                        mHRListener.mImageHeight = params.getPreviewSize().height;

                        // For the 176x144 preview, area is 25344 ints; a fresh RGB array is
                        // allocated on each frame.
                        int area = mHRListener.mImageWidth*mHRListener.mImageHeight;
                        // Set RGB data.
                        mHRListener.mRGBData = new int[area];
                        // Set Y,U,V data.
                        mHRListener.mYUVData = new byte[data.length];
                        // The listener gets its own copy of the frame bytes before ImageProcessing
                        // runs.
                        System.arraycopy(data, 0, mHRListener.mYUVData, 0, data.length);

                        // Process the copied frame data.
                        mHRListener.ImageProcessing();
                	}
                }
            });
        } catch (IOException exception) 
        {
            // Releasing and clearing mCamera makes surfaceChanged and surfaceDestroyed return
            // early.
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    	// Set first so frames already queued are ignored even if the camera is null.
    	mFinished = true;
    	if (mCamera == null)
    		return;
    	// The callback is removed before stopping and releasing so no frame arrives for a released
    	// camera.
    	mCamera.setPreviewCallback(null);
    	mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }

    @SuppressWarnings("deprecation")
	@Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) 
    {
    	if (mCamera == null)
    		return;
    	String deviceName = getDeviceName();
        // Lower-cased so the contains() checks against the lower-case deviceArray entries can
        // match.
        deviceName = deviceName.toLowerCase(Locale.ENGLISH);

        try
		{
			// Any failure here is swallowed; the preview simply keeps its default orientation.
			mCamera.setDisplayOrientation(90);
		
		}catch(Exception e){}

        Camera.Parameters parameters = mCamera.getParameters();
        // Listed devices and devices with two or more cores get the smallest supported size above
        // the bound; all others get a fixed 176x144.
        if (isExceptionDevice(deviceName) || isMultiCoreDevice())
		{
        	List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            Camera.Size defSize = findMinResWithBounds(sizes);
            parameters.setPreviewSize(defSize.width, defSize.height);
            parameters.setPreviewFrameRate(10);
		}
        else
        {
        	parameters.setPreviewSize(176, 144);
        	parameters.setPreviewFrameRate(10);
        }

        // ------- Set ISO -------/

        String isoValues = parameters.get("iso-values");

        // A missing, empty or single-value list means there is nothing to look up, so ISO is set
        // as a plain number.
        if (isoValues == null || isoValues.length() == 0 || !isoValues.contains(",")) 
        {
        	parameters.set("iso", ISO);
        }
        else
        {
        	String[] isoArr = isoValues.split(",");

        	// 100, 200, 400 and 800 are looked up in the camera's list and skipped if absent.
        	if (ISO == 100 || ISO == 200 || ISO == 400 || ISO == 800)
        	{
        		int idx=getIsoParam(isoArr, Integer.toString(ISO));
        		if (idx>=0)
        			parameters.set("iso", isoArr[idx]);
        	}
        }

        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

        // ------- Turn on Flash -------/
        if (startFlash)
        	parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

        // ------- Set White Balancing -------/
        if (whiteBalance.equals("default"))
        {
        	// "default" maps to fluorescent; any unrecognised string leaves white balance
        	// unchanged.
        	parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_FLUORESCENT );
        }
        else if (whiteBalance.equals("auto"))
        {
        	parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        }
        else if (whiteBalance.equals("incandescent"))
        {
        	parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_INCANDESCENT);
        }
        else if (whiteBalance.equals("fluorescent"))
        {
        	parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_FLUORESCENT);
        }
        else if (whiteBalance.equals("daylight"))
        {
        	parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_DAYLIGHT);
        }
        else if (whiteBalance.equals("cloudy-daylight"))
        {
        	parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT);
        }

        try{
			// If the chosen parameters are rejected, the catch retries with the camera's own first
			// frame rate and a safer size.
			mCamera.setParameters(parameters);
	        mCamera.startPreview();		
		}catch (Exception e) 
        {
    		Toast.makeText(this.context.getApplicationContext(), "Error Setting Camera Parameters, Setting Default Parameters", Toast.LENGTH_LONG).show();

        	parameters = mCamera.getParameters();

            List<Integer> supportedPreviewFrameRates = parameters.getSupportedPreviewFrameRates();
            // Fallback frame rate is simply the first entry of the supported list.
            int firstRate = supportedPreviewFrameRates.get(0);

            List<Camera.Size> mSupportedPreviewSizes = parameters.getSupportedPreviewSizes();
            // Starts from the last supported size, then prefers an exact 176x144 or else the
            // smallest by width plus height.
            Camera.Size defSize = mSupportedPreviewSizes.get(mSupportedPreviewSizes.size()-1);
            int desiredWidth = 176;
            int desiredHeight = 144;
            int index = getDesiredResIndex(mSupportedPreviewSizes, desiredWidth, desiredHeight);
            if (index > -1)
            {
            	defSize = mSupportedPreviewSizes.get(index);
            }

            parameters.setPreviewSize(defSize.width, defSize.height);
            parameters.setPreviewFrameRate(firstRate);

            mCamera.setParameters(parameters);
            mCamera.startPreview();
		}

		// Width comes from parameters, which hold the applied values whether or not the fallback
		// ran; above 352 a warning toast is shown.
		if (parameters.getPreviewSize().width > 352)
			Toast.makeText(this.context.getApplicationContext(), "Error!! may not work well", Toast.LENGTH_LONG).show();
    }

	/**
     * Helper method for resolution: smallest size whose width + height is at least 321
     * @param sizes supported preview sizes
	 * @return the chosen size, or the last one if none qualifies
     */
	private Camera.Size findMinResWithBounds(List<Camera.Size> sizes)
	{
    	// Example with 176x144 (320), 320x240 (560) and 352x288 (640): 320 is below the bound of
    	// 321, so 320x240 wins with 560.
    	int minWH = Integer.MAX_VALUE;
        int boundry = 321;
        int index = -1;
        for(int i=0;i<sizes.size();i++)
        {
            int wh = sizes.get(i).width + sizes.get(i).height;
            if (wh < minWH && wh >= boundry) 
            {
                minWH = wh;
                index = i;
            }
        }

        Camera.Size defSize;

        if (index > -1)
        {
            defSize = sizes.get(index);        	
        }
        else
        	defSize = sizes.get(sizes.size()-1);

        return defSize;
	}
	
    /**
     * Is device Multicore
     * @return boolean
     */
	private boolean isMultiCoreDevice()
	{
		boolean isDev = false;
		// Cores are only counted above SDK 13; older versions always count as not multi-core.
		if (Build.VERSION.SDK_INT > 13)
		{
			int numCores = DeviceHW.getNumCores();
			if (numCores>=2)
				isDev = true;
		}
		return isDev;
	}

    /**
     * Helper method for resolution: smallest size by width + height
     * @param sizes supported preview sizes
	 * @return the chosen size, or the last one if the search finds none
     */
	private Camera.Size findMinRes(List<Camera.Size> sizes)
	{
    	// Smallest width plus height wins; ties keep the earlier size because the test is strict.
    	int minWH = Integer.MAX_VALUE;
        int index = -1;
        for(int i=0;i<sizes.size();i++)
        {
            int wh = sizes.get(i).width + sizes.get(i).height;
            if (wh < minWH) 
            {
                minWH = wh;
                index = i;
            }
        }

        Camera.Size defSize;

        if (index > -1)
        {
            defSize = sizes.get(index);        	
        }
        else
        	defSize = sizes.get(sizes.size()-1);

        return defSize;
	}
    
    /**
     * Checking for non recommended devices
     * @param deviceName
     * @return
     */
    private boolean isExceptionDevice(String deviceName)
    {
    	boolean isException =false;
    	for(int i=0;i<deviceArray.length;i++)
    	{
    		// Substring match, so "gt-i9300" or any longer name holding a listed code matches.
    		if (deviceName.contains(deviceArray[i]))
    		{
    			isException = true;
    			break;
    		}
    	}
    	return isException;
    }

    /**
     * Set flash off
     */
    public void setFlashOff()
    {
		try
    	{    		
    	    // A null mCamera throws here, is caught, and shows the toast like any other failure.
    	    Camera.Parameters p = mCamera.getParameters();
    	    p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    	    mCamera.setParameters(p); 
    	}
    	catch(Exception ex)
    	{
    		Log.e("setFlashOn ex = ", ex.toString());
    		 Toast.makeText(this.context.getApplicationContext(), "Sorry, Can't turn off flash your device, please try restart the app.", Toast.LENGTH_LONG).show();
    	}
    }
    
    /**
     * Set flash on
     */
    public void setFlashOn()
    {
    	try
    	{
    	    // Same as setFlashOff: with no camera, the NullPointerException lands in the catch and
    	    // shows the toast.
    	    Camera.Parameters p = mCamera.getParameters();
    	    p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    	    mCamera.setParameters(p); 
    	}
    	catch(Exception ex)
    	{
    		Log.e("setFlashOn ex = ", ex.toString());
    		Toast.makeText(this.context.getApplicationContext(), "Sorry, Can't turn on flash on your device, please try restart the app.", Toast.LENGTH_LONG).show();
    	}
    }


    /**
     * Helper method for get index of ISO
     * @param isoValues supported ISO values
     * @param iso the ISO value to look for
     * @return its index, or -1 if not found
     */
	public static int getIsoParam(String[] isoValues, String iso) 
	{
        for(int i = 0; i < isoValues.length; i++) 
        {
            // Exact string match, so " 400" with a leading space from the split list would not
            // match "400".
            if(isoValues[i].equals(iso))
                return i;
        }
        return -1;
	}

    /**
     * Helper method for get index of resolution
     * @param sizes supported sizes
     * @param desiredWidth wanted width
     * @param desiredHeight wanted height
     * @return index of the exact match, else of the smallest size, else -1
     */
	public static int getDesiredResIndex(List<Camera.Size> sizes, int desiredWidth, int desiredHeight) 
	{
        for(int i = 0; i < sizes.size(); i++) 
        {
            // An exact match returns at once; otherwise the loop below picks the size with the
            // smallest width plus height.
            if(sizes.get(i).width == desiredWidth && sizes.get(i).height == desiredHeight)
            	return i;
        }
        
        int minWH = Integer.MAX_VALUE;
        int index = -1;
        for(int i=0;i<sizes.size();i++)
        {
            int wh = sizes.get(i).width + sizes.get(i).height;
            if (wh < minWH) 
            {
                minWH = wh;
                index = i;
            }
        }        

        // -1 only when the list is empty.
        return index;
	}
    
    /**
     * Get the name of device
     * @return
     */
    public String getDeviceName() {
  	  String manufacturer = Build.MANUFACTURER;
  	  String model = Build.MODEL;
  	  // Case-sensitive prefix test: a model that already starts with the manufacturer is returned
  	  // alone, otherwise the manufacturer is prefixed.
  	  if (model.startsWith(manufacturer)) {
  	   return capitalize(model);
  	  } else {
  	   return capitalize(manufacturer) + " " + model;
  	  }
  	}
    
    /**
     * Helper method for get name of device
     * @param s
     * @return
     */
	private String capitalize(String s) 
	{
		// Null or empty input yields an empty string rather than throwing.
		if (s == null || s.length() == 0) 
		{
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) 
		{
			return s;
		} 
		else 
		{
			return Character.toUpperCase(first) + s.substring(1);
		}
	}
	
	  @SuppressLint("NewApi")
	@SuppressWarnings("unused")
	private void selectFrameRateAPI(Camera.Parameters parameters)
	  {
		  // Below SDK 9 the fps range API is unavailable, so a fixed 10 fps is set.
		  if (Build.VERSION.SDK_INT < 9) 
		  { 
			  parameters.setPreviewFrameRate(10); 
		  } 
		  else 
		  { 
			  List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange(); 
			  // Uses the first supported range's minimum and maximum as-is.
			  parameters.setPreviewFpsRange(fpsRanges.get(0)[0], fpsRanges.get(0)[1]); 
		  }
	  }
}
