/*
 * Covers the members screen and each member's detail screen, both opened from the main or draw
 * screen. The player count can change there within the same limits as on the main screen. The
 * detail screen edits a member's name, whether the member joins, and a fixed partner, and up saves
 * these into MainActivity.drawData. In the partner list, position 0 means no partner and position
 * n means member n.
 */
package cyvobex.jp.doublesmutchplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import org.junit.Test;

public class MembersScreenTest extends ScreenTest {

    private MainActivity main;

    /**
     * Sets the counts on the main screen, then opens the members screen through menu item 1.
     */
    private PersonsActivity openMembers(String courts, String persons) {
        main = startMain();
        type(main, R.id.courtsText, courts);
        type(main, R.id.personsText, persons);
        menu(main, 1);
        return next(main, PersonsActivity.class);
    }

    private static DetailActivity openDetail(PersonsActivity members, int position) {
        ((ListView) members.findViewById(R.id.personslist)).performItemClick(null, position, position);
        return next(members, DetailActivity.class);
    }

    /**
     * A partner candidate's row, with its checked and enabled state.
     */
    private static CheckedTextView partnerRow(DetailActivity detail, int position) {
        return row(detail, R.id.personsList, position).findViewById(R.id.checkText);
    }

    private static void pickPartner(DetailActivity detail, int position) {
        ((ListView) detail.findViewById(R.id.personsList)).performItemClick(null, position, position);
    }

    @Test
    public void thePlayerCountIsSetByTextOrSliderAndAMemberOpensItsDetail() {
        PersonsActivity members = openMembers("2", "8");
        assertTrue(members.findViewById(R.id.personsText).isFocusable());

        // Five is below the two-court minimum of 8, so the entry is refused.
        type(members, R.id.personsText, "5");
        assertEquals("8", text(members, R.id.personsText));
        type(members, R.id.personsText, "12");
        assertEquals(12, rows(members, R.id.personslist));
        // A row shows the join marker, the number, a colon and the name, which by default is the
        // number.
        assertEquals("\u25CF12: 12", text(row(members, R.id.personslist, 11), R.id.nameText));
        // Progress 1 gives 9 players, counting from 8, and updates DataObject straight away.
        drag(members, R.id.personsSeek, 1);
        assertEquals(9, rows(members, R.id.personslist));
        assertEquals(9, DataObject.getPersons());

        DetailActivity detail = openDetail(members, 1);
        assertEquals("2", text(detail, R.id.nameText));
    }

    @Test
    public void onceDrawsExistThePlayerCountCanNotGoDown() {
        main = startMain();
        type(main, R.id.personsText, "6");
        main.findViewById(R.id.startButton).performClick();
        DrawActivity draw = next(main, DrawActivity.class);
        menu(draw, 1);
        PersonsActivity members = next(draw, PersonsActivity.class);

        // Once draws exist, a lower count is refused and 6 stays.
        type(members, R.id.personsText, "4");
        assertEquals("6", text(members, R.id.personsText));
    }

    @Test
    public void upSavesNameJoinAndBothSidesOfThePair() {
        PersonsActivity members = openMembers("1", "4");
        DetailActivity detail = openDetail(members, 0);
        assertTrue(((Switch) detail.findViewById(R.id.joinSwitch)).isChecked());
        // A new member is joined and unpaired, with row 0 (no partner) checked. The member's own
        // row, row 1, can't be picked.
        assertTrue(partnerRow(detail, 0).isChecked());
        assertFalse(partnerRow(detail, 1).isEnabled());

        ((EditText) detail.findViewById(R.id.nameText)).setText("Taro");
        ((Switch) detail.findViewById(R.id.joinSwitch)).setChecked(false);
        // Position 3 is member 3.
        pickPartner(detail, 3);
        up(detail);
        back(detail, members);

        DetailObject taro = MainActivity.drawData.getMemberData(0);
        assertEquals("Taro", taro.getName());
        assertFalse(taro.isJoin());
        assertEquals(3L, taro.getPairNo());
        // Pairing is saved on both members, so member 3 points back to member 1.
        assertEquals(1L, MainActivity.drawData.getMemberData(2).getPairNo());
        // The leading marker changes once the member is no longer joined.
        assertEquals("\u2716\uFE0E1: Taro", text(row(members, R.id.personslist, 0), R.id.nameText));
        // A name that isn't a default is added to the saved names, with a counter and keys
        // numbered from 1.
        SharedPreferences names = members.getSharedPreferences("settings", Context.MODE_PRIVATE);
        assertEquals(1, names.getInt(NamesActivity.keyItemCounter, 0));
        assertEquals("Taro", names.getString(NamesActivity.keyItemData + "1", null));
    }

    @Test
    public void takenMembersCanNotBePickedAndANewPartnerFreesTheOldOne() {
        PersonsActivity members = openMembers("1", "5");
        DetailActivity detail = openDetail(members, 0);
        pickPartner(detail, 3);
        up(detail);
        back(detail, members);

        detail = openDetail(members, 1);
        // Members 1 and 3 are already paired, so neither can be picked for member 2, and picking
        // row 3 changes nothing.
        assertFalse(partnerRow(detail, 1).isEnabled());
        assertFalse(partnerRow(detail, 3).isEnabled());
        pickPartner(detail, 3);
        assertTrue(partnerRow(detail, 0).isChecked());
        up(detail);
        back(detail, members);
        assertEquals(0L, MainActivity.drawData.getMemberData(1).getPairNo());

        detail = openDetail(members, 0);
        assertTrue(partnerRow(detail, 3).isChecked());
        // Choosing member 4 moves the pair. Member 3 is freed and member 4 points back to member
        // 1.
        pickPartner(detail, 4);
        up(detail);
        assertEquals(4L, MainActivity.drawData.getMemberData(0).getPairNo());
        assertEquals(0L, MainActivity.drawData.getMemberData(2).getPairNo());
        assertEquals(1L, MainActivity.drawData.getMemberData(3).getPairNo());
        // Default names ("1", "2") are not added to the saved names.
        assertEquals(0, members.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getInt(NamesActivity.keyItemCounter, 0));
    }
}
