package renveno.ghms.kit.location;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * GHMS의 지도 Kit이 구현해야 하는 인터페이스
 */
public interface MapKit {

    /**
     * View에서 Context를 이용하여 MapView를 얻는다.
     *
     * @return MapView
     */
    @NonNull
    GhmsMap getMapView(Context context);
}
