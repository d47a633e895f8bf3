/*
 * Creates view models reflectively on top of AbstractSavedStateViewModelFactory. The base factory
 * supplies a SavedStateHandle restored from the owner's registry and seeded with the default
 * arguments. create looks up the public two-argument constructor and passes in the stored
 * application and that handle.
 */
package factory;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

/**
 * Makes view models whose constructor takes (Application, SavedStateHandle); the handle starts
 * with the given arguments, e.g. a fragment's.
 */
public class ViewModelFactory extends AbstractSavedStateViewModelFactory {

    private final Application application;

    public ViewModelFactory(@NonNull Application application, @NonNull SavedStateRegistryOwner owner, @Nullable Bundle defaultArgs) {
        super(owner, defaultArgs);
        this.application = application;
    }

    @NonNull
    @Override
    protected <T extends ViewModel> T create(@NonNull String key, @NonNull Class<T> modelClass, @NonNull SavedStateHandle handle) {
        try {
            return modelClass.getConstructor(Application.class, SavedStateHandle.class).newInstance(application, handle);
        } catch (ReflectiveOperationException e) {
            // A model class without a public (Application, SavedStateHandle) constructor, or one
            // whose constructor throws, ends up here as an IllegalArgumentException carrying the
            // reflective cause.
            throw new IllegalArgumentException("cannot make " + modelClass.getName(), e);
        }
    }
}
