/*
 * Lets the user set the player count with a text field or a seek bar, and lists each player's
 * DetailObject from MainActivity.drawData. Both inputs keep the count between minPersonsCount and
 * DataObject.maxPlayersCount. Each change stores the count in DataObject, calls
 * drawData.setupMemberData and reloads the list. Tapping a row opens DetailActivity for that
 * player index, and the list is rebuilt when it returns.
 */
package cyvobex.jp.doublesmutchplanner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

public class PersonsActivity extends AppCompatActivity {
    private EditText personsText;
    private SeekBar personsSeek;
    private ListView personsList;
    private ArrayList<DetailObject> personsData;
    private PersonsAdapter adapter;
    private int persons;
    private int minPersonsCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persons);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The lower bound is four players per court, so 2 courts give 8. Once drawData holds
        // draws, the current count becomes the bound instead, so the count can then only grow.
        minPersonsCount = DataObject.getCourts() * 4;
        if (MainActivity.drawData.getDrawData().size() != 0) {
            minPersonsCount = DataObject.getPersons();
        }

        persons = DataObject.getPersons();

        personsList = findViewById(R.id.personslist);
        personsText = findViewById(R.id.personsText);
        personsSeek = findViewById(R.id.personsSeek);

        personsData = new ArrayList<DetailObject>();
        adapter = new PersonsAdapter(this, R.id.personslist, personsData, PersonsAdapter.listType.personsEdit);
        personsList.setAdapter(adapter);

        setPersonsText();
        setPersonsSeek();

        setupPersonsList();

        personsText.setFocusable(false);

        personsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDetail(position);
            }
        });
        personsText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                persons = Integer.parseInt(v.getText().toString());
                // A typed value below the minimum is raised to it and one above the maximum is
                // lowered to it; the field and the seek bar are then resynced.
                if (persons < minPersonsCount)
                    persons = minPersonsCount;
                if (persons > DataObject.maxPlayersCount)
                    persons = DataObject.maxPlayersCount;
                v.setText(String.format("%d", persons));
                setPersonsText();
                setPersonsSeek();
                DataObject.setPersons(persons);
                MainActivity.drawData.setupMemberData();
                setupPersonsList();
                // Returning false lets the default editor action run as well.
                return false;
            }
        });

        personsSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is an offset from the minimum: with a minimum of 8, progress 3 means 11
                // players. Only the text changes while dragging; the count is stored on release.
                persons = personsSeek.getProgress() + minPersonsCount;
                setPersonsText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setPersonsText();
                DataObject.setPersons(persons);
                MainActivity.drawData.setupMemberData();
                setupPersonsList();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        personsText.setFocusable(true);
        personsText.setFocusableInTouchMode(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any menu item, including the Up arrow, ends the screen with result code 2.
        setResult(2);
        finish();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the rows after DetailActivity returns, whatever the result code.
        setupPersonsList();

    }

    private void showDetail(long player) {
        Intent select = new Intent(this, DetailActivity.class);
        // player is a long, so the index is stored as a long extra.
        select.putExtra("playerIndex", player);
        this.startActivityForResult(select, 1);
    }

    private void setPersonsText() {
        personsText.setText(String.format("%d", persons));
    }

    private void setPersonsSeek() {
        // The range 0 to (max - min) maps onto min to max players.
        personsSeek.setMax(DataObject.maxPlayersCount - minPersonsCount);
        personsSeek.setProgress(persons - minPersonsCount);
    }

    private void setupPersonsList() {
        personsData.clear();
        // Takes the first getPersons() entries of drawData's member list, so that list must hold
        // at least that many; every count change calls setupMemberData before this.
        for (int i = 0; i < DataObject.getPersons(); i++) {
            DetailObject pd = MainActivity.drawData.getMemberData().get(i);
            personsData.add(pd);
        }
        adapter.notifyDataSetChanged();
    }
}
