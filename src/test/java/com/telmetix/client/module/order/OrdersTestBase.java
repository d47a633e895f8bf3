package com.telmetix.client.module.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.telmetix.client.R;
import com.telmetix.client.StandInTestBase;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import login.LoginManager2;
import stubserver.OrdersApi;
import stubserver.Store;

/**
 * Base of the order and account tests: a shopper's earlier checkout is replayed on the stand-in
 * to give the app orders to show.
 */
public abstract class OrdersTestBase extends StandInTestBase {

    @After
    public void dropPendingGate() {
        LoginManager2.getInstance().logout();
        // The app's client outlives a test here; the next test starts with no signed-in session.
        synchronized (server.store) {
            server.store.sessions.clear();
        }
    }

    /** The payment service took the money: the order goes to Processing. */
    protected static void paid(Store.Order o) {
        synchronized (server.store) {
            o.status = "2";
        }
    }

    protected static void ship(Store.Order o) {
        paid(o);
        synchronized (server.store) {
            OrdersApi.ship(server.store, o.id);
        }
    }

    /** The order was placed this many days ago. */
    protected static void placedDaysAgo(Store.Order o, int days) {
        synchronized (server.store) {
            o.date = LocalDateTime.now().minusDays(days).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        }
    }

    protected static String status(Store.Order o) {
        synchronized (server.store) {
            return o.status;
        }
    }

    /** The content of the popup window in front, when one shows. */
    protected static View popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w != null && w.isShowing() ? w.getContentView() : null;
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** True when a shown TextView holds this text. */
    protected static boolean containing(View view, String text) {
        return find(view, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text)) != null;
    }

    /** Waits for a shown TextView with this text. */
    protected static TextView shown(View root, String text) {
        return await("the text " + text, () -> find(root, text));
    }

    /**
     * Picks a reason in the cancel dialog and confirms. The dialog takes the spinner's first
     * selection as its initial state, so the reason is chosen after another one.
     */
    protected static void cancelWithReason(int index) {
        Dialog cancel = await("the cancel reasons", StandInTestBase::dialog);
        Spinner reasons = cancel.findViewById(R.id.spinner);
        reasons.setSelection(index == 0 ? 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        reasons.setSelection(index);
        shadowOf(Looper.getMainLooper()).idle();
        cancel.findViewById(R.id.tv_ok).performClick();
    }

    /** The screens take a tap only half a second (real time) after the one before. */
    protected static void waitBeforeNextTap() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
