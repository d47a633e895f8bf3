// Stand-in for the copy of json-smart that the Cardinal SDK carries (packaged here as
// com.solretix.dependencies.internal.minidev), which is not served under this name.
package com.solretix.dependencies.internal.minidev.json;

import java.util.ArrayList;

/** A JSON array: a list of its values. */
public class JSONArray extends ArrayList<Object> implements JSONAwareEx {
}
