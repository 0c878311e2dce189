/*
 * Lets the user edit one member picked by the "playerIndex" extra: its name, its join flag and its
 * partner, chosen from a single-choice list. onCreate builds the list from MainActivity.drawData
 * and checks the current partner. The list's checked flags hold the choice until any menu item,
 * the up arrow included, writes the name, join flag and pair back to the shared member data. Pairs
 * are kept two-way, and a name other than the member's default number is also appended to the
 * stored name list in SharedPreferences.
 */
package cyvobex.jp.doublesmutchplanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import java.util.ArrayList;

public class DetailActivity extends AppCompatActivity {

    private ListView personsList;
    private EditText nameText;
    private Switch joinSwitch;

    /**
     * setCheck also uses this field as its loop variable, so after onCreate it may not point at
     * the edited member; onOptionsItemSelected fetches the member again.
     */
    private DetailObject detail;
    private ArrayList<DetailObject> personsData;
    private PersonsAdapter adapter;

    /**
     * Zero-based index into the member data; it is -1 when the extra is missing, and onCreate then
     * finishes at once.
     */
    private long selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        personsList = findViewById(R.id.personsList);
        nameText = findViewById(R.id.nameText);
        joinSwitch = findViewById(R.id.joinSwitch);

        personsData = new ArrayList<>();
        adapter = new PersonsAdapter(this, R.id.personslist, personsData, PersonsAdapter.listType.pairlist);
        personsList.setAdapter(adapter);
        personsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Entries that setupPersonsList disabled (the edited member and anyone already
                // paired) ignore taps.
                DetailObject detail = personsData.get(position);
                if(detail.enabled) {
                    closeKeyboard();
                    setCheck(position);
                }
            }
        });
        joinSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                closeKeyboard();
            }
        });

        selectedIndex = getIntent().getLongExtra("playerIndex", -1);
        setupPersonsList();
        // The name field cannot take focus while the screen is being built; onWindowFocusChanged
        // allows it once the window gains focus.
        nameText.setFocusable(false);
        if (selectedIndex >= 0) {
            detail = MainActivity.drawData.getMemberData(selectedIndex);
            nameText.setText(detail.getName());
            joinSwitch.setChecked(detail.isJoin());
            // Pair numbers are member numbers and list index n holds member n, so the current
            // partner's entry is checked; 0 checks the "none" entry.
            setCheck(detail.getPairNo());
        }else
            finish();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        nameText.setFocusable(true);
        nameText.setFocusableInTouchMode(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        long pairNo;

        if(selectedIndex >= 0) {
            detail = MainActivity.drawData.getMemberData(selectedIndex);
            detail.setName(nameText.getText().toString());
            detail.setJoin(joinSwitch.isChecked());
            pairNo = detail.pairNo;
            long newPairNo = getCheck();
            // Example: member 3 is paired with 5 and the user checks 7. Member 5 drops to 0,
            // member 7 gets 3 and member 3 gets 7; member n lives at data index n-1, hence the
            // minus one.
            if (pairNo != newPairNo) {
                if (pairNo != 0) {
                    DetailObject pair = MainActivity.drawData.getMemberData(pairNo -1);
                    pair.setPairNo(0);
                }
                if (newPairNo != 0) {
                    DetailObject pair = MainActivity.drawData.getMemberData(newPairNo -1);
                    pair.setPairNo(detail.no);
                }
                detail.setPairNo(newPairNo);
            }
            // Names equal to the default numeric name, such as "4" for member 4, are not stored.
            if(!detail.getName().equals(String.format("%d", detail.getNo())))
                writeItem(detail.getName());
        }
        // Result code 3 is returned in every case, even when nothing was saved.
        setResult(3);
        finish();
        return  true;
    }

    /**
     * Builds the list as the "none" entry followed by every member in data order, with only "none"
     * checked. The edited member is disabled, and so is every entry whose number is some member's
     * pairNo, which covers everyone currently in a pair.
     */
    private void setupPersonsList() {
        DetailObject detail;

        personsData.clear();
        // index 0 is the "none" entry, so member n is at index n
        DetailObject non = new DetailObject();
        non.name = getString(R.string.non_text);
        non.checked = true;
        non.enabled = true;
        personsData.add(non);
        for (int i = 0; i < DataObject.getPersons(); i++) {
            detail = MainActivity.drawData.getMemberData().get(i);
            detail.checked = false;
            detail.enabled = true;
            if(selectedIndex == i) {
                detail.enabled = false;
            }
            personsData.add(detail);
        }

        for (int i = 0; i < DataObject.getPersons(); i++) {
            detail = MainActivity.drawData.getMemberData().get(i);
            long pairNo = detail.getPairNo();
            if(pairNo != 0) {
                // pairNo is a member number, and because "none" sits at index 0 it is also that
                // member's list index.
                DetailObject temp = personsData.get((int)pairNo);
                temp.enabled = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Checks only the entry at list index no and unchecks the rest, so the list acts as a single
     * choice; a no past the end leaves nothing checked.
     */
    private void setCheck(long no) {
        for(int i=0; i<personsData.size(); i++) {
            detail = personsData.get(i);
            if(no == i) {
                detail.checked =true;
            }else{
                detail.checked =false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the index of the last checked entry, or 0 ("none") when nothing is checked; because
     * setCheck keeps a single entry checked, this is the chosen partner's member number.
     */
    private long getCheck() {
        long no = 0;
        DetailObject detail;

        for(int i=0; i<personsData.size(); i++) {
            detail = personsData.get(i);
            if(detail.checked) no = i;
        }
        return no;
    }

    /**
     * Hides the soft keyboard only while the name field has focus.
     */
    private void closeKeyboard() {
        if(nameText.isFocused()) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(nameText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void writeItemCounter(int counter) {
        SharedPreferences pref;
        SharedPreferences.Editor edit;

        pref = getApplicationContext().getSharedPreferences(NamesActivity.keySettings, Context.MODE_PRIVATE);
        edit = pref.edit();
        edit.putInt(NamesActivity.keyItemCounter, counter);
        edit.commit();
    }

    /**
     * Returns defaultCounter when no counter has been stored yet.
     */
    private int readItemCounter(int defaultCounter) {
        SharedPreferences pref;

        pref = getApplicationContext().getSharedPreferences(NamesActivity.keySettings, Context.MODE_PRIVATE);

        return pref.getInt(NamesActivity.keyItemCounter, defaultCounter);
    }

    /**
     * Appends the name as a new numbered entry. If the stored counter is 4, the name goes under
     * keyItemData followed by 5 and the counter becomes 5; with no counter stored, the first entry
     * is number 1. The item is committed before the counter.
     */
    private void writeItem(String name) {
        int no = readItemCounter(0);
        no++;
        String key = String.format("%s%d", NamesActivity.keyItemData, no);

        SharedPreferences pref = getApplicationContext().getSharedPreferences(NamesActivity.keySettings, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, name);
        edit.commit();

        writeItemCounter(no);
    }
}
