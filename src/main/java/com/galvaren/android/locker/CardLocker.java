/*
 * Lists the stored cards, sorted by title, from a managed cursor and shows the selected card's
 * name, code and barcode in a ViewFlipper. Tapping a row builds a Card from the cursor: a card
 * with a key stays hidden and opens the PIN dialog (id 0), while an unlocked one is shown at once.
 * selectedId, locked and currentCard are the shared selection state. Click, context-menu and
 * activity-result handlers change them, onResume reseeks the cursor and reshows the card from
 * them, and onPause hides it. Delete and clear-date tasks run in the background; those unfinished
 * when state is saved are cancelled and restarted from their saved row ids on restore.
 */
package com.galvaren.android.locker;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.galvaren.android.util.LocationHelper;
import com.galvaren.android.util.PinDialog;
import com.galvaren.android.util.PinListener;

public class CardLocker extends ListActivity {
    /**
     * The card view now in the flipper, or null when none is shown; showCard checks it to know
     * whether anything needs hiding.
     */
    View cardView;
    private ViewFlipper cardFlipper;
    /**
     * Card built from the selected row; kept after hiding so the PIN dialog and map action can
     * still use it.
     */
    Card currentCard = null;
    /**
     * Kept so onSaveInstanceState and onDestroy can cancel a pending delete.
     */
    private DeleteCardTask deleteTask = null;
    private final View.OnClickListener clickListener = new CardLockerButtonListener(this);
    private Cursor cursor = null;
    private final PinListener dialogListener = new ConfirmDialogListener(this);
    /**
     * Task started by showCard to turn the barcode matrix into the shown image.
     */
    private AsyncTask imageTask = null;
    /**
     * Starts true so nothing is shown before a card is chosen; set from Card.hasKey on selection
     * and cleared when an added card comes back.
     */
    boolean locked = true;
    /**
     * Whether a maps library exists, set in onCreate; when false, the map button and the Map Card
     * item are left out.
     */
    Boolean mapEnabled;
    private Button mapButton;
    /**
     * Row id of the selected card, where -1 means none; onResume only rebuilds a card when it is
     * above -1.
     */
    long selectedId = -1;
    /**
     * Kept so onSaveInstanceState and onDestroy can cancel a pending clear-date task.
     */
    private ClearDatesTask updateTask = null;

