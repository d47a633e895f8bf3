/*
 * Captures the generic type HashMap<String, SearchData> so Gson can deserialize the cached map
 * with its value type.
 */
package app.feed;

import renveno.cube.internal.searchstatistics.model.SearchData;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class SearchDataTypeToken extends TypeToken<HashMap<String, SearchData>> {
}
