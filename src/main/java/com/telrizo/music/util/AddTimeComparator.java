/*
 * Sorts map entries whose values are JSON object text by their "AddTime" number, newest first when
 * order is 1 and oldest first otherwise. Each value's toString() is parsed, AddTime is read as a
 * long and turned into decimal text, and the two texts are compared as strings. Stamps of 1 to 14
 * digits get "00" appended first, and a missing AddTime counts as "0".
 */
package com.telrizo.music.util;

import java.util.Comparator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class AddTimeComparator implements Comparator<Map.Entry<?, ? extends Comparable<?>>> {
    /**
     * 1 selects descending order (largest AddTime text first); any other value gives ascending
     * order with the same parsing.
     */
    final int order;

    AddTimeComparator(int order) {
        this.order = order;
    }

    @Override
    public int compare(Map.Entry<?, ? extends Comparable<?>> entry1, Map.Entry<?, ? extends Comparable<?>> entry2) {
        // Both times start as "0", so an entry without AddTime, or a JSONException thrown before
        // its time is read, compares as "0".
        String str = "0";
        String str2 = "0";
        String str3 = "0";
        try {
            if (this.order == 1) {
                JSONTokener jSONTokener = new JSONTokener(entry1.getValue().toString());
                JSONTokener jSONTokener2 = new JSONTokener(entry2.getValue().toString());
                JSONObject jSONObject = (JSONObject) jSONTokener.nextValue();
                JSONObject jSONObject2 = (JSONObject) jSONTokener2.nextValue();
                if (jSONObject.has("AddTime")) {
                    str = "" + jSONObject.optLong("AddTime");
                    // Appending two zeros multiplies short stamps by 100, e.g. 1700000000000 (13
                    // digits) becomes 170000000000000 (15 digits), so they can be compared with
                    // 15- and 16-digit stamps in the text compare below.
                    if (str.length() >= 1 && str.length() <= 14) {
                        str = str + "00";
                    }
                } else {
                    str = str3;
                }
                if (jSONObject2.has("AddTime")) {
                    str2 = "" + jSONObject2.optLong("AddTime");
                    if (str2.length() >= 1 && str2.length() <= 14) {
                        str2 = str2 + "00";
                    }
                } else {
                    str2 = str3;
                }
                // The comparison is on decimal text, so it follows numeric order only when both
                // strings have the same length; the minus sign puts larger times first.
                return -str.compareTo(str2);
            }
            // Any order other than 1 falls through to this ascending branch, which repeats the
            // parsing above without the negation.
            JSONTokener jSONTokener3 = new JSONTokener(entry1.getValue().toString());
            JSONTokener jSONTokener4 = new JSONTokener(entry2.getValue().toString());
            JSONObject jSONObject3 = (JSONObject) jSONTokener3.nextValue();
            JSONObject jSONObject4 = (JSONObject) jSONTokener4.nextValue();
            if (jSONObject3.has("AddTime")) {
                str = "" + jSONObject3.optLong("AddTime");
                if (str.length() >= 1 && str.length() <= 14) {
                    str = str + "00";
                }
            } else {
                str = str3;
            }
            if (jSONObject4.has("AddTime")) {
                str2 = "" + jSONObject4.optLong("AddTime");
                if (str2.length() >= 1 && str2.length() <= 14) {
                    str2 = str2 + "00";
                }
            } else {
                str2 = str3;
            }
            return str.compareTo(str2);
        } catch (JSONException e) {
            e.printStackTrace();
            // compare with whatever times were read before the failure
            if (this.order == 1) {
                return -str.compareTo(str2);
            }
            return str.compareTo(str2);
        }
    }
}
