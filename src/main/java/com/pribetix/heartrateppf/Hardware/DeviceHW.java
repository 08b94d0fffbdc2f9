package com.pribetix.heartrateppf.Hardware;

/**
 * Facts about the device's hardware.
 */
public class DeviceHW {

	/**
	 * @return the number of CPU cores the device has
	 */
	public static int getNumCores() {
		return Runtime.getRuntime().availableProcessors();
	}
}
