package app.util;

import com.onesignal.OneSignal;

public class PushUtils {

    public static String getPushUserId(){
        String onesignalUserId = "";
        if(OneSignal.getDeviceState()!=null){
            onesignalUserId =  OneSignal.getDeviceState().getUserId();
        }
        return onesignalUserId;
    }
}
