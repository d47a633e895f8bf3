/*
 * Builds identifiers for views from their place in the hierarchy, for exposure tracking. A path is
 * a chain of "CanonicalClass[index]" segments joined by "/", built by walking up through the
 * parents and cached in view tags. There are two variants: a normal path under VIEW_PATH and a log
 * path under LOG_PATH, which also honours custom names, manual paths and root marks. Keys add an
 * optional suffix and can be MD5-hashed. The setters write the tags these readers consult, and a
 * cached log path is returned as stored, so tags set after it was built no longer change it.
 */
package app.tracking7;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import hash.HashUtils;
import app.tracking2.ExposureTags;
import tracking.TrackedClassRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ViewTracking {

    /**
     * Returns -1 when the parent is not a ViewGroup or when any step throws.
     */
    public static int getViewIndex(ViewParent parent, View view) {
        try {
            if (!(parent instanceof ViewGroup)) {
                return -1;
            }

            ViewGroup parentGroup = (ViewGroup) parent;

            // 优先使用预计算的索引
            Object indexTag = view.getTag(ExposureTags.VIEW_INDEX);
            // An index stored by setViewIndex takes precedence over every computed one.
            if (indexTag instanceof Integer) {
                return (Integer) indexTag;
            }

            // 回退到计算索引
            if (parentGroup instanceof ListView) {
                return ((ListView) parentGroup).getPositionForView(view);
            }

            if (parentGroup instanceof RecyclerView) {
                return ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            }

            String resourceName = getResourceName(view);
            String className = view.getClass().getCanonicalName();
            int count = 0;

            // Counts the siblings before the view whose class is the view's class or a subclass of
            // it. For children TextView, ImageView and the target TextView, the ImageView is
            // skipped and the result is 1.
            for (int i = 0; i < parentGroup.getChildCount(); i++) {
                View childView = parentGroup.getChildAt(i);
                if (hasClassInHierarchy(childView, className)) {
                    String childResourceName = getResourceName(childView);
                    if ((resourceName == null || resourceName.equals(childResourceName)) && childView == view) {
                        return count;
                    }
                    count++;
                }
            }
        } catch (Exception ignored) {
        }
        return -1;
    }

    /**
     * The key is the normal path, with "-suffix" appended when setViewSuffix stored a non-empty
     * suffix.
     */
    public static String getViewKey(View view) {
        String path = getViewPath(view, false);
        Object suffix = view.getTag(ExposureTags.CUSTOM_NAME_SUFFIX);
        if (suffix instanceof String && !TextUtils.isEmpty((String) suffix)) {
            return path + "-" + suffix;
        }
        return path;
    }


    public static String getViewPath(View view, boolean isLog) {
        // 日志路径优先返回手动设置的路径
        String manualPath = getManualPath(view);
        // Only the log variant honours a manual path; the normal variant ignores it.
        if (isLog && !TextUtils.isEmpty(manualPath)) {
            return manualPath;
        }
        // 获取已存储的路径
        String storedPath = getStoredPath(view, isLog);
        // A cached path skips the walk, although buildRelativePath still refreshes some segments
        // of a normal path.
        if (!TextUtils.isEmpty(storedPath)) {
            return buildRelativePath(storedPath, view, isLog);
        }
        // 构建新路径
        String newPath = buildPath(view, isLog);
        // 存储路径到Tag
        if (isLog) {
            // The two variants are cached under separate tags because their segments can differ.
            view.setTag(ExposureTags.LOG_PATH, newPath);
        } else {
            view.setTag(ExposureTags.VIEW_PATH, newPath);
        }
        return newPath;
    }

    public static String getViewLogPath(View view) {
        String manualPath = getManualPath(view);
        if (!TextUtils.isEmpty(manualPath)) {
            return manualPath;
        }
        String viewPath = getViewPath(view, true);
        // A manual path is returned unhashed, while a computed log path is MD5-hashed into a
        // fixed-length string.
        return HashUtils.md5(viewPath);
    }

    public static String getManualPath(View view) {
        if (view == null) {
            return "";
        }
        // Returns null when no manual path was set, which is why callers test the result with
        // TextUtils.isEmpty.
        return (String) view.getTag(ExposureTags.MANUAL_PATH);
    }

    public static String getResourceName(View view) {
        String resourceName = null;
        try {
            resourceName = (String) view.getTag(ExposureTags.RESOURCE_NAME);
            // The tag overrides the resource entry name. A view with no tag and no id yields null,
            // and a failed lookup keeps whatever value was read before it.
            if (TextUtils.isEmpty(resourceName) && view.getId() != View.NO_ID) {
                resourceName = view.getContext().getResources().getResourceEntryName(view.getId());
            }
        } catch (Exception ignored) {
        }
        return resourceName;
    }

    /**
     * Walks from the view towards the root, adding one segment per level, then reverses the list
     * so the root comes first.
     */
    private static String buildPath(View view, boolean isLog) {
        List<String> pathList = new ArrayList<>();
        String pathSegment;

        do {
            ViewParent parent = view.getParent();

            String customName = (String) view.getTag(ExposureTags.CUSTOM_NAME);
            // In log mode a custom name replaces the numeric index, so the segment does not change
            // when the view moves among its siblings.
            if (isLog && !TextUtils.isEmpty(customName)) {
                pathSegment = view.getClass().getCanonicalName() + "[" + customName + "]";
            } else {
                int index = getViewIndex(parent, view);
                pathSegment = view.getClass().getCanonicalName() + "[" + index + "]";
            }

            pathList.add(pathSegment);

            // 检查根标记
            if (isLog && isRootMarked(view)) {
                // A root-marked view ends the walk in log mode; because it is then the topmost
                // entry, the loop below drops it too.
                break;
            }

            if (parent instanceof ViewGroup) {
                view = (ViewGroup) parent;
            } else {
                break;
            }
        } while (true);

        Collections.reverse(pathList);
        StringBuilder pathBuilder = new StringBuilder();
        // Element 0 is skipped. The top view's index is -1 because its parent is not a ViewGroup,
        // so a chain Root[-1], A[0], B[2] gives A[0]/B[2].
        for (int i = 1; i < pathList.size(); i++) { // 跳过最顶层元素
            pathBuilder.append(pathList.get(i));
            if (i != pathList.size() - 1) {
                pathBuilder.append("/");
            }
        }
        return pathBuilder.toString();
    }

    /**
     * 结合存储的路径和当前视图构建最终路径
     */
    private static String buildRelativePath(String storedPath, View view, boolean isLog) {
        // Log paths are returned exactly as cached.
        if (isLog) {
            return storedPath;
        }

        // Segments are handled from the leaf upward, so each one lines up with the view reached by
        // climbing parents.
        List<String> storedList = new ArrayList<>(Arrays.asList(storedPath.split("/")));
        Collections.reverse(storedList);

        List<String> resultList = new ArrayList<>();

        for (String segment : storedList) {
            ViewParent parent = view.getParent();

            if (parent instanceof ViewGroup) {
                // The index is recomputed when the view has a custom name or when its parent's
                // simple class name is registered as tracked; in every other case the cached
                // segment text is kept.
                if (!TextUtils.isEmpty((String) view.getTag(ExposureTags.CUSTOM_NAME))) {
                    // 设置了自定义名称时重新计算索引
                    int index = getViewIndex(parent, view);
                    segment = view.getClass().getCanonicalName() + "[" + index + "]";
                } else {
                    // 仅当父节点是追踪类时重新计算索引
                    String parentName = parent.getClass().getSimpleName();
                    if (TrackedClassRegistry.getInstance().getTrackedClasses().contains(parentName)) {
                        int index = getViewIndex(parent, view);
                        segment = view.getClass().getCanonicalName() + "[" + index + "]";
                    }
                }
                // When a parent is not a ViewGroup the climb stops and each remaining segment is
                // kept as stored, so the number of segments stays the same as in the cached path.
                view = (ViewGroup) parent; // 向上遍历
            }
            resultList.add(segment);
        }

        Collections.reverse(resultList);
        StringBuilder pathBuilder = new StringBuilder();
        for (int i = 0; i < resultList.size(); i++) {
            pathBuilder.append(resultList.get(i));
            if (i != resultList.size() - 1) {
                pathBuilder.append("/");
            }
        }
        return pathBuilder.toString();
    }

    /**
     * 获取已存储的路径
     */
    private static String getStoredPath(View view, boolean isLog) {
        if (view != null) {
            if (isLog) {
                String logPath = (String) view.getTag(ExposureTags.LOG_PATH);
                if (!TextUtils.isEmpty(logPath)) {
                    return logPath;
                }
            } else {
                String normalPath = (String) view.getTag(ExposureTags.VIEW_PATH);
                if (!TextUtils.isEmpty(normalPath)) {
                    return normalPath;
                }
            }
        }
        return "";
    }

    public static String getSafeViewKey(View view) {
        return HashUtils.md5(getViewKey(view));
    }

    public static boolean hasClassInHierarchy(Object obj, String className) {
        Class<?> currentClass = obj.getClass();
        // An object whose own class has a null canonical name, such as an anonymous class, returns
        // false at once; otherwise the walk ends after Object.
        while (currentClass.getCanonicalName() != null) {
            if (currentClass.getCanonicalName().equals(className)) {
                return true;
            }
            if (currentClass == Object.class) {
                break;
            }
            currentClass = currentClass.getSuperclass();
        }
        return false;
    }

    public static boolean isRootMarked(View view) {
        Boolean isRoot = (Boolean) view.getTag(ExposureTags.ROOT_MARKED);
        // A missing tag counts as not root-marked.
        return isRoot != null ? isRoot : false;
    }

    public static void setViewSuffix(View view, String suffix) {
        // An empty suffix is ignored, so this method cannot clear an existing suffix.
        if (view != null && !TextUtils.isEmpty(suffix)) {
            view.setTag(ExposureTags.CUSTOM_NAME_SUFFIX, suffix);
        }
    }

    public static void setManualPath(View view, String path)  {
        if (view != null) {
            // A null path sets the tag to null, which getManualPath then returns.
            view.setTag(ExposureTags.MANUAL_PATH, path);
        }
    }

    public static void setViewIndex(View view, int index) {
        if (view != null) {
            // The index is autoboxed to Integer, which is the type getViewIndex checks for with
            // instanceof.
            view.setTag(ExposureTags.VIEW_INDEX, index);
        }
    }

    public static void setViewOrder(View view, int order) {
        if (view != null) {
            view.setTag(ExposureTags.VIEW_ORDER, order);
        }
    }

    public static void setCustomName(View view, String customName) {
        if (view != null) {
            view.setTag(ExposureTags.CUSTOM_NAME, customName);
        }
    }

}
