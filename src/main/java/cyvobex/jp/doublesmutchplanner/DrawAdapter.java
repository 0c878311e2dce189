/*
 * Binds each match into a row view of a match list, showing the court name, the match number, two
 * pair buttons, a vs button and a reset button. getView fills the row from the DrawObject at its
 * position and colours it by whether the match has finished. It also tags every button with that
 * DrawObject. The click listeners read the match back from the tag and pass its drawNo to static
 * DrawActivity methods, chosen by the match's status or button type. The adapter itself changes no
 * match data.
 */
package cyvobex.jp.doublesmutchplanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;

// コート一覧用アダプタ
public class DrawAdapter extends ArrayAdapter<DrawObject> {

    private LayoutInflater inflater;
    private List<DrawObject> itemData;
    /**
     * Overwritten on every getView call. The click listeners do not use it: by the time of a click
     * it holds whichever row was bound last, so they read the match from the clicked view's tag
     * instead.
     */
    private DrawObject item;

    private int width;
    /**
     * These colour fields are reassigned to the same values on every getView call.
     */
    private int drawColor;
    private int dkGrayColor;
    private int grayColor;
    private int ltGrayColor;
    private int yellowColor;
    private int blueColor;

    public DrawAdapter(Context context, int layoutId, List<DrawObject> objects){
        super(context, layoutId, objects);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemData = objects;
        float density = context.getResources().getDisplayMetrics().density;
        // Pixel threshold for deciding whether a player name is too wide for a pair button,
        // computed as 360 × 1.5 / 4 scaled by screen density. For example, density 2.0 gives 2 ×
        // 360 × 1.5 / 4 = 270 px.
        width = (int)(density * 360.0 * 1.5 / 4.0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        // ビューを受け取る
        View view = convertView;
        // A recycled row keeps everything set on it earlier, which is why each text, colour, size
        // and visibility below is set again on every bind.
        if(view == null){
            // 受け取ったビューがnullなら新しくビューを生成
            view = inflater.inflate(R.layout.layout_draw, null);
        }

        // 表示するためのデータの取得
        item = getItem(position);

        drawColor = Color.rgb(0xdb, 0xf5, 0x8d);
        dkGrayColor = Color.rgb(0x80,0x80,0x80);
        grayColor = Color.rgb(0x90,0x90,0x90);
        ltGrayColor = Color.rgb(0xa0,0xa0,0xa0);
        yellowColor = Color.rgb(0xff, 0xff, 0x00);
        blueColor = Color.rgb(0x30, 0x3f, 0x9f);
        // TableLayout（全体）
        TableLayout table = view.findViewById(R.id.drawTable);
        // The tag is set but no shown code reads it.
        table.setTag(item);
        // ヘッダー
        TableRow headerTable = view.findViewById(R.id.headerRow);
        // コート名
        TextView courtText = view.findViewById(R.id.courtText);
        courtText.setText(item.courtName);
        // 試合No
        TextView drawNoText = view.findViewById(R.id.darwNoText);
        drawNoText.setText(item.getDrawNoText());
        // ペア１ボタン
        Button pair1Button = view.findViewById(R.id.pair1Button);
        pair1Button.setTag(item);
        // The size goes back to 20 before measuring, so a button shrunk for an earlier match grows
        // again and the paint measures at this size. If either name is wider than width, the text
        // drops to 15.
        pair1Button.setTextSize(20);
        pair1Button.setText(item.pair1.getTitle());
        if(item.pair1.name1 != null && item.pair1.name2 != null) {
            Paint paint = pair1Button.getPaint();
            float pw1 = paint.measureText(item.pair1.name1);
            float pw2 = paint.measureText(item.pair1.name2);
            if(pw1 > width || pw2 > width) {
                pair1Button.setTextSize(15);
            }
        }
        // ペア２ボタン
        Button pair2Button = view.findViewById(R.id.pair2Button);
        pair2Button.setTag(item);
        pair2Button.setTextSize(20);
        pair2Button.setText(item.pair2.getTitle());
        // Same sizing as pair 1. When either name is null, no measuring happens and the size stays
        // 20.
        if(item.pair2.name1 != null && item.pair2.name2 != null) {
            Paint paint = pair2Button.getPaint();
            float pw1 = paint.measureText(item.pair2.name1);
            float pw2 = paint.measureText(item.pair2.name2);
            if(pw1 > width || pw2 > width) {
                pair2Button.setTextSize(15);
            }
        }
        // vsボタン
        Button vsButton = view.findViewById(R.id.vsButton);
        vsButton.setTag(item);
        // リセットボタン
        Button resetButton = view.findViewById(R.id.resetButton);
        resetButton.setTag(item);

        // A finished match is greyed out, and only a pair whose win flag is set gets a filled grey
        // background; the other gets a transparent one. Every other status gets the active
        // colours.
        if(item.status == DrawObject.drawStatus.finished) {
            // 終了した試合
            headerTable.setBackgroundColor(ltGrayColor);
            if(item.pair1.win == true) {
                pair1Button.setBackgroundColor(grayColor);
            } else {
                pair1Button.setBackgroundColor(Color.TRANSPARENT);
            }
            if(item.pair2.win == true) {
                pair2Button.setBackgroundColor(grayColor);
            } else {
                pair2Button.setBackgroundColor(Color.TRANSPARENT);
            }
            pair1Button.setTextColor(dkGrayColor);
            pair2Button.setTextColor(dkGrayColor);
            vsButton.setTextColor(dkGrayColor);
            courtText.setTextColor(dkGrayColor);
            drawNoText.setTextColor(dkGrayColor);
        } else {
            // 終了していない試合
            headerTable.setBackgroundColor(grayColor);
            // パートナー選択ボタン
            pair1Button.setBackgroundColor(drawColor);
            pair2Button.setBackgroundColor(drawColor);
            pair1Button.setTextColor(blueColor);
            pair2Button.setTextColor(blueColor);
            vsButton.setTextColor(yellowColor);
            courtText.setTextColor(yellowColor);
            drawNoText.setTextColor(yellowColor);
        }
        // The reset button is hidden for non and labelled clear or cancel otherwise. Its click
        // handler below acts on the same type.
        switch(item.type){
            case non:
                resetButton.setVisibility(View.INVISIBLE);
                break;
            case clear:
                resetButton.setVisibility(View.VISIBLE);
                resetButton.setText(R.string.clear_text);
                break;
            case cancel:
                resetButton.setVisibility(View.VISIBLE);
                resetButton.setText(R.string.cancel_text);
                break;
        }
        // Only a ready match shows the set label, and its vs click goes to setupDraw rather than
        // setupNewDraw.
        if(item.status == DrawObject.drawStatus.ready) {
            vsButton.setText(R.string.set_text);
        } else {
            vsButton.setText(R.string.vs_text);
        }
        // Listeners are attached again on every bind, replacing those left on a recycled view.
        pair1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawObject item = (DrawObject) v.getTag();
                if(item.status == DrawObject.drawStatus.playing) {
                    // Pair buttons act only while the match is playing. The second argument, 1 or
                    // 2, says which pair was tapped, while the vs button passes 0.
                    DrawActivity.setupNewDraw(item.drawNo, 1);
                }
            }
        });
        pair2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawObject item = (DrawObject) v.getTag();
                if(item.status == DrawObject.drawStatus.playing) {
                    DrawActivity.setupNewDraw(item.drawNo, 2);
                }
            }
        });
        vsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawObject item = (DrawObject)v.getTag();
                if(item.status == DrawObject.drawStatus.playing){
                    DrawActivity.setupNewDraw(item.drawNo, 0);
                } else if(item.status == DrawObject.drawStatus.ready) {
                    DrawActivity.setupDraw(item.drawNo);
                }
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawObject item = (DrawObject)v.getTag();
                // For non nothing happens, and the button is invisible in that case anyway.
                if(item.type == DrawObject.buttonType.clear){
                    DrawActivity.clearDrawData(item.drawNo);
                } else if(item.type == DrawObject.buttonType.cancel){
                    DrawActivity.cancelDrawData(item.drawNo);
                }
            }
        });
        return view;
    }
}
