package com.galvaren.android.locker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.galvaren.android.util.PinDialog;
import com.galvaren.android.util.PinListener;

import java.util.Calendar;

/**
 * The scan activity manages the activity for entering a card. It 
 * uses a set of standard fields to enter the information. The class also uses
 * an instance of Barcode-Scanner to manage the scanning of the barcode for the
 * card being entered or edited.
 * 
 */
public class ScanActivity extends Activity implements View.OnClickListener  {

	/** The name of the card being edited or added */
	EditText nameField = null;
	/** The button with our expiration date. */
	private Button dateButton = null;
    /** This class will handle any setting for our expiration date. */
	private DatePickerDialog.OnDateSetListener dateListener =
		new CardDateSetListener(this);
	/** The button showing the scanned code. */
	private Button codeButton = null;
	
	/** The button showing the card's key. */
	Button keyButton = null;
    /** This class will handle the key picked in the pin dialog. */
	private PinListener keyListener =
		new ScanResultListener(this);

    /** The button to signal we have completed data entry. */
	private Button doneButton = null;

	/** The button to cancel data entry. */
	private Button cancelButton = null;

    /** The object we will use to scan for the card's barcode. */
    private IntentIntegrator scanner = null;

    /** This alert dialog allows us to prompt the user for the barcode. */
    private AlertDialog alertDialog = null;

	/** This object represents the current card that was scanned. */
	static Card currentCard;
	/** If a card is being added, this is used to run the asynch task. */
	private SaveCardTask insertTask;

	/**
	 * This method will update the value of the date button.
	 */
	final void showDate(Calendar calendar) {
		if(calendar != null) {
			// Update the formatted date in out text field
			int day 	= calendar.get(Calendar.DAY_OF_MONTH);
			// Calendar.MONTH runs from 0 to 11, so January (0) is shown as 1; the text is
			// month-day-year with no zero padding.
			int month 	= calendar.get(Calendar.MONTH)+1;
			int year 	= calendar.get(Calendar.YEAR);
			dateButton.setText(""+month+"-"+day+"-"+year);
		}
	}

	/**
	 * Clear the current card.
	 * 
	 * @return always <code>null</code>
	 */
	static Card clearCurrentCard() {
		// The card is static, so this clears it for every instance of the activity.
		currentCard = null;
		return null;
	}

