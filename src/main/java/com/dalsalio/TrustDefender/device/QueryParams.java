package com.dalsalio.TrustDefender.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class QueryParams extends HashMap<String, String> {
  private static final String logTag = LogHelper.tag(QueryParams.class);

  /* Maximum Length (value) */
  private final HashMap<String, Integer> maxLengths = new HashMap<String, Integer>();

  /* Default maximum length for values without their own limit (0 = no limit) */
  private int maxValueLength = 0;


  private static byte[] gzip(String data) throws IOException {
    ByteArrayOutputStream bs = new ByteArrayOutputStream(data.length());
    try (OutputStream gs = new GZIPOutputStream(bs)) {
      // getBytes() uses the platform default charset.
      gs.write(data.getBytes());
    }
    return bs.toByteArray();
  }

  public byte[] toBytes() {
    String query = this.toQueryString();
    byte[] bytes = null;
    try {
      bytes = gzip(query);
    } catch (IOException e) {
      LogHelper.error(logTag, "Cannot compress!", e);
    }
    // If compression fails the caller gets the plain query bytes, with nothing to tell the two
    // apart.
    return bytes == null ? query.getBytes() : bytes;
  }

  /***
   * Add requested parameter together with its maximum length,
   * ignoring empty values. Replaces an existing value.
   *
   * @param name The name ("key") of the parameter
   * @param value The value of the parameter
   * @param limit The maximum allowable length (in characters), -1 for none
   * @return Instance of QueryParams so can do builder patterns: .add().add()
   */
  public QueryParams putWithLimit(String name,
                                  String value,
                                  Integer limit) {
    // The limit is recorded even when the value is empty and not stored, and any earlier value
    // then stays.
    maxLengths.put(name, limit);
    putValue(name, value, false);
    return this;
  }

  public Integer getLimit(String name) {
    return maxLengths.get(name);
  }


  /***
   * Encode the current Query Parameters into the outgoing query parameter format
   *
   * @return A string containing the parameters formatted as a query string,
   *         with each <name> = <value> pair separated by a &
   */

  @SuppressWarnings("ConstantConditions")
  public String toQueryString() {
    StringBuilder str = new StringBuilder();
    // HashMap gives no fixed key order, so parameter order in the string can vary.
    for (String p : this.keySet()) {
      String value = this.get(p);
      if (null == value || value.isEmpty())
        continue;
      if (str.length() > 0)
        str.append("&");
      // Append name and start of value
      str.append(p);
      Integer limit = maxLengths.get(p);
      // Truncate values that have their own limit in maxLengths,
      // otherwise apply the default maximum length if one is set.
      if (null != limit && -1 != limit && value.length() > limit) {
        // Truncation happens before encoding, so the limit counts raw characters and the encoded
        // value can be longer.
        value = value.substring(0, limit);
      }
      // The default length applies only to keys with no entry in maxLengths, so a per-key limit of
      // -1 also exempts a key from the default.
      if (null == limit && 0 != maxValueLength && value.length() > maxValueLength) {
        value = value.substring(0, maxValueLength);
      }
      // append value
      str.append("=");
      str.append(TextUtil.encode(value));
    }
    return str.toString();
  }

  /***
   * Merges QueryParams from another map, keeping per-key limits
   * when the other map is a QueryParams
   *
   * @param other
   *            Another map to merge in
   * @return modified QueryParams (for chaining)
   */

  public QueryParams mergeFrom(Map<String, String> other) {
    if (other instanceof QueryParams) {
      for (String key : other.keySet()) {
        Integer limit = ((QueryParams) other).getLimit(key);
        if (null != limit) {
          putWithLimit(key, other.get(key), limit);
        } else {
          // add() leaves maxLengths alone, so a limit already set here for this key still applies.
          add(key, other.get(key));
        }
      }
    } else {
      // putAll skips the empty-value check, but toQueryString() drops empty values anyway.
      putAll(other);
    }
    return this;
  }

  /***
   * Sets the default maximum length applied to values without their own limit.
   *
   * @param maxValueLength The maximum length, 0 for no limit
   */

  public void setMaxValueLength(int maxValueLength) {
    this.maxValueLength = maxValueLength;
  }

  /***
   * Add requested parameter, ignoring empty values.
   * Replaces an existing value.
   *
   * @param name  The name ("key") of the parameter
   * @param value The value of the parameter
   */

  public QueryParams add(String name, String value) {
    putValue(name, value, false);
    return this;
  }

  /***
   * Add parameter, ignoring empty values, optionally lower-casing the value.
   * Replaces an existing value.
   *
   * @param name     The name ("key") of the parameter
   * @param value    The value of the parameter
   * @param downcase Whether to lower-case the value
   */

  public QueryParams putValue(String name, String value, boolean downcase) {
    if (downcase && TextUtil.hasValue(value))
      value = value.toLowerCase(Locale.US);
    else if (!TextUtil.hasValue(value))
      return this;

    put(name, value);
    return this;
  }
}
