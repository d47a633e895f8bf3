package app.tracking7;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View 可见性工具类
 * 提供基于宽高占比的可见性检测功能
 */
public class ViewVisibility {

    /**
     * 检查View可见面积占比是否超过指定阈值
     *
     * @param root      根节点的view，一般可认为是scrollView
     * @param target    目标View
     * @param threshold 可见性阈值，0~1，如0.5表示可见面积超过一半
     * @return 是否可见
     */
    public static boolean isMostlyVisible(@Nullable View root, @NonNull View target, float threshold) {
        // With no root given, the parent of the nearest scroll container above target is used. The
        // search starts from target itself.
        if (root == null) {
            root = findScrollParent(target);
        }
        // 获取target的宽高
        ViewBounds targetBounds = new ViewBounds(target, false);

        // 获取root的边界（如果root为null，使用屏幕边界）
        ViewBounds rootBounds;
        if (root != null) {
            rootBounds = new ViewBounds(root, true);
        } else {
            // There is no scroll container, so the whole screen from (0,0) is used.
            rootBounds = new ViewBounds();
            rootBounds.left = 0;
            rootBounds.top = 0;
            rootBounds.width = target.getResources().getDisplayMetrics().widthPixels;
            rootBounds.height = target.getResources().getDisplayMetrics().heightPixels;
            rootBounds.centerX = rootBounds.width / 2;
            rootBounds.centerY = rootBounds.height / 2;
        }

        // 计算target在Y轴的可见部分
        int visibleHeight = 0;
        // The partial cases reduce to target bottom minus root top (at most root height), and root
        // bottom minus target top. For example, target top -100 and height 300 with root top 0 give 50 - 0 + 150 =
        // 200. Odd sizes can differ by one because of integer halving.
        if (targetBounds.top >= rootBounds.top && targetBounds.top + targetBounds.height <= rootBounds.top + rootBounds.height) {
            // target完全在root内
            visibleHeight = targetBounds.height;
        } else if (targetBounds.top < rootBounds.top) {
            // target顶部穿出去
            visibleHeight = Math.min(targetBounds.centerY - rootBounds.top + targetBounds.height / 2, rootBounds.height);
        } else {
            // target底部穿出去
            visibleHeight = rootBounds.top + rootBounds.height - targetBounds.centerY + targetBounds.height / 2;
        }

        // Zero or negative means the target lies entirely above or below the root.
        if (visibleHeight <= 0) return false; // 不可见

        // 计算target在X轴的可见部分
        int visibleWidth = 0;
        if (targetBounds.left >= rootBounds.left && targetBounds.left + targetBounds.width <= rootBounds.left + rootBounds.width) {
            // target完全在root内
            visibleWidth = targetBounds.width;
        } else if (targetBounds.left < rootBounds.left) {
            // target左边穿出去
            visibleWidth = Math.min(targetBounds.centerX - rootBounds.left + targetBounds.width / 2, rootBounds.width);
        } else {
            // target右边穿出去
            visibleWidth = rootBounds.left + rootBounds.width - targetBounds.centerX + targetBounds.width / 2;
        }

        // Once both checks pass, target width and height are both positive, so the division below
        // never divides by zero.
        if (visibleWidth <= 0) return false; // 不可见

        // 计算可见外接矩形面积（近似，不考虑圆角、裁剪、边距等复杂情况）
        // 注意：这里只能大致处理轴对齐、无旋转、无缩放的View
        int visibleArea = visibleWidth * visibleHeight;

        // target总面积
        float targetArea = (float) targetBounds.width * targetBounds.height;

        // 可见区域面积占比
        float visibleRatio = visibleArea / targetArea;

        // 判断是否达到阈值
        return visibleRatio > threshold;
    }

    /**
     * 向上查找滚动容器（ScrollView, ListView, RecyclerView, GridLayout），返回其父View
     *
     * @param view 起始View
     * @return 滚动容器的父View或null
     */
    private static View findScrollParent(View view) {
        // The top view's parent is not a View, so the walk stops there and returns null. The
        // returned view is the parent of the scroll container, not the container.
        if (view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent == null) return null;
            if (view instanceof ScrollView || view instanceof ListView || view instanceof GridLayout || view instanceof RecyclerView) {
                return parent;
            }
            return findScrollParent(parent);
        }
        return null;
    }
}
