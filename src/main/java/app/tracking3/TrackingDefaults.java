/*
 * Holds a Context for an ActionTracker, plus static defaults shared by all instances: home page
 * name and key, normal product detail kind, home start point and a single-thread executor.
 */
package app.tracking3;

import android.content.Context;

import renveno.cube.open.ActionTracker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TrackingDefaults implements ActionTracker {
    private Context context;

    public TrackingDefaults(Context context) {
        this.context = context;
    }

    private static String defaultPageName = Page.HOME.toString();
    private static String defaultPageKey = Page.HOME.toString();
    private static ProdDetailKind defaultProdDetailKind = ProdDetailKind.NORMAL;
    private static StartPoint defaultStartPoint = StartPoint.HOME;
    private static ExecutorService executor = Executors.newFixedThreadPool(1);
}
