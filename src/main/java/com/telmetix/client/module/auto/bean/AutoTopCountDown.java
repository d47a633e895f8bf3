package com.telmetix.client.module.auto.bean;

import java.util.List;

//界面顶部 - 限时秒杀模块

public class AutoTopCountDown {

    //正在进行中的倒计时 - 秒杀(数组)
    public List<AutoBannerBean> active;

    //明日开抢 - 秒杀(数组)
    public List<AutoBannerBean> start;

}
