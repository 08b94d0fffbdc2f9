/*
 * Lists one user's stored heart-rate readings and can save a new reading passed in the intent.
 * onCreate copies a bundled database from assets if none exists, loads the matching rows into
 * values and binds them through ItemAdapter. It then inserts the new reading when avgHR is
 * positive. A long press confirms and deletes a row from both the database and the list, matched
 * by value and date. The share button sends the list as text. Each database method opens and
 * closes DBHistoryAdapter around its own work.
 */
package com.pribetix.heartrateppf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pribetix.heartrateppf.Adapters.ItemAdapter;
import com.pribetix.heartrateppf.DAL.DBHistoryAdapter;
import com.pribetix.heartrateppf.Entities.HeartRate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class HistoryActivity extends Activity{

	/**
	 * Backs the list adapter; each change is followed by notifyDataSetChanged.
	 */
	private ArrayList<HeartRate> values = new ArrayList<HeartRate>(); 
	private DBHistoryAdapter db = null; 
	private ArrayAdapter<HeartRate> adapter = null;
	private String currentUser = "Anonymous";
	
	private TextView tvTitle;
	private Cursor ourCursur;
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
	
		Intent intent = getIntent();
		// The 0.0 default means that, without a positive reading, nothing is saved.
		Double heartRate = intent.getDoubleExtra("avgHR", 0.0);
		currentUser = intent.getStringExtra("username");
		
		
		//Set the history list to view
		final ListView listView = (ListView) findViewById(R.id.mylist); 
		// The divider is one dp converted to pixels, for example 2 px at density 2.0. It fades
		// from transparent to red and back.
		final float ht_px = TypedValue.applyDimension(
		    TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		final int dividerHeight = Math.round(ht_px);
		listView.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]
			    { 0x00000000, 0xFFFF0000, 0x00000000 }));
		listView.setDividerHeight(dividerHeight);
		
		// Loading font-family
		tvTitle = (TextView) findViewById(R.id.title);
		Typeface font = Typeface.createFromAsset( getAssets(), "ERASBD.TTF" );
		tvTitle.setTypeface(font);
		
		 //Start DataBase
		db = new DBHistoryAdapter(this);
		//Copy the data base to folder database if the db doesn't exist
		createDatabase();
		//Add all record of db to array
		allRecordsToArray();
		//Set the adapter to view records from array
		adapter = new ItemAdapter(this, R.layout.item, values); 
		listView.setAdapter(adapter);
		
		//Cheack if a value need to add to db; a recreated screen has saved it already
		if(heartRate > 0 && savedInstanceState == null) {
			addRecord(heartRate);
			// Popup(Toast) - Save to history
			Toast.makeText(getApplicationContext(), getString(R.string.history_Save), Toast.LENGTH_LONG).show();
		}
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id) {
				return onLongListItemClick(v, pos, id);
			}
		});
	}

/**
 * Column 1 holds the value text, column 2 the date and column 3 the user. Only rows whose user
 * equals currentUser are kept. An empty cursor fails moveToFirst, leaving the list empty.
 */
public void allRecordsToArray() {

        //Get all records from db to array - values

	    db.open();
	    Cursor c = db.getAllRecords(); 
	    
	    if (c.moveToFirst()) {
            do{ 	
            	HeartRate hr = new HeartRate(c.getString(1),c.getString(2));
            	
            		if(c.getString(3).equals(currentUser)) {
                	values.add(hr);
            	    }
         
            }while (c.moveToNext());
	    }
	c.close();
	db.close();

   }	
	
	
 /**
  * Stores the reading as text such as "72.5 BPM" with a dd-MM-yyyy HH:mm:ss timestamp. The same
  * two strings go into the list, so a later delete can match the row by them.
  */
 public void addRecord(double heartRate) {                  

    	db.open();
	    
	    //Get Date and Time
    	Calendar cal = Calendar.getInstance();
  		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
  		String formattedDate = df.format(cal.getTime());
	    
	    //add new recourd to db
  		db.insertRecord(Double.toString(heartRate) + " BPM", formattedDate, currentUser);
		HeartRate hr = new HeartRate(Double.toString(heartRate) + " BPM", formattedDate);
	 	//add the new recourd to the list
		values.add(hr);
		
		adapter.notifyDataSetChanged(); 
	    db.close(); 
	    
	}	  
	
/**
 * The bundled database is copied only when no file exists at this path, so existing history
 * survives later launches. I/O errors are printed and otherwise ignored.
 */
public void createDatabase() {
	try {
		String destPath = "/data/data/" + getPackageName() +
		"/databases/heartRateDB";
		File f = new File(destPath);
		if (!f.exists()) {
		CopyDB(getBaseContext().getAssets().open("mydb"),
		new FileOutputStream(destPath));
		}
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
}

//long click to delete record
protected boolean onLongListItemClick(View v, final int pos, long id) {
	
	// Alert-Dialog - validation before delete 
	AlertDialog.Builder adb = new AlertDialog.Builder(HistoryActivity.this);
    adb.setTitle("Delete?");
    adb.setMessage("Are you sure you want to delete ?");
    final int positionToRemove = pos;
    adb.setNegativeButton("Cancel", null);
    adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
    public void onClick(DialogInterface dialog, int which) {
    	db.open();    	
    	String value = values.get(positionToRemove).getValue();
    	String date = values.get(positionToRemove).getDate();
    	
    	if (db.deleteRecordWhere(value, date)) {                   
    	values.remove(positionToRemove);
	    adapter.notifyDataSetChanged();                     
	    Toast.makeText(HistoryActivity.this.getApplicationContext(), "Record " + positionToRemove + " Deleted!", Toast.LENGTH_SHORT).show();                           
	    } else Toast.makeText(HistoryActivity.this.getApplicationContext(), "Delete Faild!", Toast.LENGTH_SHORT).show();                          
	    db.close(); 
	    }
    });
    adb.show();
    return (true);
}

/**
 * Copies in 1 KB chunks until read returns no more bytes, then closes both streams.
 */
private void CopyDB(InputStream inputStream,
OutputStream outputStream) throws IOException {
	
byte[] buffer = new byte[1024];
int lenght;
while ((lenght = inputStream.read(buffer)) > 0) {
outputStream.write(buffer, 0, lenght);
}
inputStream.close();
outputStream.close();
}

/**
 * Builds numbered lines such as "1. 72.5 BPM 05-03-2020 10:15:00". With no records, a toast is
 * shown instead.
 */
public void onClickShare (View v) {
	if (!values.isEmpty()) {
		int id = 0;
		
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
    	sharingIntent.setType("text/plain");
    	sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Insert Subject Here");
    	String shareBody = "";
    	for(HeartRate hr: values) {
    		id++;
    		shareBody += id + ". " + hr.getValue() + " " + hr.getDate() + "\n";
    	}
    	// This second EXTRA_SUBJECT replaces the one set above.
    	sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Previous heart rates");
    	sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
	    startActivity(Intent.createChooser(sharingIntent, "Share via"));
	} else {
		Toast.makeText(this, "No items to share", Toast.LENGTH_SHORT).show();
	}
}
}
