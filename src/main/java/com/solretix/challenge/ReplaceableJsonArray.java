/*
 * A JSON array of objects that can swap one element for another, and can find the first element
 * that agrees with a map of string fields. replaceObject compares by reference, so the origin must
 * be an object taken from this array, such as one returned by findMatchingObject.
 */
package com.solretix.challenge;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplaceableJsonArray extends JSONArray {
    private final String tag = ReplaceableJsonArray.class.getSimpleName();

    ReplaceableJsonArray(String jsonArrayAsString) throws JSONException {
        super(jsonArrayAsString);
    }

    ReplaceableJsonArray() {
    }

    /**
     * Replaces old object with the new one, if a new one is given.
     */
    public final void replaceObject(JSONObject origin, JSONObject modification) {
        try {
            for (int i = 0; i < length(); i++) {
                // Compares by reference, not content; a null modification leaves the array
                // unchanged.
                if (getJSONObject(i) == origin && modification != null) {
                    // The replacement is appended, so it moves to the end instead of staying at
                    // index i.
                    remove(i);
                    put(modification);
                    break;
                }
            }
        } catch (JSONException e) {
            Log.e(tag, "Exception during replacing logs JSON. Error: " + e.getLocalizedMessage());
        }
    }

    /**
     * Retrieves object from log which match the log sent to be fixed
     */
    public final JSONObject findMatchingObject(HashMap<String, String> log, String attemptToFix) {
        try {
            for (int i = 0; i < length(); i++) {
                JSONObject searchCandidate = getJSONObject(i);
                // an empty log matches nothing
                boolean matchFound = false;
                // Each log key must equal the candidate's value, or be absent only if it is
                // attemptToFix; e.g. log {a:1, b:2} with attemptToFix b matches {a:1}.
                for (String key : log.keySet()) {
                    if (searchCandidate.has(key)) {
                        if (!searchCandidate.getString(key).equals(log.get(key))) {
                            matchFound = false;
                            break;
                        }
                    } else if (!key.equals(attemptToFix)) {
                        matchFound = false;
                        break;
                    }
                    matchFound = true;
                }
                if (!matchFound) {
                    continue;
                }
                return searchCandidate;
            }
        } catch (JSONException e) {
            return null;
        }
        return null;
    }
}
