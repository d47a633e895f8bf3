package com.telmetix.client.module.detail;

import com.telmetix.client.StandInTestBase;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** Base of the product part's tests: each test has a stand-in of its own. */
public abstract class ProductTestBase extends StandInTestBase {

    @Override
    protected boolean freshServerEachTest() {
        return true;
    }

    /** The lines of every bag the stand-in holds, guests' and users'. */
    protected List<Store.Line> bagLines() {
        List<Store.Line> lines = new ArrayList<>();
        synchronized (server.store) {
            for (Store.Session s : server.store.sessions.values()) lines.addAll(server.store.cart(s).lines.values());
        }
        return lines;
    }
}
