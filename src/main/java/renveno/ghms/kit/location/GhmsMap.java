package renveno.ghms.kit.location;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import renveno.ghms.kit.location.model.BgLatLng;
import renveno.ghms.kit.location.model.BgMarker;

/**
 * GHMS의 지도 Kit이 구현해야 하는 인터페이스
 */
public interface GhmsMap {
    /**
     * Delivers the map once it can be used. The GhmsMap passed in is the instance to configure.
     */
    interface OnMapReadyCallback {
        void onMapReady(GhmsMap map);
    }
    /**
     * Positions arrive as BgLatLng, so callers never deal with the provider's own coordinate type.
     */
    interface OnMapClickListener {
        void onMapClick(BgLatLng position);
    }
    interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    /**
     * The host must forward each of its matching lifecycle callbacks to these methods.
     */
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onStop();

    void onDestroy();

    void onResume();

    void onSaveInstanceState(@NonNull Bundle outState);

    void onPause();

    void onLowMemory();

    /**
     * 사용하는 맵 객체를 반환한다.
     *
     * @return 사용하는 맵 객체
     */
    Object getMap();

    /**
     * 지도 View를 얻는다.
     *
     * @return MapView
     */
    View getMapView();

    /**
     * 맵 API 콜백
     *
     * @param callback 맵 API 콜백
     */
    void getMapAsync(OnMapReadyCallback callback);

    /**
     * Map의 툴바 활성화 처리
     *
     * @param enabled 활성화 여부
     */
    void setMapToolbarEnabled(boolean enabled);

    /**
     * LatLng로 카메라를 이동
     *
     * @param position 이동할 좌표
     * @param zoom 줌 정보
     */
    void moveCamera(BgLatLng position, float zoom);

    /**
     * 현재 카메라의 줌 레벨을 얻는다.
     *
     * @return 줌 레벨
     */
    float getCameraPositionZoom();

    /**
     * 마커를 지도에 표시한다.
     * @param position 표시할 좌표
     * @param snippet 마커 스니펫
     * @param title 마커 타이틀
     *
     * @return 마커
     */
    BgMarker showMarker(BgLatLng position, String snippet, String title);

    /**
     * 사용자 위치 파악 기능을 설정한다.
     */
    void setMyLocationEnabled(boolean enabled);

    /**
     * 사용자 현재 위치 이동 버튼을 활성화
     *
     * @param enabled 활성화 여부
     */
    void setMyLocationButtonEnabled(boolean enabled);

    /**
     * 지도 터치 이벤트 리스너를 설정한다.
     */
    void setOnMapClickListener(OnMapClickListener listener);

    /**
     * 맵 오른쪽 상단의 MyLocationButton 의 클릭 이벤트
     */
    void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener);
}
