/*
 * Holds the state of a doubles match planner: court records, member records and the list of draws,
 * with the court and player counts kept in static fields that every instance shares.
 * setupCourtsData appends missing courts and setupMemberData adds or trims members to match those
 * counts. getNewDraw creates a draw for a court, and setDraw(DrawObject) fills it: it picks a
 * first pair with getPair, tries opponent pairs from rotated starting points, regroups the four
 * players via checkDraw and scores each option by pairing counts and getDrawWeight.
 * setDrawFinished, clearDraw and cancelDraw change a draw's status, and updateResetButton and
 * getScore read the results. Draws number players from 1 and use 0 for an empty slot, while the
 * member list is indexed from 0.
 */
package cyvobex.jp.doublesmutchplanner;

import java.util.ArrayList;

public class DataObject {
    /**
     * Target number of courts; it is static, so every instance shares it, and setupCourtsData
     * compares the list length against it.
     */
    private static int courts;
    /**
     * Target number of members, shared by all instances; it is also the wrap-around length for the
     * rotated searches in getPair.
     */
    private static int persons;
    /**
     * Format used by getScore, which passes wins, losses, drawn games and a string; it must be set
     * before getScore runs.
     */
    public static String scoreFormat;

    public static final int maxCourtsCount = 4;
    public static final int maxPlayersCount = 30;
    /**
     * Upper bound on stored draws; getNewDraw stops storing new draws once drawData holds this
     * many.
     */
    public static final int maxPlaysCount = 40;

    private ArrayList<CourtsObject> courtData;
    private ArrayList<DetailObject> memberData;
    /**
     * The draw numbered n sits at index n-1; setDraw only appends at the end, so draws must be
     * added in drawNo order to keep that.
     */
    private ArrayList<DrawObject> drawData;

    private int workCount;
    private boolean multiPaint;

    public static void setCourts(int ct) {
        DataObject.courts = ct;
    }

    public static void setPersons(int pr) {
        DataObject.persons = pr;
    }

    public static int getCourts() { return DataObject.courts; }

    public static int getPersons() { return DataObject.persons; }

    // コンストラクタ
    public DataObject() {
        courtData = new ArrayList<CourtsObject>();
        memberData = new ArrayList<DetailObject>();
        drawData = new ArrayList<DrawObject>();
    }

    public ArrayList<CourtsObject> getCourtData() {
        return courtData;
    }
    public ArrayList<DetailObject> getMemberData() {
        return memberData;
    }
    public ArrayList<DrawObject> getDrawData() {
        return drawData;
    }

    // 不足分のコートデータをcourtDataにセット
    public void setupCourtsData() {
        // Courts are only appended: if courts is below the list length, rcnt is negative and the
        // loop does nothing. New courts continue the numbering, e.g. size 2 with courts 4 creates
        // courts 3 and 4.
        long no = courtData.size() + 1;
        long rcnt = DataObject.courts - courtData.size();

        // コートデータの作成
        for (long i = 0; i < rcnt; ++i) {
            CourtsObject courts = CourtsObject.newData(no);
            courtData.add(courts);
            no++;
        }
    }

    // 人数に合わせてメンバーデータを追加・削除する
    public void setupMemberData() {
        long no = memberData.size() + 1;
        long rcnt = DataObject.persons - memberData.size();

        // メンバーデータの作成 (新規分だけ)
        for (long i = 0; i < rcnt; ++i) {
            DetailObject detail = DetailObject.newData(no);
            // getPlaysCount returns 0 for a number past the current list, so a new member's offset
            // equals the current highest play count; with existing counts 3 and 1 the newcomer
            // gets 3.
            detail.playsOffset = getPlaysOffset(no); // 回数調整　+の場合は完走扱いの回数、-の場合は未出場扱いの回数を表す

            // 対戦の回数が多い場合は数を減らす事で回数ステータスを合わさせる
            if (detail.playsOffset > 0) {
                detail.playsOffset--;
                detail.newFlag = true;
            }
            memberData.add(detail);
            no++;
        }

        // 人数を減らした場合は、減った数だけmemberDataを削除する
        long rem = memberData.size() - DataObject.persons;
        for (long i = 0; i < rem; ++i) {
            memberData.remove(DataObject.persons);
        }

        // Fixed-partner numbers that point past the new member count are reset to 0, so no
        // remaining member refers to a removed one.
        for (int i = 0; i < memberData.size(); ++i) {
            DetailObject detail = memberData.get(i);
            if (detail.pairNo > DataObject.persons)
                detail.pairNo = 0;
        }
    }

