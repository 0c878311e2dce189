/*
 * Holds one match: its court and match numbers, status, kind of reset button, court name, and the
 * pairs shown on the left and right.
 */
package cyvobex.jp.doublesmutchplanner;

// 試合組み合わせデータ
public class DrawObject {
    public enum buttonType{non, clear, cancel};
    public enum drawStatus{empty, finished, playing, ready};
    long courtNo;               // コート番号
    long drawNo;                // 試合番号
    drawStatus status;          // １：終了, ２：選手決定済みで対戦中, ３：選手決定済みだが対戦済み（勝ち点の入力待ち）
    buttonType type;            // ([ClearDraw][CancelDraw])試合用ボタンの種類
    String courtName;           // コート名
    PairObject pair1;           // ペア１(当該試合の並び順では左側のペア)
    PairObject pair2;           // ペア２(当該試合の並び順では右側のペア)

    // コンストラクタ
    public DrawObject(long drawNo, long courtNo){
        this.drawNo = drawNo;
        this.courtNo = courtNo;
        // Both pairs start empty and the button type starts as non. Status stays null until it is
        // assigned.
        this.pair1 = new PairObject();
        this.pair2 = new PairObject();
        this.type = buttonType.non;
    }

    // データコピー
    public void copyFrom(DrawObject from){
        courtNo = from.courtNo;
        drawNo = from.drawNo;
        status = from.status;
        type = from.type;
        courtName = from.courtName;
        // Pairs are filled through PairObject.copyFrom, so this object keeps its own pair
        // instances rather than pointing at those of from.
        pair1.copyFrom(from.pair1);
        pair2.copyFrom(from.pair2);
    }

    public String getDrawNoText(){
        // For example, drawNo 12 gives "[12]".
        return String.format("[%d]", drawNo);
    }
}
