/*
 * Shows the doubles match draws of each court in up to four lists and reacts when draws are
 * finished, started, cleared or cancelled. The shared state lives in MainActivity.drawData. Each
 * list holds its own copies of draws: paintDraw adds them, updateDrawData refreshes them and their
 * player names, and updateDraw then notifies the adapters. Views, lists, adapters and the handler
 * are static so the static methods can reach them, and each onCreate points them at the newest
 * screen. The first creation asks for a playing draw on each court; later creations only repaint
 * what already exists.
 */
package cyvobex.jp.doublesmutchplanner;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class DrawActivity extends AppCompatActivity {

    /**
     * Last message shown: 1 for the touch prompt and 2 for the set prompt. It is kept across
     * recreations so that setComment(0) can restore it.
     */
    static int messageNo = 0;
    private static TextView messageText;
    private static ListView drawList1, drawList2, drawList3, drawList4;
    private MenuItem courtsMenu, membersMenu, scoresMenu, namesMenu;

    private static ArrayList<DrawObject> itemList1;
    private static DrawAdapter adapter1;
    private static ArrayList<DrawObject> itemList2;
    private static DrawAdapter adapter2;
    private static ArrayList<DrawObject> itemList3;
    private static DrawAdapter adapter3;
    private static ArrayList<DrawObject> itemList4;
    private static DrawAdapter adapter4;

    private static Handler handler;
    private static boolean createFlag = false;

    public static enum    layoutType {portrait, landscape};
    /**
     * Set outside this class; in portrait, the draws of every court share drawList1.
     */
    public static layoutType layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        handler = new Handler();

        messageText = findViewById(R.id.messageText);

        drawList1 = findViewById(R.id.drawList1);
        drawList2 = findViewById(R.id.drawList2);
        drawList3 = findViewById(R.id.drawList3);
        drawList4 = findViewById(R.id.drawList4);

        itemList1 = new ArrayList<>();
        adapter1 = new DrawAdapter(this, R.id.drawList1, itemList1);
        drawList1.setAdapter(adapter1);
        itemList2 = new ArrayList<>();
        adapter2 = new DrawAdapter(this, R.id.drawList2, itemList2);
        drawList2.setAdapter(adapter2);
        itemList3 = new ArrayList<>();
        adapter3 = new DrawAdapter(this, R.id.drawList3, itemList3);
        drawList3.setAdapter(adapter3);
        itemList4 = new ArrayList<>();
        adapter4 = new DrawAdapter(this, R.id.drawList4, itemList4);
        drawList4.setAdapter(adapter4);

        // createFlag is static, so it survives the activity being closed and reopened; only the
        // quit dialog clears it.
        if(!createFlag) {
            for(int i=1; i<=DataObject.getCourts(); i++) {
                setupDraw(i, DrawObject.drawStatus.playing);
            }
            createFlag = true;
            setComment(messageNo = 1);
        }else{
            paintDraw();
            updateDrawData();
            updateDraw();
            setComment(0);
        }
        // Whenever an item in the first list is selected and the list has more than one entry, the
        // selection moves to the second-to-last entry.
        drawList1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (drawList1.getCount() > 1) {
                    drawList1.setSelection(drawList1.getCount() - 2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the courts screen. Member data is rebuilt and a playing draw is requested
        // for each court that has none, so if courts 1 and 2 have one and the count rises to 3,
        // court 3 gets a draw. Every result then refreshes the copies and the adapters.
        if (requestCode == 1) {
            MainActivity.drawData.setupMemberData();
            for(int i=1; i<=DataObject.getCourts(); i++) {
                if(!MainActivity.drawData.isExistPlayingDraw(i)) {
                    setupDraw(i, DrawObject.drawStatus.playing);
                }
            }
        }
        updateDrawData();
        updateDraw();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        // In landscape, list k is shown only when there are at least k courts; for example, with 3
        // courts lists 1 to 3 are visible and list 4 is gone.
        if(layout == layoutType.portrait) {
            drawList2.setVisibility(View.GONE);
            drawList3.setVisibility(View.GONE);
            drawList4.setVisibility(View.GONE);
        }else{
            if(DataObject.getCourts() < 4)
                drawList4.setVisibility(View.GONE);
            else
                drawList4.setVisibility(View.VISIBLE);

            if(DataObject.getCourts() < 3)
                drawList3.setVisibility(View.GONE);
            else
                drawList3.setVisibility(View.VISIBLE);

            if(DataObject.getCourts() < 2)
                drawList2.setVisibility(View.GONE);
            else
                drawList2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        courtsMenu = menu.add(R.string.courts_name);
        membersMenu = menu.add(R.string.members_name);
        scoresMenu = menu.add(R.string.score_text);
        namesMenu = menu.add(R.string.nameedit_text);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Any item other than the four added in onCreateOptionsMenu, such as the up arrow, asks
     * whether to quit.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent select;
        if(item == courtsMenu) {
            select = new Intent(this, CourtsActivity.class);
            startActivityForResult(select, 1);
        }else if(item == membersMenu) {
            select = new Intent(this, PersonsActivity.class);
            startActivityForResult(select, 2);
        }else if(item == scoresMenu) {
            select = new Intent(this, ScoreActivity.class);
            startActivityForResult(select, 3);
        }else if(item == namesMenu) {
            select = new Intent(this, NamesActivity.class);
            startActivityForResult(select, 4);
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(R.string.quit_query);
            builder.setPositiveButton(R.string.yes_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Clears the screen lists and all shared data, rebuilds the court and member
                    // data, and clears createFlag so that the next opening builds fresh draws.
                    itemList1.clear();
                    itemList2.clear();
                    itemList3.clear();
                    itemList4.clear();
                    MainActivity.drawData.getDrawData().clear();
                    MainActivity.drawData.getMemberData().clear();
                    MainActivity.drawData.getCourtData().clear();
                    MainActivity.drawData.setupCourtsData();
                    MainActivity.drawData.setupMemberData();
                    NamesActivity.clear();
                    createFlag = false;
                    setResult(0);
                    finish();
                }
            });
            builder.setNegativeButton(R.string.no_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            builder.show();

        }
        return  true;
    }

    /**
     * Asks drawData for a new draw only when the court has no ready draw. A returned drawNo of 0
     * skips painting, but the reset button and the copies are still refreshed.
     */
    private void setupDraw(long courtNo, DrawObject.drawStatus status) {
        DrawObject work;

        if(!MainActivity.drawData.isExistReadyDraw(courtNo)) {
            work = MainActivity.drawData.getNewDraw(courtNo, status);
            if(work.drawNo != 0)
                paintDraw();
            MainActivity.drawData.updateResetButton();
            updateDrawData();
        }
    }

    /**
     * Called when draw drawNo ends with result win: the draw is marked finished, a ready draw is
     * queued on the same court if none is waiting, and the prompt switches to message 2.
     */
    static void setupNewDraw(long drawNo, int win){
        DrawObject work;

        DrawObject draw = MainActivity.drawData.getDraw(drawNo);
        MainActivity.drawData.setDrawFinished(drawNo, win);
        if(!MainActivity.drawData.isExistReadyDraw(draw.courtNo)) {
            work = MainActivity.drawData.getNewDraw(draw.courtNo, DrawObject.drawStatus.ready);
            if(work.drawNo != 0)
                paintDraw();
        }
        MainActivity.drawData.updateResetButton();
        updateDrawData();
        updateDraw();
        setComment(2);
    }

    /**
     * Passes the draw to drawData.setDraw only when its court has no playing draw; otherwise
     * nothing changes, not even the message.
     */
    static void setupDraw(long drawNo) {
        DrawObject draw = MainActivity.drawData.getDraw(drawNo);
        if(!MainActivity.drawData.isExistPlayingDraw(draw.courtNo)) {
            MainActivity.drawData.setDraw(draw);
            MainActivity.drawData.updateResetButton();
            updateDrawData();
            updateDraw();
            setComment(1);
        }

    }

    // Adds draws not yet shown to the list of their court and scrolls that list to the end
    private static void paintDraw() {
        DrawObject draw;
        ArrayList<DrawObject> list = null;

        // Every draw in drawData is checked on each call, and one already in its list is found by
        // drawNo and skipped, so repeated calls only append new draws.
        for(int i=0; i<MainActivity.drawData.getDrawData().size(); i++) {
            draw = MainActivity.drawData.getDrawData().get(i);
            if(DrawActivity.layout == DrawActivity.layoutType.portrait) {
                list = itemList1;
            }else {
                switch ((int) draw.courtNo) {
                    case 1:
                        list = itemList1;
                        break;
                    case 2:
                        list = itemList2;
                        break;
                    case 3:
                        list = itemList3;
                        break;
                    case 4:
                        list = itemList4;
                        break;
                }
            }
            boolean add = true;
            for(int j=0; j<list.size(); j++) {
                if(list.get(j).drawNo == draw.drawNo) {
                    add = false;
                    break;
                }
            }
            if(add) {
                // The list gets its own copy, which updateDrawData later overwrites from the draw
                // in drawData with the same drawNo.
                DrawObject newDraw = new DrawObject(0,0);
                newDraw.copyFrom(draw);
                list.add(newDraw);
                // The scroll target uses the same court-to-list choice as above, so it is the list
                // that just grew.
                if(DrawActivity.layout == DrawActivity.layoutType.portrait) {
                        DrawUpdate update = new DrawUpdate(1);
                        update.start();
                }else {
                    switch ((int) draw.courtNo) {
                        case 1:
                                DrawUpdate update = new DrawUpdate(1);
                                update.start();
                            break;
                        case 2:
                                DrawUpdate update2 = new DrawUpdate(2);
                                update2.start();
                            break;
                        case 3:
                                DrawUpdate update3 = new DrawUpdate(3);
                                update3.start();
                            break;
                        case 4:
                                DrawUpdate update4 = new DrawUpdate(4);
                                update4.start();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Refreshes every shown copy in all four lists from drawData.
     */
    private static void updateDrawData() {
        DrawObject item;

        for(int i=0; i<itemList1.size(); i++) {
            item = itemList1.get(i);
            updateDrawDataItem(item);
        }
        for(int i=0; i<itemList2.size(); i++) {
            item = itemList2.get(i);
            updateDrawDataItem(item);
        }
        for(int i=0; i<itemList3.size(); i++) {
            item = itemList3.get(i);
            updateDrawDataItem(item);
        }
        for(int i=0; i<itemList4.size(); i++) {
            item = itemList4.get(i);
            updateDrawDataItem(item);
        }
    }

    /**
     * Player numbers are member numbers, so the name of player n is read at member index n-1; a
     * number of 0 or less leaves the name as copied.
     */
    private static void updateDrawDataItem(DrawObject item) {

        DrawObject draw = MainActivity.drawData.getDraw(item.drawNo);
        item.copyFrom(draw);

        if(item.pair1.player1 > 0) {
            item.pair1.name1 = MainActivity.drawData.getMemberName(item.pair1.player1 - 1);
        }
        if(item.pair1.player2 > 0) {
            item.pair1.name2 = MainActivity.drawData.getMemberName(item.pair1.player2 - 1);
        }
        if(item.pair2.player1 > 0) {
            item.pair2.name1 = MainActivity.drawData.getMemberName(item.pair2.player1 - 1);
        }
        if(item.pair2.player2 > 0) {
            item.pair2.name2 = MainActivity.drawData.getMemberName(item.pair2.player2 - 1);
        }
    }

    /**
     * clearDrawData and cancelDrawData pass the draw to drawData.clearDraw or cancelDraw, then
     * refresh the copies and the adapters; clearing shows message 2 and cancelling shows message
     * 1.
     */
    public static void clearDrawData(long drawNo) {
        DrawObject draw = MainActivity.drawData.getDraw(drawNo);
        MainActivity.drawData.clearDraw(draw);
        MainActivity.drawData.updateResetButton();
        updateDrawData();
        updateDraw();
        setComment(2);
    }
    public static void cancelDrawData(long drawNo) {
        DrawObject draw = MainActivity.drawData.getDraw(drawNo);
        MainActivity.drawData.cancelDraw(draw);
        MainActivity.drawData.updateResetButton();
        updateDrawData();
        updateDraw();
        setComment(1);
    }

    /**
     * A value of 0 shows the last message again; 1 and 2 set their text and become the last
     * message; any other value changes nothing.
     */
    private static void setComment(int no) {

        if(no == 0)
            no = messageNo;
        if(no == 1) {
            messageText.setText(R.string.touch_comment);
            messageNo = 1;
        }
        if(no == 2) {
            messageText.setText(R.string.set_comment);
            messageNo = 2;
        }
    }

    /**
     * Notifies all four adapters, including those whose lists are hidden.
     */
    private static void updateDraw() {
        adapter1.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
        adapter3.notifyDataSetChanged();
        adapter4.notifyDataSetChanged();
    }

    /**
     * Scrolls list no (1 to 4) to its last entry. The thread waits about 100 ms, then posts the
     * scroll to handler, which onCreate made on the main thread, so the ListView is only touched
     * there.
     */
    static class DrawUpdate extends Thread {

        private int no;

        public DrawUpdate(int no) {
            this.no = no;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(100);
            }catch (InterruptedException e) {

            }
            // Reached even after an interrupt, so the scroll is still posted.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    switch (no) {
                        case 1:
                            drawList1.setSelection(drawList1.getCount() - 1);
                            break;
                        case 2:
                            drawList2.setSelection(drawList2.getCount() - 1);
                            break;
                        case 3:
                            drawList3.setSelection(drawList3.getCount() - 1);
                            break;
                        case 4:
                            drawList4.setSelection(drawList4.getCount() - 1);
                            break;
                    }
                }
            }
            );
        }
    }

}