    // コート名の取得、index指定版
    public String getCourtName(long no) {
        // Index is 0-based; getCourtNameByCourtNo converts a 1-based court number to it.
        CourtsObject court = courtData.get((int)no);
        return court.getName();
    }
    // コート名の取得、コートno指定版
    public String getCourtNameByCourtNo(long no) {
        return getCourtName(no-1);
    }
    // コート名の設定
    public void setCourtName(long no, String name) {
        CourtsObject court = courtData.get((int)no);
        // An empty name falls back to a default built from a fixed prefix and the 1-based court
        // number, so index 0 gets court 1's default.
        if (name.length() == 0) {
            court.name = String.format("%s%d", "コート", no+1);
        } else {
            court.name = name;
        }
    }

    // メンバーデータの取得 index指定
    public DetailObject getMemberData(long no) {
        DetailObject detail = memberData.get((int)no);

        return detail;
    }

    // メンバー名の取得 index指定
    public String getMemberName(long no) {
        DetailObject detail = memberData.get((int)no);
        return detail.name;
    }
    // メンバー名の設定 index指定
    public void setMemberName(long no, String name) {
        DetailObject detail = memberData.get((int)no);
        // An empty name becomes the 1-based member number, e.g. index 4 gives "5".
        if (name.length() == 0) {
            detail.name = String.format("%d", no+1);
        } else {
            detail.name = name;
        }
    }

    // メンバー参加可/不可の取得 index指定
    public boolean getMemberJoin(long no) {
        DetailObject detail = memberData.get((int)no);
        return detail.join;
    }

    // メンバーのペア番号の取得 index指定
    public long getMemberPairNo(long no) {
        DetailObject detail = memberData.get((int)no);
        return detail.pairNo;
    }

    // メンバーの回数調整値を取得 index指定
    public long getMemberPlaysOffset(long no) {
        DetailObject detail = memberData.get((int)no);
        return detail.playsOffset;
    }

    // メンバーの出場済み回数の取得
    public long getPlaysCount(long no) {
       // no is 1-based. The result is the member's offset plus each finished draw that has the
       // player in any of the four slots. A number beyond the member list returns 0, which
       // setupMemberData relies on; callers pass 1 or more.
       long cnt = 0;
        if (no <=  memberData.size()) {
            cnt = getMemberPlaysOffset(no - 1);
            for (int i = 0; i < drawData.size(); ++i) {
                DrawObject draw = drawData.get(i);
                if (draw.status == DrawObject.drawStatus.finished &&
                    (draw.pair1.player1 == no || draw.pair1.player2 == no || draw.pair2.player1 == no || draw.pair2.player2 == no) ) {
                    cnt++;
                }
            }
        }
        return cnt;
    }

    // ペアの対戦した回数の取得 （ペアの順番はどちらも一緒）
    public long getPairCount(long no1, long no2) {
        // Counts draws of any status in which no1 and no2 were partners, on either side and in
        // either order, then adds both players' offsets. An argument of 0 adds no offset, and with
        // persons 0 no offsets are read. Example: two such draws with offsets 1 and 0 give 3.
        long cnt = 0;
        for (int i = 0; i < drawData.size(); ++i) {
            DrawObject draw = drawData.get(i);
            if ((draw.pair1.player1 == no1 && draw.pair1.player2 == no2) ||
                (draw.pair1.player1 == no2 && draw.pair1.player2 == no1) ||
                (draw.pair2.player1 == no1 && draw.pair2.player2 == no2) ||
                (draw.pair2.player1 == no2 && draw.pair2.player2 == no1) ) {
                cnt++;
            }
        }

        if (persons > 0) {
            if (no1 > 0)
                cnt +=  getMemberPlaysOffset(no1 - 1);
            if (no2 > 0)
                cnt += getMemberPlaysOffset(no2 - 1);
        }
        return cnt;
    }

