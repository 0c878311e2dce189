/*
 * Keeps a saved list of names in SharedPreferences and a static queue, namesWork, of names picked
 * for players, capped at DataObject's player count. A typed name is stored under the next numbered
 * key, and the list is then reloaded from preferences. Tapping a listed name adds it to the queue,
 * and NamesAdapter shows each name's queue position and, in remove mode, a delete button. The
 * replace button copies the queue in order into MainActivity.drawData's member names and then
 * empties it. Because namesWork is static, picks outlive a single activity instance until clear()
 * or the clear button empties them.
 */
package cyvobex.jp.doublesmutchplanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

public class NamesActivity extends AppCompatActivity {
    private Context context;
    private Button cancelButton;
    private Button clearButton;
    public static final String keySettings = "settings";
    public static String keyItemCounter = "counter";
    public static String keyItemData = "name";
    public boolean removeOn;
    private EditText nameText;
    private Button plusButton;
    private ListView namesList;
    private Button removeButton;
    private Button replaceButton;
    private ArrayList<String> namesData;
    /**
     * Index i holds the name meant for member i, and NamesAdapter shows i + 1 beside that name.
     */
    private static ArrayList<String> namesWork = null;
    private NamesAdapter adapter;
    private long persons;
    private String detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_names);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = getApplicationContext();

        // Created once per process, so a later visit to this screen reuses the queue left by an
        // earlier one.
        if (namesWork == null) {
            namesWork = new ArrayList<>();
        }
        persons = DataObject.getPersons();
        removeOn = false;

        namesList = findViewById(R.id.namesList);
        plusButton = findViewById(R.id.plusButton);
        nameText = findViewById(R.id.nameText);
        clearButton = findViewById(R.id.noclearButton);
        removeButton = findViewById(R.id.removeButton);
        cancelButton = findViewById(R.id.cancelButton);
        replaceButton = findViewById(R.id.replaceButton);

        namesData = new ArrayList<String>();
        // The adapter draws the namesData rows and reads namesWork to number them; passing this
        // lets each row read removeOn and call removeItem and removeButtonOnOff.
        adapter = new NamesAdapter(this, R.id.personslist, namesData, namesWork, this);
        namesList.setAdapter(adapter);

        cancelButton.setVisibility(View.GONE);

        setupNamesList();

        // Drop queued names beyond the current player count
        for (int i = namesWork.size() - 1; i >= persons; i--) {
            // Walking from the end keeps the lower indexes valid: with persons 8 and 10 names
            // queued, indexes 9 and 8 are removed, leaving 8.
            namesWork.remove(i);
        }
        // Keeps the field from taking focus while the screen is built; onWindowFocusChanged makes
        // it focusable again.
        nameText.setFocusable(false);


        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored, and saveName skips a name already listed, so pressing
                // plus twice with the same text stores it once.
                if (nameText.getText().length() > 0) {
                    closeKeyboard();
                    removeButtonOnOff(false);
                    saveName(nameText.getText().toString());
                    setupNamesList();
                    nameText.setText("");
                }
            }
        });
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard();
                removeButtonOnOff(true);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard();
                removeButtonOnOff(false);
            }
        });
        namesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                closeKeyboard();
                removeButtonOnOff(false);
                String name = namesData.get(position);
                // Taps are ignored once the queue holds as many names as there are players.
                if (namesWork.size() < persons) {
                    addNameWork(name);
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard();
                removeButtonOnOff(false);
                // Empties only the queue; saved names stay in preferences.
                namesWork.clear();
                adapter.notifyDataSetChanged();
            }
        });

        replaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replacePlayersNames();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        nameText.setFocusable(true);
        nameText.setFocusableInTouchMode(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any menu item, including the Up arrow, ends the screen with result code 4.
        setResult(4);
        finish();
        return true;
    }

    /**
     * Reads keys name1 through nameN, where N is the stored counter; keys deleted by removeItem
     * read back as null and are skipped, so gaps leave no blank rows.
     */
    private void setupNamesList() {
        namesData.clear();
        int count = readItemCounter(0);
        for (int i = 1; i <= count; i++) {
            String name = readItem(i);
            if (name != null && name.length() > 0) {
                namesData.add(name);
            }
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Checks against namesData, so it relies on setupNamesList having loaded the list; an exact,
     * case-sensitive match skips the write.
     */
    private void saveName(String name) {
        for (int i = 0; i < namesData.size(); i++) {
            String temp = namesData.get(i);
            if (name.equals(temp)) {
                return;
            }
        }
        writeItem(name);
    }

    private void addNameWork(String name) {
        namesWork.add(name);
        adapter.notifyDataSetChanged();
    }


    private void writeItemCounter(int counter) {
        SharedPreferences pref = context.getSharedPreferences(keySettings, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(keyItemCounter, counter);
        edit.commit();
    }

    private int readItemCounter(int defaultCounter) {
        SharedPreferences pref = context.getSharedPreferences(keySettings, Context.MODE_PRIVATE);
        int counter = pref.getInt(keyItemCounter, defaultCounter);
        return counter;
    }

    /**
     * Appends under the next number: with the counter at 3, the name goes to key name4 and the
     * counter becomes 4. removeItem never lowers the counter, so numbers are not reused.
     */
    private void writeItem(String name) {
        int no = readItemCounter(0);
        no++;
        String key = String.format("%s%d", keyItemData, no);
        SharedPreferences pref = context.getSharedPreferences(keySettings, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, name);
        edit.commit();

        writeItemCounter(no);
    }

    /**
     * Returns null both for a missing key and for an empty stored string.
     */
    public String readItem(int no) {
        String key = String.format("%s%d", keyItemData, no);
        SharedPreferences pref = context.getSharedPreferences(keySettings, Context.MODE_PRIVATE);
        String data = pref.getString(key, "");
        if (data.length() == 0) {
            data = null;
        }
        return data;
    }

    /**
     * Scans name1 through nameN, deletes only the first key whose value equals the name, then
     * drops one occurrence from namesData and from the queue. The counter is left unchanged, so
     * the gap this leaves is skipped later by setupNamesList.
     */
    public void removeItem(String name) {
        SharedPreferences pref = context.getSharedPreferences(keySettings, Context.MODE_PRIVATE);
        int count = pref.getInt(keyItemCounter, 0);
        for (int i = 1; i <= count; i++) {
            String key = String.format("%s%d", keyItemData, i);
            pref = context.getSharedPreferences(keySettings, Context.MODE_PRIVATE);

            String data = pref.getString(key, "");
            if (data != null) {
                if (data.equals(name)) {
                    SharedPreferences.Editor edit = pref.edit();
                    edit.remove(key);
                    edit.commit();

                    namesData.remove(name);
                    namesWork.remove(name);
                    break;
                }
            }
        }
    }

    /**
     * The adapter reads removeOn to show the per-row delete buttons, so it is notified after the
     * flag changes; the remove and cancel buttons swap visibility to match.
     */
    public void removeButtonOnOff(boolean on) {
        removeOn = on;

        adapter.notifyDataSetChanged();

        if (on) {
            removeButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            removeButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the keyboard only when the text field holds focus.
     */
    private void closeKeyboard() {
        if (nameText.isFocused()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(nameText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Queue position i becomes member i's name in drawData; the queue is then emptied, so the
     * numbers disappear from the rows.
     */
    private void replacePlayersNames() {
        for (int i = 0; i < namesWork.size(); i++) {
            String name = namesWork.get(i);
            MainActivity.drawData.setMemberName(i, name);
        }
        namesWork.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Empties the queue from outside this screen; the null check covers a process in which no
     * NamesActivity has been created yet.
     */
    public static void clear() {
        if (namesWork != null) {
            namesWork.clear();
        }
    }
}
