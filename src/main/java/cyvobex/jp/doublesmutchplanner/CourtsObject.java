package cyvobex.jp.doublesmutchplanner;

/**
 * Represents one court. no is the one-based court number; a new court is named nameDefault
 * followed by its number, e.g. court 2 is named "コート2".
 */
public class CourtsObject {

            long no;
            String name;

    static String nameDefault;

    public String getName() {
        return name;
    }

    static CourtsObject newData(long newNo) {
        CourtsObject courts = new CourtsObject();
        courts.no = newNo;
        courts.name = String.format("%s%d", nameDefault, newNo);
        return courts;
    }
}