    // ペアの対戦した回数の取得 完了した試合のみ （ペアの順番はどちらも一緒）
    public long getFinishedPairCount(long no1, long no2) {
        // Same as getPairCount except that only finished draws count, so a pairing now on court
        // does not raise the total.
        long cnt = 0;
        for (int i = 0; i < drawData.size(); ++i) {
            DrawObject draw = drawData.get(i);
            if (draw.status == DrawObject.drawStatus.finished) {
                if ((draw.pair1.player1 == no1 && draw.pair1.player2 == no2) ||
                        (draw.pair1.player1 == no2 && draw.pair1.player2 == no1) ||
                        (draw.pair2.player1 == no1 && draw.pair2.player2 == no2) ||
                        (draw.pair2.player1 == no2 && draw.pair2.player2 == no1)) {
                    cnt++;
                }
            }
        }
        if (persons > 0) {
            if (no1 > 0)
                cnt += getMemberPlaysOffset(no1 - 1);
            if (no2 > 0)
                cnt += getMemberPlaysOffset(no2 - 1);
        }
        return cnt;
    }

    // 指定プレイヤーがコートで対戦中かどうか
    public boolean isPlaying(long no) {
        // True if any draw with playing status has the player in a slot; ready and finished draws
        // are ignored.
        boolean stat = false;
        for (int i = 0; i < drawData.size(); ++i) {
            DrawObject draw = drawData.get(i);
            if (draw.status == DrawObject.drawStatus.playing) {
                if (draw.pair1.player1 == no || draw.pair1.player2 == no ||
                        draw.pair2.player1 == no || draw.pair2.player2 == no) {
                    stat = true;
                    break;
                }
            }
        }
        return stat;
    }

    // 2組のペアの組み合わせが対戦した回数の取得 （組の順序どちらもあり）
    public long getPairingCount(PairObject pair1, PairObject pair2) {
        // Draws of any status count. Within each pair the player order must match slot by slot, so
        // (2,1) does not match a stored (1,2), while the two pairs may stand on either side.
        long cnt = 0;
        for (int i = 0; i < drawData.size(); ++i) {
            DrawObject draw = drawData.get(i);
            if (draw.pair1.player1 == pair1.player1 && draw.pair1.player2 == pair1.player2 &&
                    draw.pair2.player1 == pair2.player1 && draw.pair2.player2 == pair2.player2) {
                cnt++;
            } else if (draw.pair2.player1 == pair1.player1 && draw.pair2.player2 == pair1.player2 &&
                    draw.pair1.player1 == pair2.player1 && draw.pair1.player2 == pair2.player2){
                cnt++;
            }
        }
        return cnt;
    }

    // 指定のdrawのペア情報をクリア
    public DrawObject clearDraw(DrawObject draw) {
        // Empties all four slots and returns a playing draw to ready; a finished draw keeps its
        // status. Storing under drawNo appends the draw when it is new, which getNewDraw uses.
        draw.pair1.player1 = draw.pair1.player2 = draw.pair2.player1 = draw.pair2.player2 = 0;
        if (draw.status == DrawObject.drawStatus.playing)
            draw.status = DrawObject.drawStatus.ready;
        setDraw(draw.drawNo, draw);

        return draw;
    }
    // 指定のdrawの試合状態を 試合中にする
    public DrawObject cancelDraw(DrawObject draw) {
        // Reopens a finished draw as playing without touching its players or win flags; any other
        // status is left as it is.
        if (draw.status == DrawObject.drawStatus.finished)
            draw.status = DrawObject.drawStatus.playing;
        setDraw(draw.drawNo, draw);
        return draw;
    }


    // draw番号指定で、現在までのdrawのセットを取得
    public DrawObject getDraw(long no) {
        // no is the 1-based draw number.
        DrawObject draw = drawData.get((int)no - 1);
        return draw;
    }

