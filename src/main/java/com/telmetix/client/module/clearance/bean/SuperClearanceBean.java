/*
 * Holds the super clearance payload: the current and upcoming product tabs plus a top banner,
 * where each tab carries a start date, a server countdown and a product list read from the JSON
 * keys named in the Gson annotations.
 */
package com.telmetix.client.module.clearance.bean;

import com.google.gson.annotations.SerializedName;
import com.telmetix.client.module.common.bean.TopBanner;
import com.telmetix.client.module.home.bean.HomeListBean;

import java.util.List;

public class SuperClearanceBean {


    public TabBean superClearanceList;
    public TabBean comingSuperClearanceList;
    public TopBanner topBanner;

    public TabBean getComingList() {
        return comingSuperClearanceList;
    }

    public TabBean getCurList() {
        return superClearanceList;
    }

    public TopBanner getTopBanner() {
        return topBanner;
    }


    public void setComingSuperClearanceList(TabBean comingSuperClearanceList) {
        this.comingSuperClearanceList = comingSuperClearanceList;
    }

    public void setSuperClearanceList(TabBean superClearanceList) {
        this.superClearanceList = superClearanceList;
    }

    public static class TabBean {

        @SerializedName("start_date")
        private String mTime;
        @SerializedName("left_second")
        private int mLeftSecond;
        @SerializedName("product_list")
        private List<HomeListBean> mProductList;


        /**
         * Captured when the tab object is constructed; getLeftSecond measures elapsed time from
         * here, and setLeftSecond does not reset it.
         */
        private long mDataGetTimeStamp = System.currentTimeMillis();

        public int getLeftSecond() {
            // Subtracts whole elapsed seconds from the server value: left_second 120 with 45.5 s
            // elapsed gives 120 - 45 = 75, and the result goes negative once the countdown passes
            // zero.
            return (int) (mLeftSecond - ((System.currentTimeMillis() - mDataGetTimeStamp) / 1000));
        }

        public List<HomeListBean> getProductList() {
            return mProductList;
        }

        public String getTime() {
            return mTime;
        }

        public void setLeftSecond(int leftSecond) {
            mLeftSecond = leftSecond;
        }

        public boolean mIsNextTab;

        /**
         * Returns this so the flag can be set inline while a tab is being built.
         */
        public TabBean setNextTab(boolean nextTab) {
            mIsNextTab = nextTab;
            return this;
        }

        public void setProductList(List<HomeListBean> productList) {
            mProductList = productList;
        }

        public void setTime(String time) {
            mTime = time;
        }
    }
}
