package common.camera.base;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.TorchState;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.telmetix.client.R;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * A screen that takes a photo for a search. The photo is taken by the device's camera app into a
 * file of the app's cache (shared through the app's FileProvider), or picked from the gallery;
 * the subclass gets the picture's Uri. Without the camera permission it asks for it, and when the
 * user refuses, the subclass shows why it is needed. No camera device is bound here: camera is
 * a stand-in with no flash unit, whose torch stays off.
 */
public abstract class BaseCameraFragment extends Fragment {

    private static final String AUTHORITY_SUFFIX = ".fileprovider";
    private static final String KEY_PENDING_PHOTO = "pendingPhoto";

    /** The camera that the screen works with. */
    protected Camera camera;

    private ActivityResultLauncher<String> permissionLauncher;
    private ActivityResultLauncher<Uri> photoLauncher;
    private ActivityResultLauncher<String> galleryLauncher;
    private Uri pendingPhoto;

    protected abstract int getLayoutId();

    /** Finds the subclass's views in the inflated layout. */
    protected abstract void bindViews(View rootView);

    /** A camera is ready for use (null when none is bound). */
    protected abstract void onCameraReady(Camera camera);

    /** The photo that the camera took. */
    protected abstract void onPhotoCaptured(Uri photoUri);

    /** A picture that the user picked from the gallery. */
    protected abstract void startResultActivity(Uri photoUri);

    /** Tells the user why the camera is needed, after the permission was refused. */
    protected abstract void showPermissionDialog();

    /** Registers for the permission, the camera app and the gallery; call it in onCreate. */
    protected void initCamera() {
        camera = noDeviceCamera();
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
            if (granted) {
                onCameraReady(camera);
            } else {
                showPermissionDialog();
            }
        });
        photoLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), taken -> {
            Uri photo = pendingPhoto;
            pendingPhoto = null;
            if (Boolean.TRUE.equals(taken) && photo != null) {
                onPhotoCaptured(photo);
            }
        });
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), picked -> {
            if (picked != null) {
                startResultActivity(picked);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && pendingPhoto == null) {
            pendingPhoto = savedInstanceState.getParcelable(KEY_PENDING_PHOTO);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pendingPhoto != null) {
            outState.putParcelable(KEY_PENDING_PHOTO, pendingPhoto);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        bindViews(root);
        View shutter = root.findViewById(R.id.btnTakePhoto);
        if (shutter != null) {
            shutter.setOnClickListener(v -> takePhoto());
        }
        View album = root.findViewById(R.id.btnAlbum);
        if (album != null) {
            album.setOnClickListener(v -> galleryLauncher.launch("image/*"));
        }
        View close = root.findViewById(R.id.tvCameraClose);
        if (close != null) {
            close.setOnClickListener(v -> {
                if (getHostActivity() != null) {
                    getHostActivity().finish();
                }
            });
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPermissionGranted()) {
            onCameraReady(camera);
        }
    }

    /** The camera when no camera device is bound: it has no flash unit, and its torch stays off. */
    static Camera noDeviceCamera() {
        final MutableLiveData<Integer> torch = new MutableLiveData<>(TorchState.OFF);
        InvocationHandler handler = (proxy, method, args) -> {
            switch (method.getName()) {
                case "getCameraControl":
                case "getCameraInfo":
                    return proxy;
                case "getTorchState":
                    return torch;
                case "enableTorch":
                    // Without a flash unit the torch is refused, as CameraX does; callers still hear back.
                    ResolvableFuture<Void> refused = ResolvableFuture.create();
                    refused.setException(new IllegalStateException("No flash unit"));
                    return refused;
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return "camera without a device";
                default:
                    // hasFlashUnit and every other question: no; other commands: nothing to do.
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? Boolean.FALSE : type == int.class ? (Object) 0 : type == float.class ? (Object) 0f : null;
            }
        };
        return (Camera) Proxy.newProxyInstance(Camera.class.getClassLoader(),
                new Class<?>[]{Camera.class, CameraControl.class, CameraInfo.class}, handler);
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    public boolean isPermissionGranted() {
        return getContext() != null
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission() {
        permissionLauncher.launch(Manifest.permission.CAMERA);
    }

    /** Opens the camera app on a new file of the cache, or asks for the permission first. */
    public void takePhoto() {
        if (!isPermissionGranted()) {
            requestPermission();
            return;
        }
        File dir = new File(requireContext().getCacheDir(), "vision");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        pendingPhoto = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + AUTHORITY_SUFFIX, file);
        photoLauncher.launch(pendingPhoto);
    }
}