    // draw番号指定で、drawをセット (範囲外の場合は追加)
    public void setDraw(long no, DrawObject draw) {
        // Any number beyond the list appends at the end rather than at position no, e.g. size 3
        // with no 7 stores at index 3.
        if (drawData.size() < no ) {
            drawData.add(draw);
        } else {
            drawData.set((int)no - 1, draw);
        }
    }

    // 完了状態に変更する
    public void setDrawFinished(long num, int s) {
        // s picks the winner: 1 for pair1, 2 for pair2, and any other value leaves both flags
        // false, which getScore counts as a drawn game.
        DrawObject draw = getDraw(num);
        draw.status = DrawObject.drawStatus.finished;
        draw.pair1.win = draw.pair2.win = false;
        if (s == 1)
            draw.pair1.win = true;
        if (s == 2)
            draw.pair2.win = true;
        setDraw(num, draw);

        // All four slots must hold member numbers of 1 or more, since resetMemberNewFlag indexes
        // memberData with the number minus one.
        resetMemberNewFlag(draw.pair1.player1);
        resetMemberNewFlag(draw.pair1.player2);
        resetMemberNewFlag(draw.pair2.player1);
        resetMemberNewFlag(draw.pair2.player2);

    }

    // 対戦プレイヤーのステータスリセット
    public void resetMemberNewFlag(long no) {
        // プレイヤーの新規参加中の対戦済みフラグをリセット
        DetailObject detail = memberData.get((int)no-1);
        // Undoes the decrement from setupMemberData once, at the member's first finished match;
        // later calls find newFlag false and change nothing.
        if (detail.newFlag) {
            detail.newFlag = false;
            detail.playsOffset++;
            memberData.set((int) no - 1, detail);
        }
    }

    /**
     * Scores how much the four players have already met, over finished draws only; setDraw prefers
     * lower values. For each player of pair1 found in a draw it adds 2 when that draw's pair1
     * equals pair1 in order or its pair2 equals pair1 reversed, plus 1 for each player of pair2 in
     * the same draw, so a draw holding both pair1 players counts twice. Example: pair1 (1,2),
     * pair2 (3,4) and finished draw 1/2 vs 3/5 give 2+1 for player 1 and again for player 2, total
     * 6.
     */
    public int getDrawWeight(PairObject pair1, PairObject pair2) {
        int cnt = 0;

        for (int i = 0; i < drawData.size(); ++i) {
            DrawObject draw = drawData.get(i);

            if (draw.status == DrawObject.drawStatus.finished) {
                if (draw.pair1.player1 == pair1.player1 || draw.pair1.player2 == pair1.player1 ||
                        draw.pair2.player1 == pair1.player1 || draw.pair2.player2 == pair1.player1) {
                    if ((draw.pair1.player1 == pair1.player1 && draw.pair1.player2 == pair1.player2) ||
                            (draw.pair2.player1 == pair1.player2 && draw.pair2.player2 == pair1.player1))
                        cnt = cnt + 2;
                    if (draw.pair1.player1 == pair2.player1 || draw.pair1.player2 == pair2.player1 ||
                            draw.pair2.player1 == pair2.player1 || draw.pair2.player2 == pair2.player1)
                        cnt++;
                    if (draw.pair1.player1 == pair2.player2 || draw.pair1.player2 == pair2.player2 ||
                            draw.pair2.player1 == pair2.player2 || draw.pair2.player2 == pair2.player2)
                        cnt++;
                }
                if (draw.pair1.player1 == pair1.player2 || draw.pair1.player2 == pair1.player2 ||
                        draw.pair2.player1 == pair1.player2 || draw.pair2.player2 == pair1.player2) {
                    if ((draw.pair1.player1 == pair1.player1 && draw.pair1.player2 == pair1.player2) ||
                            (draw.pair2.player1 == pair1.player2 && draw.pair2.player2 == pair1.player1))
                        cnt = cnt + 2;
                    if (draw.pair1.player1 == pair2.player1 || draw.pair1.player2 == pair2.player1 ||
                            draw.pair2.player1 == pair2.player1 || draw.pair2.player2 == pair2.player1)
                        cnt++;
                    if (draw.pair1.player1 == pair2.player2 || draw.pair1.player2 == pair2.player2 ||
                            draw.pair2.player1 == pair2.player2 || draw.pair2.player2 == pair2.player2)
                        cnt++;
                }
            }
        }
        return cnt;
    }


