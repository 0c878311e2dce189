/*
 * Holds one member's data for the planner: number, join flag, name, partner number, score and play
 * offset, plus checked and enabled flags that DetailActivity's member list uses as display state.
 * newData builds a member with default values, and getPersonListText formats the line shown for
 * it.
 */
package cyvobex.jp.doublesmutchplanner;

public class DetailObject {

            long no;
            boolean join;
            String name;
            /**
             * Member number of the partner; 0 means no partner.
             */
            long pairNo;
            String score;
            long playsOffset;
            boolean newFlag;
            /**
             * checked and enabled are list state set by DetailActivity, not member data.
             */
            boolean checked;
            boolean enabled;


    public long getNo() {
        return no;
    }

    public void setNo(long no) {
        this.no = no;
    }

    public boolean isJoin() {
        return join;
    }

    public void setJoin(boolean join) {
        this.join = join;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPairNo() {
        return pairNo;
    }

    public void setPairNo(long pairNo) {
        this.pairNo = pairNo;
    }

    public long getPlaysOffset() {
        return playsOffset;
    }

    public void setPlaysOffset(long playsOffset) {
        this.playsOffset = playsOffset;
    }

    public boolean isNewFlag() {
        return newFlag;
    }

    public void setNewFlag(boolean newFlag) {
        this.newFlag = newFlag;
    }

    /**
     * Creates member newNo as joined and unpaired, with its number as its name; for example,
     * newData(4) is named "4".
     */
    static DetailObject newData(long newNo) {
        DetailObject detail = new DetailObject();
        detail.no = newNo;
        detail.join = true;
        detail.name = String.format("%d", newNo);
        detail.pairNo = 0;
        detail.playsOffset = 0;
        detail.newFlag = false;
        detail.checked = false;
        return detail;
    }

    /**
     * Gives "no: name", for example "3: Ann"; when joinOn is true, a marker chosen by the join
     * flag goes in front.
     */
    public String getPersonListText(boolean joinOn) {
        String text;

        if(joinOn) {
            if (join) {
                text = String.format("\u25CF%d: %s", no, name);
            } else {
                text = String.format("\u2716\uFE0E%d: %s", no, name);
            }
        }else{
            text = String.format("%d: %s", no, name);
        }

        return text;
    }

}
