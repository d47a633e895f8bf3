/*
 * Item kinds for the recycler adapter, each tied to an integer code near Integer.MAX_VALUE;
 * fromStatus turns a code back into its constant.
 */
package com.telmetix.client.views.ultimaterecyclerview;

public enum UltimateRecyclerAdapterStatus {

  NONE(Integer.MAX_VALUE - 1),
  HEADER(Integer.MAX_VALUE - 10),
  FOOTER(Integer.MAX_VALUE - 20),
  SKELETON(Integer.MAX_VALUE - 30);

  private int mStatus;

  UltimateRecyclerAdapterStatus(int status) {
    mStatus = status;
  }

  /**
   * Only the header, footer and skeleton codes are matched; any other code, including NONE's own
   * Integer.MAX_VALUE - 1, falls through to NONE.
   */
  public static UltimateRecyclerAdapterStatus fromStatus(int statusCode) {
    switch (statusCode) {
      case Integer.MAX_VALUE - 10:
        return HEADER;
      case Integer.MAX_VALUE - 20:
        return FOOTER;
      case Integer.MAX_VALUE - 30:
        return SKELETON;
      default:
        return NONE;
    }
  }

  public int getStatus() {
    return mStatus;
  }

  @Override
  public String toString() {
    // Prints the code as a number, e.g. SKELETON gives 2147483617.
    return String.valueOf(mStatus);
  }
}