    // 指定番号のプレイヤーが参加する人数かどうかを返す
    public boolean isJoinPlayer(long no) {
        // no is 1-based.
        DetailObject detail = getMemberData(no - 1);
        return detail.join;
    }

    // 全プレイヤーの最大試合回数を返す
    public long getMaxPlaysCount() {
        // Returns 0 when there are no members.
        long cnt = 0;
        long max = 0;

        // Loops over 1-based numbers because getPlaysCount takes them, so each member's offset is
        // included.
        for (int i = 1; i <= memberData.size(); ++i) {
            cnt = getPlaysCount(i);
            if (max == 0 || max < cnt)
                max = cnt;
        }
        return max;
    }
    // 指定プレイヤーの試合オフセット補正カウント
    public long getPlaysOffset(long no) {
        long cnt = 0;
        // getMaxPlaysCount との差分を返す
        cnt = getMaxPlaysCount() - getPlaysCount(no);
        if (cnt < 0)
            cnt = 0;
        return cnt;
    }


    // プレイ可能なシングル状態のプレイヤー数を返す
    public long getReadySingleCount() {
        // Counts members who take part, have no fixed partner and are not in a playing draw;
        // getPair uses it to see whether a single player can still be paired.
        long cnt = 0;
        for (int i = 0; i < memberData.size(); ++i) {
            if (isPlaying(i + 1) == false) {
                DetailObject data = getMemberData(i);
                if (data.join) {
                    if (data.pairNo == 0)
                        cnt++;
                }
            }
        }
        return cnt;
    }


    //  プレイヤー対戦相手取得
    //  baseNo : 検索開始パーソンのindex (0 - )
    //  pair1  : 除外対象のプレイヤー
    //  pair2  : 除外対象のプレイヤー
    public PairObject getPair(long baseNo, long pair1, long pair2) {
        // Builds one pair for a draw. Numbers are searched from baseNo+1 to persons and then wrap
        // to 1..baseNo, so baseNo 3 with 6 persons visits 4,5,6,1,2,3. pair1 and pair2 are player
        // numbers to leave out, 0 for none.
        PairObject pairRet = new PairObject();
        long player1 = 0;
        long player2 = 0;
        long no;

        // 現在の参加人数の最小試合回数を取得
        long minPlayCount = 1000;
        // 最小回数の人の中で未対戦が一番多い人を選出

        // 検索対象プレイヤー
        for (long i = 1 + baseNo; i <= persons + baseNo; ++i) {
            if (i <= persons) {
                no = i;
            } else {
                no = i - persons;
            }

            if (no != pair1 && no != pair2 && isJoinPlayer(no) && isPlaying(no) == false) {
                long pairNo = getMemberPairNo(no - 1);

                if (pairNo != 0) {
                    if (isJoinPlayer(pairNo) == false) {
                        continue;
                    }
                } else {
                    // A single player needs another ready single: the count includes the
                    // candidate, so it must be 2 or more after the adjustments below.
                    long readyCount = getReadySingleCount();

                    // pair1, pair2をシングルでカウントしてないので、カウントを外す
                    if (pair1 != 0 && getMemberPairNo(pair1 - 1) == 0) {
                        readyCount--;
                    }
                    if (pair2 != 0 && getMemberPairNo(pair2 - 1) == 0) {
                        readyCount--;
                    }

                    if (readyCount < 2) {
                        continue;
                    }
                }
                long playCount = getPlaysCount(no);

                if (minPlayCount > playCount) {
                    minPlayCount = playCount;
                    player1 = no;
                }

            }
        }

        if (player1 > 0) {

            // プレイヤー1の相方候補を選出
            // ペアになるプレイヤーのスコア計算

            long pairNo = getMemberPairNo(player1 - 1);
            // A fixed partner becomes player2 without further checks.
            if (pairNo != 0) {
                player2 = pairNo;
            } else {
                // 引数で指定されたプレイヤーとマッチする事を回避する
                long minPairCount = 1000;
                minPlayCount = 1000;
                // The second pass picks a partner among eligible players with no fixed partner or
                // a pairNo equal to their own number. A candidate replaces the current pick if its
                // play count is lower, or otherwise if its finished pair count with player1 is
                // lower, even at a higher play count; e.g. A (plays 2, pair count 1) then B (plays
                // 3, pair count 0) ends with B.
                for (long i = 1 + baseNo; i <= persons + baseNo; ++i) {
                    if (i <= persons) {
                        no = i;
                    } else {
                        no = i - persons;
                    }

                    if (no != pair1 && no != pair2 && no != player1 && isJoinPlayer(no) && isPlaying(no) == false) {
                        long pairNo2 = getMemberPairNo(no - 1);
                        if (pairNo2 == 0 || (pairNo2 == no && isJoinPlayer(pairNo2))) {
                            long playCount = getPlaysCount(no);
                            long pairCount = getFinishedPairCount(player1, no);

                            if (minPlayCount > playCount) {
                                player2 = no;
                                minPlayCount = playCount;
                                minPairCount = pairCount;
                            } else {
                                if (minPairCount > pairCount) {
                                    minPlayCount = playCount;
                                    player2 = no;
                                    minPairCount = pairCount;
                                }
                            }
                        }
                    }

                }
            }

        }

        // The result is sorted ascending. If either player was not found the smaller value is 0
        // and both slots end up 0, so callers test both slots for non-zero.
        pairRet.player1 = player1 < player2 ? player1 : player2;
        pairRet.player2 = player1 > player2 ? player1 : player2;
        if (pairRet.player1 == 0) {
            pairRet.player1 = pairRet.player1;
            pairRet.player2 = 0;
        }
        pairRet.win = false;
        return pairRet;
    }

