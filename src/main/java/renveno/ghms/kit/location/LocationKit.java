package renveno.ghms.kit.location;

import android.location.Address;
import android.location.Location;

/**
 * GHMS의 위치 Kit이 구현해야 하는 인터페이스
 */
public interface LocationKit {
    /**
     * Result of getLastLocation. The success method receives a Location, despite its name.
     */
    interface LocationCallback {
        void onFail(Exception exception);
        void onLocationAddress(Location location);
    }
    interface LocationAddressCallback {
        void onFail(Exception exception);
        void onLocationAddress(Address address);
    }

    /**
     * 작업의 취소
     */
    void cancel();

    /**
     * 디바이스의 마지막 Location 조회
     *
     * @param callback 완료 전달 받을 Callback
     */
    void getLastLocation(LocationCallback callback);

    /**
     * Same pattern as getLastLocation, but the result is an Address delivered through
     * LocationAddressCallback.
     */
    void getLastLocationAddress(LocationAddressCallback callback);
}
