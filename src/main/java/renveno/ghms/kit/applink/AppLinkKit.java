package renveno.ghms.kit.applink;

import android.app.Activity;

/**
 * AppLink Kit Interface
 */
public interface AppLinkKit {

    /**
     * App Link 처리 결과를 리턴받기 위한 Interface
     */
    interface CompletionHandler {
        /**
         * App Link로 전달 받은 데이터를 처리한다.
         *
         * @param linkData App Link
         */
        void onResolvedLinkData(LinkData linkData);
    }

    /**
     * 현재 Kit이 앱 내에 구현되어 동작할수 있는지 여부를 리턴한다.
     *
     * @return 동작 가능 여부
     */
    boolean isEnable();

    /**
     * App Deferred Deep Link를 추출한다.
     *
     * @param activity 대상 액티비티
     * @param handler 결과를 전달 받기 위한 Handler
     */
    void fetchDeferredAppLinkData(Activity activity, CompletionHandler handler);
}