    /**
     * The map button is hidden when no card is selected or the card is locked. The button is null
     * when maps are unavailable.
     */
    final void updateMapButton() {
        if (this.mapButton != null) {
            this.mapButton.setVisibility((this.currentCard == null || this.locked) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Reads the cards again, so that a deleted card leaves the cursor.
     */
    final void updateCursor() {
        this.cursor.requery();
    }

    /**
     * Redraws the list rows from the cursor.
     */
    final void updateViews() {
        ((CardCursorAdapter) getListAdapter()).notifyDataSetChanged();
    }

    /**
     * Walks backward from the last row, comparing column 0 with id, until it matches or the cursor
     * passes the first row. If no row matches, or id is -1, the cursor ends at position -1, where
     * a Card built from it is empty. With rows of ids 7, 3, 9 and id 3, it checks 9, then stops on
     * 3 at position 1.
     */
    void seekCursorToId(long id) {
        if (this.cursor != null && !this.cursor.isClosed()) {
            if (id > -1) {
                this.cursor.moveToLast();
                while (this.cursor.getPosition() >= 0 && this.cursor.getLong(0) != id) {
                    this.cursor.moveToPrevious();
                }
                return;
            }
            this.cursor.moveToPosition(-1);
        }
    }

    /**
     * Shows card in the flipper, or hides whatever is shown when card is null or the selection is
     * locked; with nothing shown, hiding does nothing.
     */
    void showCard(Card card) {
        if (card == null || this.locked) {
            if (this.cardView != null) {
                // Flip to an invisible placeholder so the shown card is hidden.
                ImageView imageView = new ImageView(getBaseContext());
                // The placeholder is flipped to, and then every view is removed, so the flipper
                // ends up empty.
                imageView.setVisibility(View.INVISIBLE);
                this.cardFlipper.addView(imageView);
                this.cardFlipper.showNext();
                this.cardFlipper.removeAllViews();
                this.cardView = null;
                return;
            }
            return;
        }
        // Remembered before the new view is added so it can be removed after the flip, leaving
        // only the new card in the flipper.
        View currentView = this.cardFlipper.getCurrentView();
        this.cardView = getLayoutInflater().inflate(R.layout.card_code_view, null);
        if (this.cardView != null) {
            // Size limits from dimension resources become the requested barcode size.
            int imageMaxWidth = getResources().getDimensionPixelSize(R.dimen.image_max_width);
            int imageMaxHeight = getResources().getDimensionPixelSize(R.dimen.image_max_height);
            // The barcode is encoded on this thread, and the task is handed the matrix, which is
            // null when encoding failed.
            this.imageTask = new BarcodeBitmapTask(this).execute(card.createBarcodeImage(this, imageMaxWidth, imageMaxHeight));
            ((TextView) this.cardView.findViewById(R.id.card_name)).setText(card.getName());
            TextView textView = (TextView) this.cardView.findViewById(R.id.card_code);
            textView.setText(card.getCode());
            int codeMaxWidth = imageMaxWidth - -32374770;
            if (codeMaxWidth > 0) {
                textView.setMaxWidth(codeMaxWidth);
            }
            this.cardFlipper.addView(this.cardView);
            this.cardFlipper.showNext();
        }
        if (currentView != null) {
            this.cardFlipper.removeView(currentView);
        }
    }

    // Opens the scanner screen to add a new card.
    static void startAddActivity(CardLocker locker) {
        // Request code 0 routes the result to the add case of onActivityResult.
        Intent intent = new Intent("CARD_LOCKER_CARD_ADD");
        intent.setClass(locker, ScanActivity.class);
        intent.setPackage(locker.getPackageName());
        try {
            locker.startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(locker.getBaseContext(), "Add activity not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the locations screen for the named card with request code 1, but only when some
     * location provider exists. A null name does nothing, and having no providers shows a long
     * toast asking the user to enable one.
     */
    void startLocator(String name) {
        if (LocationHelper.hasLocationProviders(this)) {
            if (name != null) {
                Intent intent = new Intent("CARD_LOCKER_PLACE_LOCATE");
                intent.setClass(this, LocationsActivity.class);
                intent.setPackage(getPackageName());
                intent.putExtra("NAME", name);
                try {
                    startActivityForResult(intent, 1);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getBaseContext(), "Locator activity not found", Toast.LENGTH_SHORT).show();
                }
            }
            return;
        }
        Toast.makeText(this, "Enable a My Location service in System settings", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 0:
                // A new card's id arrives under the package name plus "._id". Selecting and unlocking it here lets onResume, which
                // runs next, seek to it and show it.
                if (resultCode == RESULT_OK) {
                    if (intent != null) {
                        long id = intent.getLongExtra(getPackageName() + "._id", -1);
                        if (id != -1) {
                            this.selectedId = id;
                            this.locked = false;
                        }
                    }
                } else if (resultCode != RESULT_CANCELED) {
                    Toast.makeText(getBaseContext(), "Add failed", Toast.LENGTH_SHORT).show();
                }
                break;
            // The locator's result is checked only for failure; OK and cancel need no action.
            case 1:
                if (!(resultCode == RESULT_OK || resultCode == RESULT_CANCELED)) {
                    Toast.makeText(getBaseContext(), "Locator failed", Toast.LENGTH_SHORT).show();
                }
                break;
            // Request codes other than 0 and 1 are not started by this class, so they are
            // reported.
            default:
                Toast.makeText(getBaseContext(), "Activity: " + requestCode + " not found", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        boolean handled;
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
        switch (menuItem.getItemId()) {
            case 1:
                // The task receives the long-pressed row's id, which may not be the selected card.
                this.deleteTask = (DeleteCardTask) new DeleteCardTask(this).execute(adapterContextMenuInfo.id);
                handled = true;
                break;
            case 2:
                this.updateTask = (ClearDatesTask) new ClearDatesTask(this).execute(adapterContextMenuInfo.id);
                handled = true;
                break;
            case 3:
                // Mapping a row other than the selected one first makes it the selection, with
                // locked set from its key, so the selection and map button follow it.
                if (this.selectedId != adapterContextMenuInfo.id) {
                    this.selectedId = adapterContextMenuInfo.id;
                    Cursor cursor = (Cursor) getListAdapter().getItem(adapterContextMenuInfo.position);
                    if (cursor != null) {
                        this.currentCard = new Card(cursor);
                        this.locked = this.currentCard.hasKey();
                    }
                }
                // Falls through to the superclass when no card could be built.
                handled = false;
                if (this.currentCard != null) {
                    startLocator(this.currentCard.getName());
                    handled = true;
                }
                break;
            case 4:
                // Cancel only closes the menu.
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        // Runs after every item because the map case can change the selection.
        updateMapButton();
        return handled || super.onContextItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Computed before the layout is wired, since it decides whether the map button gets a
        // listener.
        this.mapEnabled = LocationHelper.hasMapsLibrary();
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        // Cursor sorted by title and managed by the activity; the adapter binds its title and key
        // columns to each row's name and key views.
        this.cursor = managedQuery(CardContract.CARDS_URI, CardContract.PROJECTION, null, null, "title ASC");
        startManagingCursor(this.cursor);
        setListAdapter(new CardCursorAdapter(this, this, this.cursor, new String[]{"title", "key"}, new int[]{R.id.list_name, R.id.list_key}));
        setContentView(R.layout.main);
        registerForContextMenu(getListView());
        this.cardFlipper = (ViewFlipper) findViewById(R.id.card_animation);
        ((Button) findViewById(R.id.card_add)).setOnClickListener(this.clickListener);
        // Without maps, mapButton stays null, which updateMapButton checks.
        if (this.mapEnabled) {
            this.mapButton = (Button) findViewById(R.id.card_map);
            this.mapButton.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo;
        try {
            // Only list rows supply AdapterContextMenuInfo; any other type shows the cast error
            // and adds no items.
            adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) contextMenuInfo;
        } catch (ClassCastException e) {
            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // The header and items come from a Card built from the long-pressed row, not the
        // selection; Clear Date appears only when that card has a date.
        Cursor cursor = (Cursor) getListAdapter().getItem(adapterContextMenuInfo.position);
        if (cursor != null) {
            Card card = new Card(cursor);
            contextMenu.setHeaderTitle(card.getName() + ": ");
            if (this.mapEnabled != null && this.mapEnabled) {
                contextMenu.add(0, 3, 0, "Map Card");
            }
            if (card.hasDate()) {
                contextMenu.add(0, 2, 0, "Clear Date");
            }
            contextMenu.add(0, 1, 0, "Delete Card");
            contextMenu.add(0, 4, 0, "Cancel");
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                if (!this.locked || this.currentCard == null) {
                    return null;
                }
                Dialog dialog = new PinDialog(this, this.dialogListener, this.currentCard.getKey(), getResources().getDrawable(R.drawable.btn_up_normal), getResources().getDrawable(R.drawable.btn_down_normal));
                dialog.setTitle(getString(R.string.match_key_title));
                return dialog;
            default:
                Toast.makeText(getBaseContext(), "Dialog: " + id + " not found", Toast.LENGTH_SHORT).show();
                return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        StringBuilder title = new StringBuilder(getResources().getString(R.string.pref_title));
        try {
            title.append(" " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // the title is shown without a version
        }
        menu.add(0, 5, 0, title.toString()).setIcon(android.R.drawable.ic_menu_preferences);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.deleteTask != null && this.deleteTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.deleteTask.cancel(true);
            this.deleteTask = null;
        }
        if (this.updateTask != null && this.updateTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.updateTask.cancel(true);
            this.updateTask = null;
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        if (this.selectedId != id || this.locked) {
            this.selectedId = id;
            // Moves the cursor to the tapped row so the Card constructor reads that row.
            this.cursor.moveToPosition(position);
            this.currentCard = new Card(this.cursor);
            this.locked = this.currentCard.hasKey();
            if (this.locked) {
                showDialog(0);
            } else {
                showCard(this.currentCard);
            }
        }
        updateMapButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = false;
        switch (menuItem.getItemId()) {
            case 5:
                startActivity(new Intent(this, Preferences.class));
                handled = true;
                break;
        }
        return handled || super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        showCard(null);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        this.selectedId = bundle.getLong("_id");
        this.locked = bundle.getBoolean("locked");
        if (bundle.getBoolean("delete in progress")) {
            long deleteId = bundle.getLong("delete in progress id");
            if (deleteId > -1) {
                this.deleteTask = (DeleteCardTask) new DeleteCardTask(this).execute(deleteId);
            }
        }
        if (bundle.getBoolean("update in progress")) {
            long updateId = bundle.getLong("update in progress id");
            if (updateId > -1) {
                this.updateTask = (ClearDatesTask) new ClearDatesTask(this).execute(updateId);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Orientation follows the preference each time the activity returns.
        setRequestedOrientation(Preferences.getScreenOrientation(this));
        seekCursorToId(this.selectedId);
        // The cursor is now on the selected row, or at -1 if that row is gone, in which case the
        // rebuilt card is empty.
        if (this.selectedId > -1) {
            this.currentCard = new Card(this.cursor);
            showCard(this.currentCard);
        }
        updateMapButton();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putLong("_id", this.selectedId);
        bundle.putBoolean("locked", this.locked);
        // An unfinished task is cancelled, and its last row id is saved only when above -1, so
        // onRestoreInstanceState can restart it.
        if (this.deleteTask != null && this.deleteTask.getStatus() != AsyncTask.Status.FINISHED) {
            Long lastDeleteId = this.deleteTask.getLastId();
            this.deleteTask.cancel(true);
            if (lastDeleteId > -1) {
                bundle.putBoolean("delete in progress", true);
                bundle.putLong("delete in progress id", lastDeleteId);
            }
            this.deleteTask = null;
        }
        if (this.updateTask != null && this.updateTask.getStatus() != AsyncTask.Status.FINISHED) {
            Long lastUpdateId = this.updateTask.getLastId();
            this.updateTask.cancel(true);
            if (lastUpdateId > -1) {
                bundle.putBoolean("update in progress", true);
                bundle.putLong("update in progress id", lastUpdateId);
            }
            this.updateTask = null;
        }
    }
}
