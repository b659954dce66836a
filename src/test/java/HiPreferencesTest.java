/*
 * Checks that the preferences convert the extension-name field text to an NSArray and back,
 * keeping quoted names, commas inside quotes and empty names.
 */
import com.apple.cocoa.foundation.NSArray;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class HiPreferencesTest {

    static List<Object> items(NSArray array) {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.count(); i++) list.add(array.objectAtIndex(i));
        return list;
    }

    @Test
    public void extensionNamesGoBetweenTheFieldAndTheArray() {
        HiPreferences preferences = new HiPreferences();
        // The leading space is dropped, the quotes are removed but still protect the comma in
        // "a,b", and the empty gap between two commas gives an empty name.
        NSArray names = preferences.textToArray(" doc, \"my ext\",\"a,b\",,txt");
        assertEquals(List.of("doc", "my ext", "a,b", "", "txt"), items(names));
        String text = preferences.arrayToText(names);
        assertEquals("\"doc\",\"my ext\",\"a,b\",\"\",\"txt\"", text);
        assertEquals(items(names), items(preferences.textToArray(text)));

        // Empty text yields one empty name, not an empty array.
        NSArray empty = preferences.textToArray("");
        assertEquals(List.of(""), items(empty));
        assertEquals("\"\"", preferences.arrayToText(empty));
    }
}
