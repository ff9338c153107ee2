/*
 * Round trip through the FinalDb ORM using a plain class with no annotations and no id field: save
 * two rows, find by a where clause with ? arguments, update, and delete.
 */
package net.tsz.afinal.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FinalDbTest {
    public static class Row { String name; long n; boolean on; }

    @Test
    public void savesFindsUpdatesAndDeletesByWhere() {
        FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication());
        // The apostrophe in the name is also used in the where arguments, and the update and
        // delete still hit only this row.
        Row a = new Row(); a.name = "a'"; a.n = 1; db.save(a);
        Row b = new Row(); b.name = "b"; b.n = 2; b.on = true; db.save(b);
        Row found = db.findAllByWhere(Row.class, "name = ?", "b").get(0);
        assertTrue(found.on && found.n == 2);
        a.n = 5; db.update(a, "name = ?", "a'");
        assertEquals(5, db.findAllByWhere(Row.class, "name = ?", "a'").get(0).n);
        db.deleteByWhere(Row.class, "name = ?", "a'");
        // After the delete only row b is left: its name "b" joined with the row count 1 gives
        // "b1"; a null where clause finds all rows.
        assertEquals("b1", db.findAllByWhere(Row.class, null).get(0).name + db.findAllByWhere(Row.class, null).size());
    }
}
