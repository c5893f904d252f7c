/*
 * Checks the typed preference wrappers, each built from a context, a group name, a key and a
 * default. A value written through one instance must be read back by a fresh instance with the
 * same group and key, so the value lives in storage rather than in the object. A different key or
 * group must see its own default.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aValueSetIsReadBackByTheNextPrefOfTheSameKey() {
        new StringPref(context, "Test", "name", null).setValue("Fort Lewis");
        new NonNullIntPref(context, "Test", "count", 0).setValue(7);
        new NonNullLongPref(context, "Test", "time", 0L).setNonNullValue(1234567890123L);
        new BooleanPref(context, "Test", "flag", false).setValue(true);
        // The set is filled out of order and is read back as the sorted set 1, 2, 3.
        new StringSetPref(context, "Test", "ids", null).setValue(new TreeSet<>(Arrays.asList(3, 1, 2)));

        assertEquals("Fort Lewis", new StringPref(context, "Test", "name", null).getValue());
        assertEquals(7, (int) new NonNullIntPref(context, "Test", "count", 0).getValue());
        assertEquals(1234567890123L, (long) new NonNullLongPref(context, "Test", "time", 0L).getNonNullValue());
        assertEquals(true, new BooleanPref(context, "Test", "flag", false).getValue());
        assertEquals(new TreeSet<>(Arrays.asList(1, 2, 3)), new StringSetPref(context, "Test", "ids", null).getValue());
    }

    @Test
    public void anUnsetKeyGivesTheDefaultAndKeysDoNotMix() {
        new IntPref(context, "Test", "a", 0).setValue(5);

        assertEquals(9, (int) new IntPref(context, "Test", "b", 9).getValue());
        // This uses the same key a but the group Other, so the 5 stored under Test is not seen and
        // the default 9 comes back.
        assertEquals(9, (int) new IntPref(context, "Other", "a", 9).getValue());
        assertNull(new StringPref(context, "Test", "missing", null).getValue());
    }
}