    // 新ドローを作成
    public DrawObject getNewDraw(long no, DrawObject.drawStatus s) {
        // no is the 1-based court number. When drawData already holds maxPlaysCount draws, the new
        // object is returned unfilled and not stored.
        DrawObject draw = new DrawObject(0, no);

        if (drawData.size() <= maxPlaysCount - 1) {
            // drawNo is the next free position, so storing under it appends the draw.
            draw.drawNo = drawData.size() + 1;
            draw.courtNo = no;
            draw.status = s;
            draw.courtName = getCourtName(no-1);

            // A ready draw is stored empty; any other status hands the draw to
            // setDraw(DrawObject), which sets the status itself.
            if (s == DrawObject.drawStatus.ready) {
                clearDraw(draw);
            } else {
                draw = setDraw(draw);
            }
        }
        return draw;
    }

    // 新ドローをセット
    public DrawObject setDraw(DrawObject draw) {
        // The first pair comes from an unrestricted search starting at player 1; the draw is
        // stored as ready with an empty second pair before the opponent search begins.
        PairObject pair = getPair(0, 0, 0);

        draw.status = DrawObject.drawStatus.ready;
        draw.pair1.copyFrom(pair);
        draw.pair2.player1 = draw.pair2.player2 = 0;

        setDraw(draw.drawNo, draw);

        // 全パターン作られる
        // 全パターンのペア対戦回数と、自分のペアといままで対戦したプレイヤーとマッチングで判断する
        int drawWeight;
        long pairCount;
        long minDrawWeight = 1000;
        long minPairCount = 1000;


        // pair is reused to hold the best opponent pair found; it stays (0,0) if no complete
        // candidate turns up.
        pair.player1 = 0;
        pair.player2 = 0;
        int max = persons;
        int opt = 0;

        // 試合回数の最小対戦相手が大量にサーチされるので指定
        if (draw.drawNo <= persons / 4 + 1)
            opt = 0;
        max += opt;

        PairObject pairMin = new PairObject();
        pairMin.copyFrom(draw.pair1);
        PairObject wp1 = new PairObject();
        wp1.copyFrom(draw.pair1);
        // [minPairCount]をベースに演算をする
        for (int l = opt; l < max; ++l) {
            int i;
            if (l > persons) {
                i = l - persons;
            } else {
                i = l;
            }
            PairObject temp = getPair(i, draw.pair1.player1, draw.pair1.player2);

            if (temp.player1 != 0 && temp.player2 != 0) {
                pairCount = 0;

                // checkDraw returns pair objects shared with its arguments, so a regrouping
                // rewrites draw.pair1 and temp in place, and later iterations exclude the
                // regrouped first pair's players.
                DrawObject dtemp = checkDraw(draw.pair1, temp);

                wp1.copyFrom(dtemp.pair1);
                temp.copyFrom(dtemp.pair2);

                pairCount += getFinishedPairCount(temp.player1, temp.player2);
                drawWeight = getDrawWeight(wp1, temp);

                if (minPairCount > pairCount) {
                    minPairCount = pairCount;
                    minDrawWeight = drawWeight;
                    pair.copyFrom(temp);
                    pairMin.copyFrom(wp1);
                } else {
                    if (minPairCount == pairCount) {
                        if (minDrawWeight > drawWeight) {
                            minDrawWeight = drawWeight;
                            pair.copyFrom(temp);
                            pairMin.copyFrom(wp1);
                        }
                    }
                }
            }
        }

        // ペアのプレイヤーを入れ替え
        draw.pair1.copyFrom(pairMin);
        draw.pair2.copyFrom(pair);

        // An empty slot voids the whole draw and leaves it ready; only a full four-player draw
        // becomes playing, which makes later getPair searches skip these players.
        if (draw.pair1.player1 == 0 || draw.pair1.player2 == 0 || draw.pair2.player1 == 0 || draw.pair2.player2 == 0) {
            draw.pair1.player1 = draw.pair1.player2 = draw.pair2.player1 = draw.pair2.player2 = 0;
        } else {
            draw.status = DrawObject.drawStatus.playing;
        }
        setDraw(draw.drawNo, draw);

        return draw;
    }


