/*
 * Holds one pair of players, as two player numbers, their names and a win flag; copyFrom copies
 * all five fields, and getTitle puts the two names on two lines.
 */
package cyvobex.jp.doublesmutchplanner;

public class PairObject {
    long player1, player2;
    boolean win;
    String name1, name2;

    public void copyFrom(PairObject obj) {
        player1 = obj.player1;
        player2 = obj.player2;
        win = obj.win;

        name1 = obj.name1;
        name2 = obj.name2;
    }

    public String getTitle() {
        String title;

        if (name1 != null && name2 != null) {
            title = String.format("%s\n%s", name1, name2);
        } else {
            title = String.format("%s\n%s", "　", "　");
        }
        return title;
    }

}
