package renveno.ghms.kit.location;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import renveno.ghms.BgGhmsKit;

/**
 * A fragment that shows the map of the kit chosen at start (Google or Huawei) and hands its own
 * lifecycle on to it. getMapAsync may be called before the view exists; the callback is kept and
 * passed on once it does.
 */
public class GhmsMapFragment extends Fragment {

    private GhmsMap map;
    private GhmsMap.OnMapReadyCallback pendingCallback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        map = BgGhmsKit.getInstance().getMapKit().getMapView(inflater.getContext());
        map.onCreate(savedInstanceState);
        if (pendingCallback != null) {
            map.getMapAsync(pendingCallback);
            pendingCallback = null;
        }
        return map.getMapView();
    }

    public void getMapAsync(GhmsMap.OnMapReadyCallback callback) {
        if (map != null) {
            map.getMapAsync(callback);
        } else {
            pendingCallback = callback;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (map != null) map.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (map != null) map.onResume();
    }

    @Override
    public void onPause() {
        if (map != null) map.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        if (map != null) map.onStop();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (map != null) map.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (map != null) map.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        if (map != null) map.onDestroy();
        map = null;
        super.onDestroyView();
    }
}
