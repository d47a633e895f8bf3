package app.util;

import com.onesignal.OneSignal;

public class PushUtils {

    public static String getPushUserId(){
        String onesignalUserId = "";
        if(OneSignal.a0()!=null){
            onesignalUserId =  OneSignal.a0().a();
        }
        return onesignalUserId;
    }
}
