/*
 * Replaces the logger's tag with the source position of the code that made the log call, found by
 * walking the current thread's stack and skipping frames from the logging code itself; a single
 * shared instance comes from a lazily created holder.
 */
package log;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.context.LibKit;

import java.util.ArrayList;
import java.util.List;

import app.logging.Logger;

import org.jetbrains.annotations.NotNull;

import tools.ErrorLogger;

/**
 * 可以记录更具体的日志现场
 */
public class StackTraceTree extends Logger.TagTree {

    private final List<String> ignoredClassNames;

    /**
     * Entries are simple names compared with the part of each frame's file name before the first
     * dot, so frames from any class declared in the Thread, ErrorLogger, Logger or StackTraceTree
     * source files are skipped.
     */
    protected StackTraceTree() {
        ignoredClassNames = new ArrayList<>();
        ignoredClassNames.add(Thread.class.getSimpleName());
        ignoredClassNames.add(ErrorLogger.class.getSimpleName());
        ignoredClassNames.add(Logger.class.getSimpleName());
        ignoredClassNames.add(StackTraceTree.class.getSimpleName());
    }

    @NonNull
    private String formatElement(StackTraceElement element) {
        StringBuilder buffer = new StringBuilder();

        if (element == null) {
            buffer.append("(Null Stack)");
        } else {
            String fileName = element.getFileName();
            if (TextUtils.isEmpty(fileName)) {
                buffer.append("(Unknown Source)");
            } else {
                buffer.append('(');
                buffer.append(fileName);
                int lineNumber = element.getLineNumber();
                if (lineNumber >= 0) {
                    buffer.append(':');
                    buffer.append(lineNumber);
                }
                buffer.append(')');

                buffer.append('.');
                buffer.append(element.getMethodName());
                buffer.append('(');
                buffer.append(')');
            }
        }
        return buffer.toString();
    }

    @NonNull
    private String findCallerTag() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String className;
        for (StackTraceElement element : elements) {
            if (element.isNativeMethod()) {
                continue;
            }

            int end = element.getFileName().indexOf(".");

            // A file name without a dot ends the search at once with a fixed tag built from the gl
            // type.
            if (end == -1) {
                return "AppLog_" + LibKit.getConfig().getGlType();
            }

            className = element.getFileName().substring(0, end);

            if (!ignoredClassNames.contains(className)) {
                return formatElement(element);
            }

        }
        // Empty when every non-native frame is ignored.
        return "";
    }

    @Override
    protected String createTag(@NotNull StackTraceElement element) {
        // A frame with no file name makes the search throw; the throwable is printed and the
        // parent's tag is used instead.
        try {
            return findCallerTag();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return super.createTag(element);
    }



    public static StackTraceTree getInstance() {
        return StackTraceTree.Holder.INSTANCE;
    }

    private static class Holder {
        private static final StackTraceTree INSTANCE = new StackTraceTree();
    }
}
