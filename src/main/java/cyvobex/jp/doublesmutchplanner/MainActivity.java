/*
 * Collects the number of courts and players, which the user can set through text fields or sliders
 * kept in step, along with a portrait or landscape layout for the match screen. Typed values are
 * parsed and clamped, and the player count is held to at least four per court. Before any other
 * screen opens, the counts are pushed into DataObject's static setters and the shared static
 * drawData rebuilds its court and member data, so that screen works on the current counts. When
 * the court or member screen returns, its counts are read back and the fields and sliders are
 * resynced.
 */
package cyvobex.jp.doublesmutchplanner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

// メインアクティビティ
public class MainActivity extends AppCompatActivity {
    private EditText courtsText;        // コート数入力
    private EditText personsText;       // 参加人数入力

    private SeekBar courtsSeek;         // コート数スライダ
    private SeekBar personsSeek;        // 参加人数スライダ

    private RadioButton portraitRadio;      // 縦レイアウトラジオボタン
    private RadioButton landscapeRadio;     // 横レイアウトラジオボタン

    private Button startButton;             // 対戦組み合わせ作成ボタン

    private int courts;                 // コート数
    private int persons;                // 参加人数
    /**
     * Recomputed as courts × 4 by setPersonsSeek and inputPersons. Progress 0 on the players
     * slider stands for this count.
     */
    private int minPlayersCount;        // 最小参加人数
    private int layout;                 // レイアウト

    private MenuItem courtsMenu;         // コートメニュー
    private MenuItem membersMenu;        // メンバーメニュー
    private MenuItem scoresMenu;         // スコアメニュー
    private MenuItem namesMenu;          // ネームメニュー

    /**
     * Static, so other screens can reach the same data.
     */
    public static DataObject drawData;       // 全データクラス

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Static defaults are filled from string resources before any data setup below runs.
        CourtsObject.nameDefault = this.getString(R.string.courts_name);
        DataObject.scoreFormat = this.getString(R.string.score_format);

        startButton = findViewById(R.id.startButton);
        courtsText = findViewById(R.id.courtsText);
        personsText = findViewById(R.id.personsText);

        courtsSeek = findViewById(R.id.courtsSeek);
        personsSeek = findViewById(R.id.personsSeek);

        portraitRadio = findViewById(R.id.portlaitRadio);
        landscapeRadio = findViewById(R.id.landscapeRadio) ;

        // Starting values are one court, four players and portrait layout.
        courts =1;
        persons =4;
        layout = 0;

        // No listeners are attached yet, so these first syncs trigger none of the handlers
        // registered below.
        setCourtsText();
        setPersonsText();
        setCourtsSeek();
        setPersonsSeek();
        setLayoutRadio();

        drawData = new DataObject();

        DataObject.setCourts(courts);
        DataObject.setPersons(persons);

        drawData.setupCourtsData();
        drawData.setupMemberData();

        // The fields stay unfocusable until onWindowFocusChanged, so neither takes focus while the
        // screen is first shown.
        courtsText.setFocusable(false);
        personsText.setFocusable(false);

