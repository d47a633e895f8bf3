/*
 * Decides whether product images are roughly square, turns that into showType flags on feed beans,
 * and then sizes ImageViews from those flags. isSquareImage and isSquareRatio give 1 for a
 * width-to-height ratio strictly between 0.9 and 1.1, and 0 otherwise. The list methods apply that
 * test to each item and then give one flag to the whole list, or to each row of columnCount items.
 * The apply*Size methods read the flag or the raw dimensions, write the computed width and height
 * into the view's layout params and return them as {width, height}, so the flags must be set
 * before sizing.
 */
package app.feed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telmetix.client.module.auto.bean.AutoBannerBean;
import com.telmetix.client.module.auto.bean.AutoFreshDealsBean;
import com.telmetix.client.module.common.bean.BaseTypeBean;
import com.telmetix.client.module.home.bean.HomeListBean;

import app.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class ImageSizeHelper {
    public static int isSquareImage(String width, String height) {
        return isSquareRatio(StringUtils2.toDouble(width), StringUtils2.toDouble(height));
    }

    public static int isSquareRatio(double width, double height) {
        // The division is done in double, so a zero height gives infinity or NaN and both
        // comparisons fail, returning 0. For example, 800 by 900 gives about 0.889 and returns 0,
        // while 1000 by 1000 returns 1.
        double ratio = width / height;
        // between 0.9 and 1.1, both exclusive
        return 0.9 < ratio && ratio < 1.1 ? 1 : 0;
    }

    /**
     * Gives every AutoFreshDealsBean, AutoBannerBean and HomeListBean in the list one shared
     * showType: 0 if any of them has a non-square image, else 1. Items of other types are skipped
     * in both passes and keep their values, and a null list is ignored.
     */
    public static void applyAspectFlags(List<?> autoBeans) {
        if (autoBeans == null) {
            return;
        }

        boolean hasNonSquare = false;

        // The first pass stops at the first non-square image, since one is enough to decide; each
        // bean type keeps its image size in differently named fields.
        for (int i = 0; i < autoBeans.size(); i++) {
            if (autoBeans.get(i) instanceof AutoFreshDealsBean) {
                AutoFreshDealsBean bean = (AutoFreshDealsBean) autoBeans.get(i);
                int isSquare = ImageSizeHelper.isSquareImage(bean.imageWidth, bean.imageHeight);
                if (isSquare == 0) {
                    hasNonSquare = true;
                    break;
                }
            } else if (autoBeans.get(i) instanceof AutoBannerBean) {
                AutoBannerBean bean = (AutoBannerBean) autoBeans.get(i);
                int isSquare = ImageSizeHelper.isSquareImage(bean.width, bean.height);
                if (isSquare == 0) {
                    hasNonSquare = true;
                    break;
                }
            } else if (autoBeans.get(i) instanceof HomeListBean) {
                HomeListBean bean = (HomeListBean) autoBeans.get(i);
                int isSquare = ImageSizeHelper.isSquareImage(bean.image_width, bean.image_height);
                if (isSquare == 0) {
                    hasNonSquare = true;
                    break;
                }
            }
        }

        // The second pass writes the decided flag. For example, two square items followed by a 600
        // by 800 banner give all three items 0. A list with none of these types has nothing
        // written.
        for (int i = 0; i < autoBeans.size(); i++) {
            if (autoBeans.get(i) instanceof AutoFreshDealsBean || autoBeans.get(i) instanceof AutoBannerBean || autoBeans.get(i) instanceof HomeListBean) {
                ((BaseTypeBean) autoBeans.get(i)).showType = hasNonSquare ? 0 : 1;
            }
        }
    }

    /**
     * Splits the list into consecutive rows of columnCount items and gives each AutoBannerBean in
     * a row the AND of the row's square flags, so a row is 1 only when every member is square.
     * columnCount is expected to be positive, because the outer index advances by it.
     */
    public static void normalizeBannerRows(List<?> autoBeans, int columnCount) {
        if (autoBeans == null) return;
        for (int i = 0; i < autoBeans.size(); i += columnCount) {
            ArrayList<AutoBannerBean> row = new ArrayList<>();
            for (int j = 0; j < columnCount; j++) {
                // The last row may be shorter than columnCount; indexes past the end are skipped.
                if (i + j < autoBeans.size()) {
                    if (autoBeans.get(i + j) instanceof AutoBannerBean) {
                        AutoBannerBean bean = (AutoBannerBean) autoBeans.get(i + j);
                        bean.showType = ImageSizeHelper.isSquareImage(bean.width, bean.height);
                        row.add(bean);
                    } else {
                        // A position holding another type gets a fresh AutoBannerBean that is
                        // never put back into the list; it only adds its own showType to the row's
                        // AND.
                        row.add(new AutoBannerBean());
                    }
                }
            }
            // For example, flags 1,1,0 give 0 for the whole row, and 1,1,1 keeps 1.
            int allSquare = 1;
            for (int j = 0; j < row.size(); j++) {
                allSquare &= row.get(j).showType;
            }
            for (int j = 0; j < row.size(); j++) {
                row.get(j).showType = allSquare;
            }
        }
    }

    /**
     * Sizes the view screenWidth wide. For showType 1 it is equally tall; otherwise it gets a 3:4
     * portrait shape, so 720 gives 720 by 960. Integer math truncates the height.
     */
    public static int[] applyFixedImageSize(Context context, HomeListBean bean, ImageView imageView, int screenWidth) {
        int[] imgSize = new int[2];
        if (bean.showType == 1) { //正方形图片
            imgSize[0] = screenWidth;
            imgSize[1] = screenWidth;
        } else {//长方形图片
            imgSize[0] = screenWidth;
            imgSize[1] = screenWidth * 4 / 3;
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = imgSize[0];
        layoutParams.height = imgSize[1];
        imageView.setLayoutParams(layoutParams);
        return imgSize;
    }

    /**
     * Keeps imageWidth and scales the height by the image's own height-to-width ratio. It falls
     * back to a square when either dimension string is blank or the parsed width is not positive.
     */
    public static int[] applyImageSize(HomeListBean itemBean, ImageView imageView, int imageWidth) {
        int[] imgSize = new int[2];
        if (!StringUtils2.isBlank(itemBean.image_height) && !StringUtils2.isBlank(itemBean.image_width)) {
            imgSize[0] = imageWidth;
            // In int math the multiplication comes before the division, so precision is kept. For
            // example, a width of 360 for a 600 by 800 image gives 360 * 800 / 600 = 480.
            imgSize[1] = StringUtils2.objectToInt(itemBean.image_width) > 0 ? imgSize[0] * StringUtils2.objectToInt(itemBean.image_height) / StringUtils2.objectToInt(itemBean.image_width) : imgSize[0];
        } else {
            imgSize[0] = imageWidth;
            imgSize[1] = imageWidth;
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = imgSize[0];
        layoutParams.height = imgSize[1];
        imageView.setLayoutParams(layoutParams);
        return imgSize;
    }

    /**
     * Uses the same row grouping as normalizeBannerRows, for HomeListBean items. Each row's flag
     * is the AND of its members, so one non-square item makes the row 0. Positions holding other
     * types add a throwaway HomeListBean.
     */
    public static void normalizeListRows(List<?> autoBeans,int columnCount) {
        if (autoBeans == null) return;
        for (int i = 0; i < autoBeans.size(); i += columnCount) {
            ArrayList<HomeListBean> row = new ArrayList<>();
            for (int j = 0; j < columnCount; j++) {
                if (i + j < autoBeans.size()) {
                    if (autoBeans.get(i + j) instanceof HomeListBean) {
                        HomeListBean homeListBean = (HomeListBean) autoBeans.get(i + j);
                        homeListBean.showType = ImageSizeHelper.isSquareImage(homeListBean.image_width, homeListBean.image_height);
                        row.add(homeListBean);
                    } else {
                        row.add(new HomeListBean());
                    }
                }
            }
            int allSquare = 1;
            for (int j = 0; j < row.size(); j++) {
                allSquare &= row.get(j).showType;
            }
            for (int j = 0; j < row.size(); j++) {
                row.get(j).showType = allSquare;
            }
        }
    }

    /**
     * Sizes one cell from the row flag and the item's own ratio. showType 0 gives a 3:4 portrait
     * box imageWidth wide. Otherwise the height is imageWidth and only a non-square item is
     * narrowed to three quarters, so square and non-square items in a row share a height.
     */
    public static int[] applyScaledImageSize(Context context, HomeListBean bean, ImageView imageView, double imageWidth) {
        int[] imgSize = new int[2];
        if (bean.showType == 0) {//先判断是否同行都是长方形，再赋值
            imgSize[0] = (int) imageWidth;
            // The cast applies before the multiplication, so imageWidth is truncated first; 300.7
            // becomes 300, which gives 400.
            imgSize[1] = (int) imageWidth * 4 / 3;
        } else {
            imgSize[1] = (int) imageWidth;
            int isSquare = ImageSizeHelper.isSquareImage(bean.image_width, bean.image_height);
            if (isSquare == 0) {//非正方形图片
                // For example, an imageWidth of 400 gives a box 300 wide and 400 tall.
                imgSize[0] = (int) imageWidth * 3 / 4;
            } else {
                imgSize[0] = (int) imageWidth;
            }
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = imgSize[0];
        layoutParams.height = imgSize[1];
        imageView.setLayoutParams(layoutParams);
        return imgSize;
    }

    /**
     * Groups rows like normalizeListRows but combines the flags with OR. A row becomes 1 when at
     * least one member is square (0,1,0 gives 1), and 0 only when none are.
     */
    public static void combineListRowFlags(List<?> autoBeans,int columnCount) {
        if (autoBeans == null) return;
        for (int i = 0; i < autoBeans.size(); i += columnCount) {
            ArrayList<HomeListBean> row = new ArrayList<>();
            for (int j = 0; j < columnCount; j++) {
                if (i + j < autoBeans.size()) {
                    if (autoBeans.get(i + j) instanceof HomeListBean) {
                        HomeListBean homeListBean = (HomeListBean) autoBeans.get(i + j);
                        homeListBean.showType = ImageSizeHelper.isSquareImage(homeListBean.image_width, homeListBean.image_height);
                        row.add(homeListBean);
                    } else {
                        row.add(new HomeListBean());
                    }
                }
            }
            int anyNonSquare = 0;
            for (int j = 0; j < row.size(); j++) {
                anyNonSquare |= row.get(j).showType;
            }
            for (int j = 0; j < row.size(); j++) {
                row.get(j).showType = anyNonSquare;
            }
        }
    }
}
