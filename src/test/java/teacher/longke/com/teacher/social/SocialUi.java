package teacher.longke.com.teacher.social;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import teacher.longke.com.teacher.TestSupport;

import static org.junit.Assert.fail;

/** Lays out lists, finds their rows by text and looks rows up in the stand-in server's store. */
final class SocialUi {

    private SocialUi() {
    }

    static void layout(View view) {
        // An exact 1080×1920 measure and layout makes lists create child views for the rows that
        // fit, without waiting for a frame.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The shown row of a list (RecyclerView or ListView) that shows the text. */
    static View row(ViewGroup list, String text) {
        // Only rows laid out within the 1920-pixel height are searched, so an item further down is
        // not found.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        fail("no row shows " + text + " in:\n" + TestSupport.texts(list));
        // fail() throws, so this return is never reached. The compiler still needs it.
        return null;
    }

    /** The first row of a server table whose fields have the given values (field, value, ...). */
    static JsonObject find(String table, String... fieldValues) throws Exception {
        JsonArray rows = TestSupport.table(table);
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            boolean all = true;
            // The arguments are read as field-value pairs. An odd count throws
            // ArrayIndexOutOfBoundsException, and no arguments match the first row.
            for (int i = 0; i < fieldValues.length; i += 2) {
                // A missing or JSON-null field fails the match instead of throwing. Values compare
                // as strings, so a numeric 1001 matches "1001".
                all &= row.has(fieldValues[i]) && !row.get(fieldValues[i]).isJsonNull()
                        && row.get(fieldValues[i]).getAsString().equals(fieldValues[i + 1]);
            }
            if (all) {
                return row;
            }
        }
        return null;
    }
}
