package android.arch.lifecycle;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

/**
 * ViewModelProvider able to create and retain ViewModel, in a scope of some particular
 * component.
 */
public class ViewModelProvider {
    private final Factory factory;
    private final ViewModelStore store;

    /**
     * Creates {@code ViewModelProvider}, which will create {@code ViewModels} via the given
     * {@code Factory} and retain them in a given {@code store}.
     *
     * @param store     {@code ViewModelStore}, where {@code ViewModels} will be stored.
     * @param factory   a {@code Factory} which will be used to instantiate new {@code ViewModels}
     */
    public ViewModelProvider(@NonNull ViewModelStore store,
            @NonNull Factory factory) {
        this.factory = factory;
        this.store = store;
    }

    /**
     * Returns an existing {@code ViewModel} or creates a new one, associated with this
     * {@code ViewModelProvider}.
     *
     * @param modelClass The class of the {@code ViewModel} to create an instance of it if it is not
     *                   present.
     * @param <T>        The type parameter for the {@code ViewModel}.
     * @return A {@code ViewModel} that is an instance of the given type {@code T}.
     * @throws IllegalArgumentException if the given {@code modelClass} is a local or anonymous class
     */
    @MainThread
    @NonNull
    public <T extends ViewModel> T get(@NonNull Class<T> modelClass) {
        String canonicalName = modelClass.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        String key = "android.arch.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        return get(key, modelClass);
    }

    /**
     * Returns an existing {@code ViewModel} associated with a given {@code key},
     * or a new one, if none exists.
     *
     * @param key        The key to use to identify the {@code ViewModel}.
     * @param modelClass The class of the {@code ViewModel} to create an instance of it if it is not
     *                   present.
     * @param <T>        The type parameter for the {@code ViewModel}.
     * @return A {@code ViewModel} that is an instance of the given type {@code T}.
     */
    @MainThread
    @NonNull
    public <T extends ViewModel> T get(@NonNull String key, @NonNull Class<T> modelClass) {
        ViewModel viewModel = store.get(key);

        if (modelClass.isInstance(viewModel)) {
            //noinspection unchecked
            return (T) viewModel;
        }

        viewModel = (factory).create(modelClass);
        store.put(key, viewModel);
        //noinspection unchecked
        return (T) viewModel;
    }

    /**
     * Factory which is used by {@code ViewModelProvider}
     * to instantiate {@link ViewModel} objects.
     */
    public interface Factory {
        /**
         * Creates a new instance of the given {@code Class}.
         *
         * @param modelClass a {@code Class} whose instance is requested
         * @param <T>        The type parameter for the {@code ViewModel}.
         * @return a newly created {@code ViewModel}
         */
        @NonNull
        <T extends ViewModel> T create(@NonNull Class<T> modelClass);
    }
}
