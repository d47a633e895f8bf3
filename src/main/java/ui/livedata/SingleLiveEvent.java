/*
 * MutableLiveData that delivers each setValue to one observer at most once. setValue raises a
 * pending flag, and every wrapped observer clears it with compareAndSet before forwarding, so only
 * the first to see the flag passes the value on. Later redeliveries, such as on lifecycle restart,
 * find the flag cleared and are dropped.
 */
package ui.livedata;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.atomic.AtomicBoolean;

import app.logging.Logger;

import org.jetbrains.annotations.NotNull;

public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final AtomicBoolean pending=new AtomicBoolean(false);//是否有尚未分发的新值
    @Override
    public void observe(@NotNull LifecycleOwner owner, @NotNull Observer<? super T> observer) {
        if (hasActiveObservers()) {//已有观察者时给出提示，只有一个会收到通知
            Logger.warn(
                    "Multiple observers registered but only one will be notified of changes.");
        }
        super.observe(owner, new Observer<T>() {//原子开关和内部观察事件绑定
            @Override
            public void onChanged(T t) {
                if (pending.compareAndSet(true,false)){//原子开关状态为打开并且设置为关
                    // Exceptions from the observer are logged instead of propagating into
                    // LiveData's dispatch.
                    try{
                        observer.onChanged(t);//告知外部观察者此刻观察到改变的数据对象t
                    }catch (Exception e){
                        Logger.error(e);
                    }
                }
            }
        });
    }

    @Override
    public void setValue(T t) {
        pending.set(true);//改变原子并打开开关
        super.setValue(t);
    }
}
