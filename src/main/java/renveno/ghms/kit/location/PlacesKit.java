package renveno.ghms.kit.location;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import renveno.ghms.kit.location.model.BgAutocompletePrediction;
import renveno.ghms.kit.location.model.PlaceDetail;
import renveno.ghms.kit.location.model.PlaceStatus;

import java.util.List;

/**
 * GHMS의 장소 Kit이 구현해야 하는 인터페이스
 */
public interface PlacesKit {
    /**
     * Interface fields are implicitly public static final, so this value is shared by every
     * implementation and caller.
     */
    String HMS_AUTO_COMPLETE = "hms_auto_complete";
    /**
     * Result code for a failed search Activity. 2 differs from RESULT_OK (-1), RESULT_CANCELED (0)
     * and RESULT_FIRST_USER (1).
     */
    int RESULT_ERROR = 2;

    /**
     * {@link #newIntentBuilder()} 에서 사용하는 Builder 인터페이스<br/>
     * {@link IntentBuilder#build(Context context)}를 통해서 {@link Intent}를 실제 생성한다.
     */
    public interface IntentBuilder {
        /**
         * {@link #newIntentBuilder()}시 전달한 country 정보 changing
         *
         * @param country ISO 3166-1 국가 코드
         * @return {@link IntentBuilder <>}
         */
        IntentBuilder setCountry(@NonNull String country);

        /**
         * {@link #newIntentBuilder()}시 전달한 Language 정보 changing
         *
         * @param language ISO 639-1 언어 코드
         * @return {@link IntentBuilder <>}
         */
        IntentBuilder setLanguage(@NonNull String language);

        /**
         * 초기 검색어를 설정한다. (Optional)
         *
         * @param query 검색어
         * @return {@link IntentBuilder <>}
         */
        IntentBuilder setInitialQuery(@Nullable String query);

        /**
         * google map 사용시 GoogleApiKey 필요 (Optional)
         */
        IntentBuilder setGoogleMapKey(@NonNull String googleMapKey);

        /**
         * 검색 Activity를 띄우기 위한 Intent를 생성한다.
         *
         * @param context {@link Context}
         * @return {@link Intent} or null
         */
        Intent build(@NonNull Context context);
    }

    /**
     * {@link #searchPlaces(String, String, String, PlacesKit.SearchPlacesCallback)}
     * 함수 호출시 결과를 Callback으로 받는다.
     */
    public interface SearchPlacesCallback {
        /**
         * The list is never null. An empty list means no matches. Elements may be
         * provider-specific subtypes of BgAutocompletePrediction.
         */
        void onSearchPlaces(@NonNull List<? extends BgAutocompletePrediction> predictions);
        /**
         * The exception may be null, so failure handling must not depend on it.
         */
        void onFail(@Nullable Exception exception);
    }

    /**
     * {@link #getPlaceDetail(String, String, PlacesKit.GetPlaceDetailCallback)}
     * 함수 호출시 결과를 Callback으로 받는다.
     */
    public interface GetPlaceDetailCallback {
        /**
         * May be null, so check before use.
         */
        void onPlaceDetail(@Nullable PlaceDetail placeDetail);
        /**
         * Same nullable rule as SearchPlacesCallback.onFail.
         */
        void onFail(@Nullable Exception exception);
    }

    /**
     * google map 사용시 GoogleApiKey 필요
     */
    PlacesKit setGoogleMapKey(String googleMapKey);

    /**
     * 검색 Activity 띄우는 기능을 구현하기 위한 Builder 객체 얻는다.<br/>
     * {@link PlacesKit.IntentBuilder#build(Context)}
     *
     * @return {@link PlacesKit.IntentBuilder}
     */
    IntentBuilder newIntentBuilder();

    /**
     * 검색어로 장소를 검색한다.<br/>
     * 검색 결과가 없는 경우에 빈 List object를 반환합니다.
     *
     * @param address 검색어
     * @param sessionToken 동일한 검색어 입력 중이면 session token을 갱신하지 않는다. 입력값이 바뀌면 전달 받은 session 값으로 갱신한다.
     * @param callback 결과를 받는 콜백
     */
    void searchPlaces(@NonNull String address, @Nullable String sessionToken, @Nullable String country, @NonNull SearchPlacesCallback callback);

    /**
     * 결과값에서 PlaceId를 이용하여 PlaceDetail을 얻어온다.
     *
     * @param placeId place id
     * @param autocompletePredictionString autocomplete prediction 정보 -> serialize로 되어 있는 string object
     * @param callback 요청 처리 후 응답받을 콜백
     */
    void getPlaceDetail(@NonNull String placeId, @NonNull String autocompletePredictionString, @NonNull GetPlaceDetailCallback callback);

    /**
     * Targets searchPlaces requests. Detail requests have their own cancel below.
     */
    void cancelSearchPlaces();

    /**
     * Targets getPlaceDetail requests. destroy() below releases the kit's resources as a whole.
     */
    void cancelGetPlaceDetail();

    /**
     * kit 동작시 사용한 resource(thread, etc..) 정리
     */
    void destroy();

    /**
     * {@link Activity#onActivityResult(int, int, Intent)} 시 전달 받은 {@link Intent}에서 직접 데이터를 추출하는 함수
     *
     * @param data 검색 결과를 전달 받은 {@link Intent}, {@link Activity#RESULT_OK} 인 경우에만 사용한다.
     * @return {@link PlaceDetail} or null
     */
    @Nullable PlaceDetail getPlaceFromIntent(@NonNull Intent data);

    /**
     * {@link #getPlaceFromIntent(Intent)} 실패시 전달 받은 {@link Status}를 추출한다.
     *
     * @param data 검색 결과를 전달 받은 {@link Intent}, {@link #RESULT_ERROR} 인 경우에만 사용한다.
     * @return {@link PlaceStatus} or null
     */
    @Nullable PlaceStatus getStatusFromIntent(@NonNull Intent data);
}
