/*
 * Routes a DeepLinkRequest to the first LinkHandler in a shared singleton list whose shouldOpen
 * accepts it, then calls that handler's onOpen. The list is empty until registerDefaultHandlers
 * runs, so dispatch does nothing before that call.
 */
package app.deeplink;

import android.content.Context;

import urlscheme.IntentSchemeHandler;
import urlscheme.MessengerSchemeHandler;
import urlscheme.AppSchemeHandler;
import urlscheme.WebSchemeHandler;

import app.logging.Logger;

import java.util.ArrayList;

/**
 * 用于 DeepLinkRouter 处理每一种链接
 */

public class DeepLinkRouter {
    private ArrayList<LinkHandler> handlers = new ArrayList<>();
    private static DeepLinkRouter instance;

    public static synchronized DeepLinkRouter getInstance() {
        if (instance == null) {
            instance = new DeepLinkRouter();
        }
        return instance;
    }

    /**
     * Returns nothing and reports no outcome. A request that no handler accepts is dropped
     * silently.
     */
    public void dispatch(Context context, DeepLinkRequest request) {
        try {
            /**不能为null，需要在new的时候赋值uri*/
            if (request.uri == null) {
                return;
            }
            for (int i = 0; i < handlers.size(); i++) {
                LinkHandler handler = handlers.get(i);
                // The first handler that matches wins, so later handlers in the list are never
                // asked about that request.
                if (handler.shouldOpen(context, request)) {
                    handler.onOpen(context, request);
                    return;
                }
            }
        } catch (Exception e) {
            // Exceptions from any handler are logged and swallowed here, so the caller never sees
            // a failure.
            Logger.error(e.toString());
        }

    }

    public void registerDefaultHandlers() {
        // Clearing first means repeated calls leave exactly these four handlers and no duplicates.
        clearHandlers();
        // The order of these adds is the matching priority used by dispatch.
        handlers.add(new AppSchemeHandler());
        handlers.add(new MessengerSchemeHandler());
        handlers.add(new WebSchemeHandler());
        handlers.add(new IntentSchemeHandler());
    }


    public void clearHandlers() {
        handlers.clear();
    }
}
