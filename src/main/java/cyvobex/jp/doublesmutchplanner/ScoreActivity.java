/*
 * Lists each player's name with a score, using PersonsAdapter in scoreList mode over the member
 * objects held by MainActivity.drawData.
 */
package cyvobex.jp.doublesmutchplanner;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;

public class ScoreActivity extends AppCompatActivity {
    private ListView personsList;
    private ArrayList<DetailObject> personsData;
    private PersonsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        personsList = findViewById(R.id.personsList);
        personsData = new ArrayList<DetailObject>();
        adapter = new PersonsAdapter(this, R.id.personslist, personsData, PersonsAdapter.listType.scoreList);
        personsList.setAdapter(adapter);
        setupPersonsList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any menu item, including the Up arrow, ends the screen with result code 4.
        setResult(4);
        finish();
        return true;
    }

    private void setupPersonsList() {
        personsData.clear();
        for (int i = 0; i < DataObject.getPersons(); i++) {
            DetailObject pd = MainActivity.drawData.getMemberData().get(i);
            // These writes change the shared member objects themselves, so the cleared checked
            // flag and the score from drawData.getScore(i) stay on them for other screens.
            pd.checked = false;
            pd.score = MainActivity.drawData.getScore(i);
            personsData.add(pd);
        }
        adapter.notifyDataSetChanged();
    }
}