        // 対戦組み合わせ作成ボタン
        startButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startButton_Clicked();
            }
        });

        // コート数入力
        courtsText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Players are revalidated after courts because more courts raise the minimum
                // player count.
                inputCourts();
                inputPersons();
                return false;
            }
        });
        courtsText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                inputCourts();
                inputPersons();
            }
        });
        // 参加人数入力
        personsText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                inputPersons();
                return false;
            }
        });
        personsText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                inputPersons();
            }
        });

        // コート数スライダー
        courtsSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // コート数再設定
                courts = courtsSeek.getProgress() + 1;
                setCourtsText();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                closeKeyboard();
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The players slider is rebuilt only when the drag ends, raising persons if the
                // new court count needs more players.
                setPersonsSeek();
            }
        });

        // 参加人数スライダー
        personsSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Relies on minPlayersCount matching the current court count. For example, with 2
                // courts the minimum is 8, so progress 3 gives 11 players.
                persons = personsSeek.getProgress() + minPlayersCount;
                setPersonsText();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                closeKeyboard();
                // Typed but not yet committed values are applied before this slider moves.
                inputCourts();
                inputPersons();
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // レイアウトの選択
        portraitRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The two buttons are made mutually exclusive here, each unchecking the other when
                // it becomes checked.
                if(isChecked) {
                    landscapeRadio.setChecked(false);
                    closeKeyboard();
                }
            }
        });
        landscapeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    portraitRadio.setChecked(false);
                    closeKeyboard();
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-enables the fields that onCreate made unfocusable.
        courtsText.setFocusable(true);
        courtsText.setFocusableInTouchMode(true);
        personsText.setFocusable(true);
        personsText.setFocusableInTouchMode(true);
    }

    // メニュー作成
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        closeKeyboard();
        // The items are kept so that onOptionsItemSelected can tell them apart by identity.
        courtsMenu = menu.add(R.string.courts_name);
        membersMenu = menu.add(R.string.members_name);
        scoresMenu = menu.add(R.string.score_text);
        namesMenu = menu.add(R.string.nameedit_text);
        return super.onCreateOptionsMenu(menu);
    }

    // メニュー選択
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pending text input is committed and the data rebuilt before a screen opens, so that
        // screen sees the current counts.
        closeKeyboard();
        inputCourts();
        inputPersons();
        DataObject.setCourts(courts);
        DataObject.setPersons(persons);

        drawData.setupCourtsData();
        drawData.setupMemberData();

        if(item == courtsMenu) {
            // ・コート番号設定
            Intent intent = new Intent(this, CourtsActivity.class);
            // Of the request codes used here, only 1 and 2 are acted on in onActivityResult.
            startActivityForResult(intent, 1);
        } else if(item == membersMenu) {
            // ・参加メンバー設定
            Intent intent = new Intent(this, PersonsActivity.class);
            startActivityForResult(intent, 2);
        } else if(item == scoresMenu) {
            // ・スコア設定
            Intent intent = new Intent(this, ScoreActivity.class);
            startActivityForResult(intent, 3);
        } else if(item == namesMenu) {
            // ・選手の名前入力
            Intent intent = new Intent(this, NamesActivity.class);
            startActivityForResult(intent, 4);
        }
        // Returns true even for an item that matches none of the four.
        return true ;
    }

    // 終了時処理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data ){

        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode)
        {
            case 1:
                // コートデータの編集
                courts = DataObject.getCourts();
                setCourtsText();
                setPersonsText();
                setCourtsSeek();
                setPersonsSeek();
                DataObject.setPersons(persons);
                drawData.setupMemberData();
                break;
            case 2:
                // メンバーデータの編集
                persons = DataObject.getPersons();
                setPersonsText();
                setPersonsSeek();
                break;
            // Requests 0, 3 and 4 need no follow-up here.
            default:
                break;
        }
    }

    // 対戦組み合わせ作成ボタンクリック
    protected  void startButton_Clicked(){
        // Commits and rebuilds as the menu does, then stores the layout choice in DrawActivity's
        // static field before that screen starts.
        closeKeyboard();
        inputCourts();
        inputPersons();
        DataObject.setCourts(courts);
        DataObject.setPersons(persons);

        drawData.setupCourtsData();
        drawData.setupMemberData();

        // DrawActiviy待機
        if(portraitRadio.isChecked()) {
            DrawActivity.layout = DrawActivity.layoutType.portrait;
        } else {
            DrawActivity.layout = DrawActivity.layoutType.landscape;
        }
        Intent intent = new Intent(this, DrawActivity.class);
        startActivityForResult(intent, 0);
    }

    // コート数セット
    protected void setCourtsText(){
        courtsText.setText(String.format("%d", courts));
    }

    // 参加者数セット
    protected void setPersonsText(){
        personsText.setText(String.format("%d", persons));
    }

    // コート数スライダーセット
    protected void setCourtsSeek(){
        // A maximum of 3 gives four slider positions, for courts 1 to 4.
        courtsSeek.setMax(3);
        courtsSeek.setProgress(courts - 1);
    }

    // 参加者数スライダーセット
    protected void setPersonsSeek(){
        // For example, 3 courts need at least 12 players, so persons 10 becomes 12.
        minPlayersCount = courts * 4;
        if(persons < minPlayersCount){
            persons = minPlayersCount;
        }
        // The new maximum goes first, so the old one can't clip the progress; setMax reports its
        // progress to the listener, which rewrites persons, so the count is kept aside.
        int count = persons;
        personsSeek.setMax(DataObject.maxPlayersCount - minPlayersCount);
        personsSeek.setProgress(count - minPlayersCount);
    }

    // レイアウト設定
    protected void setLayoutRadio(){
        if(layout == 0){
            portraitRadio.setChecked(true);
            landscapeRadio.setChecked(false);
        } else{
            portraitRadio.setChecked(false);
            landscapeRadio.setChecked(true);
        }

    }

    // キーボードを隠す
    private void closeKeyboard()
    {
        // Each field is checked, because the keyboard is hidden only for a field that currently
        // has focus.
        if(courtsText.isFocused()){
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(courtsText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if(personsText.isFocused()){
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(personsText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // コート数入力
    private void inputCourts(){
        try {
            // If the text is not a number, courts keeps its last value and that value is written
            // back into the field.
            courts = Integer.parseInt(courtsText.getText().toString());
        } catch (NumberFormatException e) {
            // 数値でない入力は直前の値に戻す
            courtsText.setText(String.format("%d", courts));
        }
        // 1 to 4 courts, matching the slider range.
        if(courts > DataObject.maxCourtsCount){
            courts = DataObject.maxCourtsCount;
            courtsText.setText(String.format("%d", DataObject.maxCourtsCount));
        }
        // Zero or a negative count becomes one court.
        if(courts < 1){
            courts = 1;
            courtsText.setText(String.format("%d", 1));
        }
        // Moves the courts slider to the clamped value.
        setCourtsSeek();
    }

    // 参加者数入力
    private void inputPersons(){
        try {
            persons = Integer.parseInt(personsText.getText().toString());
        } catch (NumberFormatException e) {
            // 数値でない入力は直前の値に戻す
            personsText.setText(String.format("%d", persons));
        }
        // The upper bound is applied before the court minimum, so the minimum wins if both apply.
        if(persons > DataObject.maxPlayersCount) {
            persons = DataObject.maxPlayersCount;
            personsText.setText(String.format("%d", persons));
        }
        // For example, 2 courts with a typed 5 give a minimum of 8, so persons becomes 8 and the
        // field shows 8.
        minPlayersCount = courts * 4;
        if (persons < minPlayersCount) {
            persons = minPlayersCount;
            personsText.setText(String.format("%d", persons));
        }
        // Rebuilds the players slider's range and position for the current courts and persons.
        setPersonsSeek();
    }
}
