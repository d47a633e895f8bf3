package connection;

/**
 * 在入口点，连接Activity/Fragment
 */
public interface Connection2 extends ActivityBridge {

    /**
     * 开始连接
     */
    Connection2 connect();

    /**
     * 取消连接
     */
    Connection2 disconnect();
}
