// Stand-in for Play Core's AppUpdateManager, with the Play Store behind it: the store answers "no
// update available" unless a test says an update is out.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

public class AppUpdateManager {

    private static volatile boolean updateAvailable = false;

    AppUpdateManager() {
    }

    /**
     * For tests only: true makes the store answer UPDATE_AVAILABLE, false (the default)
     * UPDATE_NOT_AVAILABLE.
     */
    public static void setUpdateAvailable(boolean available) {
        updateAvailable = available;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        // Answers at once from the flag, while Google's asks the Play Store.
        return new Task<>(new AppUpdateInfo(updateAvailable
                ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE));
    }
}
