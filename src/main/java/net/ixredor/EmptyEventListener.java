package net.ixredor;

import okhttp3.EventListener;

/**
 * 监听器
 */
class EmptyEventListener extends EventListener {

}
