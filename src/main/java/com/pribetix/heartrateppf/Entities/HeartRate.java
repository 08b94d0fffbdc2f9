package com.pribetix.heartrateppf.Entities;

/**
 * One history record: the value as shown (e.g. "72.0 BPM") and the date it was taken.
 */
public class HeartRate 
{
	private String value;
	private String date;

	public HeartRate(String value, String date) 
	{
		this.value = value;
		this.date = date;
	}

	public String getValue()
	{
		return this.value; 
	}

	public String getDate()
	{
		return this.date; 
	}
}
