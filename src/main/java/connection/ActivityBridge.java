package connection;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.login.SocialLoginListener;

/**
 * 桥接器，在入口点，连接Activity/Fragment
 */
public interface ActivityBridge {
    /**
     * 关联activity
     */
    void attachActivity(Activity activity);

    /**
     * 关联fragment
     */
    void attachFragment(Fragment fragment);

    /**
     * 销毁连接器
     */
    void destroy();

    /**
     * 释放连接器
     */
    void release();

    /**
     * 监听Activity回调接口
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 设置监听器
     *
     * @param loginListener 监听器
     */
    void setListener(SocialLoginListener loginListener);
}