    // 指定されたペアでスコアチェック
    public DrawObject checkDraw(PairObject pair1, PairObject pair2) {
        // The returned draw holds the two pair objects passed in, so the regrouping below also
        // changes the caller's pairs.
        DrawObject draw = new DrawObject(0, 0);
        draw.pair1 = pair1;
        draw.pair2 = pair2;

        // Regrouping runs only when neither pair's first player has a fixed partner. w1 counts
        // finished partnerships as given, w2 counts p1+p3 and p2+p4, and w3 counts p1+p4 and
        // p2+p3. getFinishedPairCount adds both named players' offsets, so every total gains the same sum
        // of all four offsets and only the finished counts decide. For w1=2, w2=0, w3=1 the result
        // is p1/p3 against p2/p4.
        if (getMemberPairNo(pair1.player1-1) == 0 && getMemberPairNo(pair2.player1-1) == 0) {
            long w1 = getFinishedPairCount(pair1.player1, pair1.player2);
            w1 += getFinishedPairCount(pair2.player1, pair2.player2);

            long w2 = getFinishedPairCount(pair1.player1, pair2.player1);
            w2 += getFinishedPairCount(pair1.player2, pair2.player2);

            long w3 = getFinishedPairCount(pair1.player1, pair2.player2);
            w3 += getFinishedPairCount(pair1.player2, pair2.player1);

            long p1 = pair1.player1;
            long p2 = pair1.player2;
            long p3 = pair2.player1;
            long p4 = pair2.player2;

            // Ties keep the earlier option: with w1 <= w2 and w1 <= w3 the pairs stay as given,
            // and with w1 > w2 the split p1/p4 is chosen only when w2 > w3. Each new pair stores
            // its smaller number first; e.g. w1=1, w2=2, w3=0 gives p1/p4 against p2/p3.
            if (w1 > w2) {
                if (w2 > w3) {
                    draw.pair1.player1 = p1 < p4 ? p1 : p4;
                    draw.pair1.player2 = p1 > p4 ? p1 : p4;
                    draw.pair2.player1 = p2 < p3 ? p2 : p3;
                    draw.pair2.player2 = p2 > p3 ? p2 : p3;

                } else {
                    draw.pair1.player1 = p1 < p3 ? p1 : p3;
                    draw.pair1.player2 = p1 > p3 ? p1 : p3;
                    draw.pair2.player1 = p2 < p4 ? p2 : p4;
                    draw.pair2.player2 = p2 > p4 ? p2 : p4;

                }
            } else {
                if (w1 > w3) {
                    draw.pair1.player1 = p1 < p4 ? p1 : p4;
                    draw.pair1.player2 = p1 > p4 ? p1 : p4;
                    draw.pair2.player1 = p2 < p3 ? p2 : p3;
                    draw.pair2.player2 = p2 > p3 ? p2 : p3;
                }
            }
        }

        return draw;
    }



