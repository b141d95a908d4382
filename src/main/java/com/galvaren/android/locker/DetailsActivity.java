package com.galvaren.android.locker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvaren.android.util.places.DetailResult;
import com.galvaren.android.util.places.PlacesAddress;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * This activity is in charge of creating the view with information regarding a
 * particular Place the user has selected.
 * 
 */
public class DetailsActivity extends Activity implements View.OnClickListener {

	/** This is prepended to the introductory string when writing to the log. */
	static String logTag = "DETAILS: ";

	// The information regarding the place. This is set asynchronously by the
	// place details task.
	DetailResult detailResult;
	String placeName;
	String reference;

	// A bitmap representation of the place's icon.
	Bitmap photo;
	
	// The web view to display the contents of the URLs returned with the
	// detail results.
	WebView webView;

	// An asynchronous task that gets information from the Google Places
	// details service.
	private PlaceDetailsTask detailTask;

	// This displays a spinning plate while the details are loading.
	ProgressDialog progressDialog;

	/**
	 * Add the card showing the place's name, address and icon.
	 */
	static void showAddressCard(DetailsActivity activity, String name, Bitmap icon, PlacesAddress address) {
		// With attachToRoot true, inflate returns the group itself rather than the new card, so
		// the findViewById lookups below search the whole group.
		ViewGroup group = (ViewGroup) activity.findViewById(R.id.card_address_layout);
		View view = activity.getLayoutInflater().inflate(R.layout.card_address_view, group, true);
		if (view != null) {
			if (name != null) {
				((TextView) view.findViewById(R.id.card_name)).setText(name);
			}
			// Missing street, locality or country parts are passed to setText as they are; a null
			// address leaves the card's address fields unchanged.
			if (address != null) {
				((TextView) view.findViewById(R.id.address_street)).setText(address.street);
				((TextView) view.findViewById(R.id.address_locality)).setText(address.locality);
				((TextView) view.findViewById(R.id.address_country)).setText(address.country);
			}
			if (icon != null) {
				((ImageView) view.findViewById(R.id.card_icon)).setImageBitmap(icon);
			}
		}
	}

	/**
	 * Add a detail row with a title and a button labelled with the value.
	 */
	static void addDetail(DetailsActivity activity, String title, String value) {
		// A null value adds no row at all, even when a title is given.
		if (value != null) {
			LinearLayout layout = (LinearLayout) activity.findViewById(R.id.card_details_layout);
			// Inflated with no parent, so the row only appears once the addView call below adds
			// it; each call appends another row.
			View view = View.inflate(activity, R.layout.card_detail_view, null);
			if (view != null) {
				if (title != null) {
					((TextView) view.findViewById(R.id.detail_title)).setText(title);
				}
				Button button = (Button) view.findViewById(R.id.detail_button);
				button.setText(value);
				// Each button gets its own listener holding the value it shows.
				button.setOnClickListener(new DialPhoneClickListener(activity, value));
				layout.addView(view);
			}
		}
	}

	/**
	 * Return a bitmap that is representation of the URL string.
	 */
	static Bitmap loadBitmap(String url) {
		// Stays null when the URL is null, cannot be parsed, the connection fails or the stream
		// does not decode as an image.
		Bitmap bitmap = null;
		if (url != null) {
			URL bitmapURL = null;
			try {
				bitmapURL = new URL(url);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			// If parsing failed, bitmapURL is still null here and openConnection throws the
			// NullPointerException caught below.
			HttpURLConnection connection = null;
			try {
				// Open a connection to the image
				connection = (HttpURLConnection) bitmapURL
						.openConnection();
				// Allow reading from the connection
				connection.setDoInput(true);
				connection.connect();
				// Get a stream reference from the connection and set it to the
				// bitmap.
				InputStream input = connection.getInputStream();
				bitmap = BitmapFactory.decodeStream(input);
				input.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (NullPointerException e2) {
				// The URL could not be parsed
				e2.printStackTrace();
			} finally {
				// The connection is released whether or not the icon loaded.
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
		return bitmap;

	}

	/**
	 * Add a detail row whose button opens the value in a web view.
	 */
	static void addWebDetail(DetailsActivity activity, String title, String value) {
		if (value != null) {
			ViewGroup group = (ViewGroup) activity.findViewById(R.id.card_details_layout);
			View view = View.inflate(activity, R.layout.card_detail_view, null);
			if (view != null) {
				if (title != null) {
					((TextView) view.findViewById(R.id.detail_title)).setText(title);
				}
				// Every web row replaces the activity's single WebView, so only the one made by
				// the last call is kept.
				activity.webView = new WebView(activity);
				Button button = (Button) view.findViewById(R.id.detail_button);
				button.setText(value);
				button.setOnClickListener(new OpenUrlClickListener(activity, value));
				group.addView(view);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_button:
			// The map button only closes this activity, returning to whatever screen started it.
			finish();
			break;
		default:
			Toast.makeText(getBaseContext(),
					"Unexpected event " + v.getId() + " " + R.id.list_map,
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * Reads the place from the launching intent, wires the map button, reuses details kept from a
	 * previous instance, then starts the detail task.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get the name and reference of the place selected.
		Intent intent = getIntent();
		// The name and reference stay null unless the intent carries the action that
		// LocationsActivity.showDetails sets.
		if (intent.getAction().equals("CARD_LOCKER_VIEW_PLACE_DETAILS")) {
			placeName = intent.getStringExtra("NAME");
			reference = intent.getStringExtra("REFERENCE");
		}

		setContentView(R.layout.details);

		// Create the map button.
		Button mapButton = (Button) findViewById(R.id.map_button);
		mapButton.setOnClickListener(this);

		// See if we need to restore the state.
		PlaceDetailsHolder detailsHolder = (PlaceDetailsHolder) getLastNonConfigurationInstance();
		if(detailsHolder != null) {
			detailResult = detailsHolder.result;
			photo = detailsHolder.icon;
		}

		// Set up the progress dialog and initiate the detail task.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(placeName +
				": Loading");
		// Get the product details.
		detailTask = (PlaceDetailsTask) new PlaceDetailsTask(this).execute();
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when the activity is destroyed would be left attached to a window
		// that no longer exists.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;

		// Clean up resources.
		if (detailTask != null) {
			// Only a task that is still pending or running is cancelled, with interruption
			// allowed; a finished task is left alone.
			if (detailTask.getStatus() != AsyncTask.Status.FINISHED) {
				detailTask.cancel(true);
			}
		}
		detailTask = null;

		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reset the screen orientation.
		super.setRequestedOrientation(Preferences.getScreenOrientation(this));
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Passes the loaded result and icon across a configuration change so the next instance's
		// onCreate can reuse them.
		return new PlaceDetailsHolder(this, detailResult, photo);
	}
}