	/**
	 * Show the done button only when the current card is complete.
	 */
	final void updateButtons() {
		// Done appears only once the card has a set title and a known code type; cancel is always
		// visible.
		if (currentCard != null && currentCard.hasTitle() && currentCard.isTitleSet() && currentCard.hasType()) {
			doneButton.setVisibility(Button.VISIBLE);
		} else {
			doneButton.setVisibility(Button.GONE);			
		}
		cancelButton.setVisibility(Button.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		switch (requestCode) {
		// barcode scan request code
		case 0:
			if (resultCode == RESULT_OK) {
				// handle scan result
				currentCard.setCode(intent.getStringExtra("SCAN_RESULT"));
				currentCard.setType(intent.getStringExtra("SCAN_RESULT_FORMAT"));
			}
			else {
				currentCard.setCode(null);
				currentCard.setType(null);
			}
			// The code is shown only when the title is set and a type is known; otherwise the
			// button text is cleared.
			if (currentCard.isTitleSet() && currentCard.hasType()) {
				codeButton.setText(currentCard.getCode());
			} else {
				codeButton.setText(null);							
			}
			updateButtons();
			break;

		// The request code used by the scanner object.
		case IntentIntegrator.REQUEST_CODE:
			IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
			if (scanningResult != null) {
				// handle scan result
				currentCard.setCode(scanningResult.getContents());
				currentCard.setType(scanningResult.getFormatName());
				if (currentCard.isTitleSet() && currentCard.hasType()) {
					codeButton.setText(currentCard.getCode());
				} else {
					codeButton.setText(null);							
				}
				updateButtons();
			} else {
				currentCard.setCode(null);
				currentCard.setType(null);
			}
			break;

		default:
			Toast.makeText(getBaseContext(), 
					"Activity: " + requestCode + " not found", 
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
    	switch(v.getId()) {
    	case R.id.scan_date:
    		// The typed name is copied into the card before the dialog opens, so it is kept with
    		// the card across the dialog.
    		currentCard.setName(nameField.getText().toString());
			showDialog(DIALOG_DATE);
    		break;
    	case R.id.scan_done:
    		// The task is kept so that onSaveInstanceState can cancel an unfinished save and hand
    		// its card to the next instance.
    		insertTask = (SaveCardTask) new SaveCardTask(this).execute(currentCard);
    		break;
    	case R.id.scan_cancel:
    		currentCard = null;
    		setResult(RESULT_CANCELED);
    		finish();
    		break;
    	case R.id.scan_code:
			currentCard.setName(nameField.getText().toString());
			if(scanner != null) {
				// The returned dialog is kept so that onPause can dismiss it.
				alertDialog = scanner.initiateScan();
			} else {
		    	Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		    	// Limiting the intent to the scanner's package means that, when it is not
		    	// installed, the toast below is shown.
		    	intent.setPackage("com.google.zxing.client.android");
		    	// ONE_D_MODE limits the scanner to one-dimensional barcodes.
		    	intent.putExtra("SCAN_MODE", "ONE_D_MODE");
		    	try {
		    		startActivityForResult(intent, 0);
		    	} catch (ActivityNotFoundException e) {
					Toast.makeText(getBaseContext(), "Scan activity not found",
							Toast.LENGTH_SHORT).show();
		    	}
			}
    		break;
    	case R.id.scan_key:
    		currentCard.setName(nameField.getText().toString());
			showDialog(DIALOG_PIN);
    		break;
    	default:
        	Toast.makeText(getBaseContext(), 
        			"Unexpected event " + v.getId() + " " + R.id.list_map, 
        			Toast.LENGTH_SHORT).show();
        	break;
    	}
    	// Runs after every click, including cancel.
    	updateButtons();		
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// Create this object.
		currentCard = new Card();

		setContentView(R.layout.scan);

		// Setup our items
		nameField 	= (EditText) 	this.findViewById(R.id.scan_name);
		dateButton	= (Button) 		this.findViewById(R.id.scan_date);
		codeButton 	= (Button) 		this.findViewById(R.id.scan_code);
		keyButton	= (Button) 		this.findViewById(R.id.scan_key);
		doneButton	= (Button) 		this.findViewById(R.id.scan_done);
		cancelButton= (Button) 		this.findViewById(R.id.scan_cancel);
	    
		// The integrator is always created here, so the intent fallback in onClick runs only if it
		// is null.
		scanner = new IntentIntegrator(this);

		// Assign listeners etc...
		nameField.setOnKeyListener(new ScanKeyListener(this));
		cancelButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		dateButton.setOnClickListener(this);
		keyButton.setOnClickListener(this);
		codeButton.setOnClickListener(this);
		
		updateButtons();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		switch(id) {
		case DIALOG_DATE:
			// Get today as default values for the date selection dialog
			final Calendar c = Calendar.getInstance();
			int year  = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day   = c.get(Calendar.DAY_OF_MONTH);
			// Setup the Date dialog
			dialog = new DatePickerDialog(this, dateListener, year, month, day);
			dialog.setTitle(getString(R.string.pick_date_title));
			break;
		    case DIALOG_PIN:
		    	dialog = new PinDialog(this, keyListener, 
    					getResources().getDrawable(R.drawable.btn_up_normal),
	    				getResources().getDrawable(R.drawable.btn_down_normal));
				dialog.setTitle(getString(R.string.pick_key_title));
				
			break;
		// An unknown id shows a toast and returns null, so no dialog appears.
		default:
        	Toast.makeText(getBaseContext(), 
        			"Dialog: " + id + " not found", 
        			Toast.LENGTH_SHORT).show();
        	break;
		}
		
		return dialog;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismiss the alert dialog if we still have an open one.
	    if(alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState != null) {
			// Restore the current card.
			currentCard = (Card) savedInstanceState.get("current card");
			// If we were running an insert, then we restore it if it wasn't
			// complete.
			if(savedInstanceState.getBoolean("insert in progress")) {
				Card card = (Card) savedInstanceState.get("insert in progress card");
				if(card != null) {
					insertTask = (SaveCardTask) new SaveCardTask(this).execute(card);
				}
			}
		}
		// Each saved field is shown again only if it was set; the code needs both a set title and
		// a known type.
		if(currentCard != null) {
			if (currentCard.isTitleSet() && currentCard.hasType()) {
				codeButton.setText(currentCard.getCode());
			}
			if(currentCard.hasKey()) {
				keyButton.setText(currentCard.getKey());
			}
			if(currentCard.hasDate()) {
				showDate(currentCard.getDate());
			}
		} else {
			currentCard = new Card();
		}
		updateButtons();
	}

	@Override
	public void onResume() {
		super.onResume();
		// reset the activity orientation in case something has changed.
		super.setRequestedOrientation(Preferences.getScreenOrientation(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Save the current card.
		if (currentCard != null) {
			outState.putParcelable("current card", currentCard);
		}
		// If we are trying to insert a new card, we save it if we haven't
		// already.
		if (insertTask != null) {
			// An unfinished insert is cancelled and its card saved so the restored instance runs
			// it again; a finished one is never repeated.
			if (insertTask.getStatus() != AsyncTask.Status.FINISHED) {
				Parcelable card = insertTask.getCard();
				insertTask.cancel(true);
				if (card != null) {
					outState.putBoolean("insert in progress", true);
					outState.putParcelable("insert in progress card", card);
				}
				// Cleared so that a later save does not cancel or store the same task a second
				// time.
				insertTask = null;
			}
		}
	}

	/** the integer value used to represent the date dialog. */
	static final int DIALOG_DATE = 1;
	/** the integer value used to represent the Pin dialog. */
	static final int DIALOG_PIN = 2;
}
