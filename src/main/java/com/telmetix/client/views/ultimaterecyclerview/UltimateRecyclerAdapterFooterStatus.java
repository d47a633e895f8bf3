/*
 * Footer states for the recycler adapter, each holding its own integer code counting down from
 * Integer.MAX_VALUE - 10.
 */
package com.telmetix.client.views.ultimaterecyclerview;

public enum UltimateRecyclerAdapterFooterStatus {

  FOOTER_DEFAULT(Integer.MAX_VALUE - 10),
  FOOTER_LOADING_FINISH(Integer.MAX_VALUE - 11),
  FOOTER_END(Integer.MAX_VALUE - 12),
  FOOTER_END_EMPTY(Integer.MAX_VALUE - 13),
  FOOTER_LOADING_MORE(Integer.MAX_VALUE - 14);

  private int mStatus;

  UltimateRecyclerAdapterFooterStatus(int status) {
    mStatus = status;
  }

  public int getStatus() {
    return mStatus;
  }

  @Override
  public String toString() {
    // Prints the numeric code rather than the constant name, e.g. FOOTER_END gives 2147483635.
    return String.valueOf(mStatus);
  }
}
