package app.support;

import api.IntListener;

/**
 * The network listener LibKit starts with.
 */
public class DefaultIntListener implements IntListener {
}
