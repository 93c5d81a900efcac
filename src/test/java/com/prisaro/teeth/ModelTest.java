/*
 * Exercises the stored models directly, without any screen: profile ages, saving, updating,
 * listing and deleting profiles, the newest notice per tooth, notice cursors with tooth and state
 * filters, and Util's time parsing and random draws. Before each test the ActiveAndroid database
 * is set up on the test application and two profiles are saved, one 305 and one 1100 days old, and
 * the counts and lookups below rely on them. The helpers write dates as multiples of Screens.DAY,
 * so the tests compare order rather than calendar dates.
 */
package com.prisaro.teeth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.prisaro.teeth.model.Notice;
import com.prisaro.teeth.model.Profile;
import com.prisaro.teeth.model.Tooth;
import com.prisaro.teeth.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Job 25 and the stored rules beneath the other jobs: ages, notices and their filters, Util. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    private Profile anna;
    private Profile boris;

    @Before
    public void openDatabase() {
        ActiveAndroid.initialize(Screens.app());
        anna = profile("Anna", 305);
        boris = profile("Boris", 1100);
    }

    /**
     * Birth lies daysOld steps of Screens.DAY before the current time, so the age stays fixed
     * relative to now; save() stores the row at once.
     */
    private static Profile profile(String name, int daysOld) {
        Profile profile = new Profile();
        profile.name = name;
        profile.birth = System.currentTimeMillis() - daysOld * Screens.DAY;
        profile.save();
        return profile;
    }

    private static Notice notice(Profile profile, int tooth, int state, int day, String text) {
        Notice notice = new Notice();
        notice.profile = profile;
        notice.tooth = tooth;
        notice.state = state;
        notice.date = day * Screens.DAY;
        notice.text = text;
        notice.save();
        return notice;
    }

    /**
     * Collects the text column of each row, and the finally block closes the cursor even when an
     * assertion inside the loop fails.
     */
    private static List<String> texts(Cursor cursor) {
        List<String> texts = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // Every row must carry an _id equal to its Id, the column name that Android's
                // CursorAdapter requires.
                assertEquals(cursor.getLong(cursor.getColumnIndexOrThrow("Id")), cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                texts.add(cursor.getString(cursor.getColumnIndexOrThrow("text")));
            }
        } finally {
            cursor.close();
        }
        return texts;
    }

    @Test
    public void agesReadInMonthsUpTo30ThenYears() {
        long day = Screens.DAY;
        // 900 days still reads in months and 1000 days in years, so the switch falls between them;
        // the two-argument getAge measures against a given time, as 300 and 400 days after birth
        // show.
        assertEquals("29 months", profile("A", 900).getAge(Screens.app()));
        assertEquals("2 years", profile("B", 1000).getAge(Screens.app()));
        assertEquals(3, profile("C", 100).getAgeInMonth());
        Profile born = profile("D", 0);
        assertEquals("9 months", born.getAge(Screens.app(), born.birth + 300 * day));
        assertEquals("1 year", born.getAge(Screens.app(), born.birth + 400 * day));
    }

    @Test
    public void profilesAreSavedUpdatedListedAndDeleted() {
        anna.name = "Anya";
        anna.save();
        assertEquals("Anya", Profile.getById(anna.getId()).name);
        // Two rows means only the profiles from openDatabase exist, so each test expects to start
        // from an empty store.
        assertEquals(2, Profile.getAll().size());
        Cursor all = Profile.fetchCursorForAll();
        assertEquals(2, all.getCount());
        all.close();
        boris.delete();
        assertNull(Profile.getById(boris.getId()));
        assertEquals(1, Profile.getAll().size());
    }

    @Test
    public void lastNoticeIsTheNewestOfThatToothAndProfile() {
        notice(anna, Tooth.T51, Tooth.STATE_NORMAL, 3, "a");
        Notice newest = notice(anna, Tooth.T51, Tooth.STATE_CARIES, 5, "b");
        notice(anna, Tooth.T52, Tooth.STATE_LOOSE, 9, "c");
        notice(boris, Tooth.T51, Tooth.STATE_FELL_OUT, 8, "d");

        // Anna's tooth 51 has notices on days 3 and 5, so day 5 wins; Boris has none for 52, which
        // gives null; once the day-5 notice is deleted, the day-3 STATE_NORMAL one becomes the
        // last.
        assertEquals(newest.getId(), Notice.getLast(anna.getId(), Tooth.T51).getId());
        assertNull(Notice.getLast(boris.getId(), Tooth.T52));
        Notice read = Notice.getById(newest.getId());
        assertEquals("Anna", read.profile.name);
        assertEquals(anna.getId(), read.profile.getId());
        newest.delete();
        assertEquals(Tooth.STATE_NORMAL, Notice.getLast(anna.getId(), Tooth.T51).state);
    }

    @Test
    public void fetchCursorFiltersComeOldestFirst() {
        notice(anna, Tooth.T51, Tooth.STATE_CARIES, 5, "caries 51");
        notice(anna, Tooth.T52, Tooth.STATE_TEETHING, 1, "teething 52");
        notice(anna, Tooth.T51, Tooth.STATE_TEETHING, 3, "teething 51");
        notice(boris, Tooth.T51, Tooth.STATE_TEETHING, 2, "boris");
        long id = anna.getId();

        // Sorted by date, Anna's notices are day 1 (teething 52), day 3 (teething 51) and day 5
        // (caries 51); Boris's day-2 notice never appears, and T_ANY with STATE_ANY selects the
        // same rows as no filter.
        assertEquals("[teething 52, teething 51, caries 51]", texts(Notice.fetchCursor(id)).toString());
        assertEquals("[teething 52, teething 51, caries 51]", texts(Notice.fetchCursor(id, Tooth.T_ANY, Tooth.STATE_ANY)).toString());
        assertEquals("[teething 51, caries 51]", texts(Notice.fetchCursor(id, Tooth.T51, Tooth.STATE_ANY)).toString());
        assertEquals("[teething 52, teething 51]", texts(Notice.fetchCursor(id, Tooth.T_ANY, Tooth.STATE_TEETHING)).toString());
        assertEquals("[teething 51]", texts(Notice.fetchCursor(id, Tooth.T51, Tooth.STATE_TEETHING)).toString());
        assertEquals("[]", texts(Notice.fetchCursor(id, Tooth.T52, Tooth.STATE_CARIES)).toString());
    }

    @Test
    public void utilParsesTimesAndDrawsWithinBothEnds() {
        assertEquals(7, Util.getHour("7:45"));
        // A non-numeric hour falls back to 9, and a non-numeric minute falls back to 0.
        assertEquals(9, Util.getHour("x:45"));
        assertEquals(45, Util.getMinute("7:45"));
        assertEquals(0, Util.getMinute("7:xx"));
        Set<Integer> drawn = new HashSet<>();
        // In 300 draws the chance of never drawing one of three values is negligible, so the set
        // shows that both ends, 1 and 3, are inclusive.
        for (int i = 0; i < 300; i++) {
            drawn.add(Util.randInt(1, 3));
        }
        assertEquals(3, drawn.size());
        assertTrue(drawn.contains(1) && drawn.contains(3));
    }
}
