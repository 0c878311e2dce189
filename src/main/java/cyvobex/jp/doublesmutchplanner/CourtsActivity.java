/*
 * Lets the user set how many courts are used and name up to four of them. A number box and a seek
 * bar are kept in step, and each change stores the count in DataObject, calls
 * MainActivity.drawData.setupCourtsData and reshows the name boxes. Once match data exists, the
 * count cannot drop below the count at opening. Selecting any options item saves the visible
 * names, raises the person count to at least four per court, returns the change in court count as
 * the result and closes the screen.
 */
package cyvobex.jp.doublesmutchplanner;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

public class CourtsActivity extends AppCompatActivity {

    private EditText courtsText;
    private SeekBar courtsSeek;
    private EditText court1Text;
    private EditText court2Text;
    private EditText court3Text;
    private EditText court4Text;
    /**
     * Court count currently chosen here; written by both the number box and the seek bar
     * listeners.
     */
    private int courts;
    /**
     * Lower bound for the count; seek bar progress 0 stands for this value.
     */
    private int minCourts;
    /**
     * Count when the screen opened, compared with courts to build the result.
     */
    private int prevCourts;
    private static ArrayList<CourtsObject> itemList;  // コートのリスト
    private static ListView courtsList;  // コートのリスト


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courts);

        courtsText = findViewById(R.id.courtsText);
        courtsSeek = findViewById(R.id.courtsSeek);
        court1Text = findViewById(R.id.court1Text);
        court2Text = findViewById(R.id.court2Text);
        court3Text = findViewById(R.id.court3Text);
        court4Text = findViewById(R.id.court4Text);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // 現在のコート数を取得する
        courts = DataObject.getCourts();
        prevCourts = DataObject.getCourts();

        // コートのテキストボックスの初期設定
        courtsText.setText(String.format("%d", DataObject.getCourts()));

        // コートSeekBarの初期設定
        if (MainActivity.drawData.getDrawData().size() == 0) {
            // With no match data, any count from 1 up is allowed.
            minCourts = 1;
        } else {
            // 試合データが1つでもあったら再設定時の最小値は初期設定時のコートの数とする
            minCourts = DataObject.getCourts();
        }
        // Progress runs 0..max and maps to minCourts..maxCourtsCount; if maxCourtsCount were 4 and
        // minCourts 2, the max would be 2 and progress 1 would mean 3 courts.
        courtsSeek.setMax(DataObject.maxCourtsCount - minCourts); // 0ベースなのでMAX - 最小値の数値を取得
        courtsSeek.setProgress(courts - minCourts);

        // コートテキストの入力モード指定
        setupCourtsText();
        // No box may take focus while the screen is built, so the keyboard does not open at start;
        // onWindowFocusChanged makes the four name boxes focusable again.
        courtsText.setFocusable(false);
        court1Text.setFocusable(false);
        court2Text.setFocusable(false);
        court3Text.setFocusable(false);
        court4Text.setFocusable(false);

        // コートEditTextの変更を受け付ける
        courtsText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // コート数の変更を受け付け
                courts = Integer.parseInt(textView.getText().toString());
                // Typed values are clamped into range, e.g. with minCourts 2 a typed 0 becomes 2,
                // and anything over maxCourtsCount becomes maxCourtsCount.
                if (courts < minCourts) {
                    courts = minCourts;
                }
                if (courts > DataObject.maxCourtsCount) {
                    courts = DataObject.maxCourtsCount;
                }
                textView.setText(String.format("%d", courts));
                // If this changes the progress, the seek bar listener also runs and repeats the
                // store and setup steps with the same count.
                courtsSeek.setProgress(courts - minCourts);
                // コート数変更とコートデータを変更する
                DataObject.setCourts(courts);
                MainActivity.drawData.setupCourtsData();
                setupCourtsText();
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });

        // コートSeekBarの変更を受け付ける
        courtsSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // プログレスが変更されたら
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // コート数テキストの表示を変更する
                courts = courtsSeek.getProgress() + minCourts;
                // The count is the progress plus minCourts, e.g. progress 0 with minCourts 2 shows
                // 2.
                courtsText.setText(String.format("%d", courts));
                // コート数変更とコートデータを変更する
                DataObject.setCourts(courts);
                MainActivity.drawData.setupCourtsData();
                setupCourtsText();
            }

            // タッチされたらキーボードを閉じる
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the seek bar hides any keyboard left open by a name box.
                closeKeyboard();
            }

            // タッチが離れたら何もしない
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        setupCourtsText();
    }

    /**
     * Runs on every window focus change, undoing the focus block set in onCreate.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        court1Text.setFocusable(true);
        court1Text.setFocusableInTouchMode(true);
        court2Text.setFocusable(true);
        court2Text.setFocusableInTouchMode(true);
        court3Text.setFocusable(true);
        court3Text.setFocusableInTouchMode(true);
        court4Text.setFocusable(true);
        court4Text.setFocusableInTouchMode(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // コートのテキストを保存する
        MainActivity.drawData.setCourtName(0L, court1Text.getText().toString());
        // Boxes beyond the current count are hidden, so only names of courts in use are saved.
        if (DataObject.getCourts() >= 2) {
            MainActivity.drawData.setCourtName(1L, court2Text.getText().toString());
        }
        if (DataObject.getCourts() >= 3) {
            MainActivity.drawData.setCourtName(2L, court3Text.getText().toString());
        }
        if (DataObject.getCourts() >= 4) {
            MainActivity.drawData.setCourtName(3L, court4Text.getText().toString());
        }
        // 選手の数がコート数×4より少ない場合は選手の数を増やす
        if (DataObject.getPersons() < DataObject.getCourts() * 4) {
            // E.g. 3 courts need 12 players; a person count of 10 becomes 12.
            DataObject.setPersons(DataObject.getCourts() * 4);
        }
        // 変更前とのコート数の差をresultとして返す
        setResult(prevCourts - courts);
        // The result set just above is prevCourts minus courts, e.g. opening with 2 and leaving
        // with 3 gives -1.
        finish();
        return true;
    }

    // コート選択のテキストボックスの表示切替え
    private void setupCourtsText() {
        // Only an empty box takes the stored name, so a name typed but not yet saved stays.
        if (court1Text.length() == 0)
            court1Text.setText(MainActivity.drawData.getCourtName(0L));
        // Each of boxes 2 to 4 is shown only once the count reaches its number; INVISIBLE keeps
        // its space in the layout.
        if (DataObject.getCourts() >= 2) {
            if (court2Text.length() == 0)
                court2Text.setText(MainActivity.drawData.getCourtName(1L));
            court2Text.setVisibility(View.VISIBLE);
        } else {
            court2Text.setVisibility(View.INVISIBLE);
        }
        if (DataObject.getCourts() >= 3) {
            if (court3Text.length() == 0)
                court3Text.setText(MainActivity.drawData.getCourtName(2L));
            court3Text.setVisibility(View.VISIBLE);
        } else {
            court3Text.setVisibility(View.INVISIBLE);
        }
        if (DataObject.getCourts() >= 4) {
            if (court4Text.length() == 0)
                court4Text.setText(MainActivity.drawData.getCourtName(3L));
            court4Text.setVisibility(View.VISIBLE);
        } else {
            court4Text.setVisibility(View.INVISIBLE);
        }
    }

    // フォーカスのあるテキストボックスのキーボードを閉じる
    private void closeKeyboard() {
        // Each box is checked on its own, and only a focused one asks the input method manager to
        // hide its keyboard.
        if (court1Text.isFocused()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(court1Text.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (court2Text.isFocused()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(court2Text.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (court3Text.isFocused()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(court3Text.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (court4Text.isFocused()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(court4Text.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
