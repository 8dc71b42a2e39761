/*
 * Creates RfidViewModel with the application it was given, for any ViewModelProvider that asks.
 */
package viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/** Makes the chip screen's RfidViewModel. */
public class RfidViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;

    public RfidViewModelFactory(Application application) {
        this.application = application;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Class.cast throws ClassCastException if a class other than RfidViewModel or a supertype
        // of it is requested.
        return modelClass.cast(new RfidViewModel(application));
    }
}