    // コートでプレイ中の試合があるかどうかを返す
    public boolean isExistPlayingDraw(long court) {
        // court is the 1-based court number kept in courtNo.
        boolean ret = false;
        for (int i = 0; i < drawData.size(); ++i) {
            DrawObject draw = drawData.get(i);
            if (draw.status == DrawObject.drawStatus.playing && draw.courtNo == court) {
                ret = true;
                break;
            }
        }
        return ret;
    }
    // コートでレディー状態の試合がされるかどうか
    public boolean isExistReadyDraw(long court) {
        boolean ret = false;
        for (int i = 0; i < drawData.size(); ++i) {
            DrawObject draw = drawData.get(i);
            if (draw.status == DrawObject.drawStatus.ready && draw.courtNo == court) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    // リセットボタンのステータス更新
    public void updateResetButton() {
        // Resets each draw's button to none as it is visited, then sets buttons in list order. A
        // playing draw gets clear only when its court has no ready draw waiting. A ready draw on a
        // court with no playing draw marks the latest earlier finished draw on that court as
        // cancel; that draw was already visited, so the loop does not reset its mark later.
        for (int i = 0; i < drawData.size(); ++i) {
            DrawObject draw = drawData.get(i);

            draw.type = DrawObject.buttonType.non;
            if (draw.status == DrawObject.drawStatus.playing) {
                // ドロー画面で対戦中のボタンへ、ドローのリセットをeventSet
                if (isExistReadyDraw(draw.courtNo) == false) {
                    draw.type = DrawObject.buttonType.clear;
                }
            }

            // レディーのボタンへは、1つ前の対戦のキャンセルをeventSet
            if (draw.status == DrawObject.drawStatus.ready) {
                if (isExistPlayingDraw(draw.courtNo)) {
                    continue;
                }
                for (int j = i - 1; j >= 0; --j) {
                    DrawObject draw2 = drawData.get(j);
                    if (draw2.status == DrawObject.drawStatus.finished && draw2.courtNo == draw.courtNo) {
                        draw2.type = DrawObject.buttonType.cancel;
                        break;
                    }
                }
            }
        }
    }

    // 指定したプレイヤーのスコアを取得
    public String getScore(long no) {
        // no comes in 0-based and is turned into the player number used in draws.
        no++;
        int win = 0;
        int lose = 0;
        int total = 0;

        for (int i = 0; i < drawData.size(); ++i) {
            DrawObject draw = drawData.get(i);
            if (draw.status == DrawObject.drawStatus.finished) {
                // Only finished draws count; one where neither side has win set adds to total
                // only, so total - win - lose is the number of drawn games.
                if (draw.pair1.player1 == no || draw.pair1.player2 == no) {
                    total++;
                    if (draw.pair1.win)
                        win++;
                    else if (draw.pair2.win)
                        lose++;
                } else if (draw.pair2.player1 == no || draw.pair2.player2 == no) {
                    total++;
                    if (draw.pair2.win)
                        win++;
                    else if (draw.pair1.win) {
                        lose++;
                    }
                }
            }
        }
        String debug = "";
        // scoreFormat receives wins, losses, drawn games and an empty string.
        String str = String.format(scoreFormat, win, lose, total - win - lose, debug);

        return str;
    }

};
