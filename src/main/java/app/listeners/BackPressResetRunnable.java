/*
 * Runnable that, when run, sets the given ChooseActivity's doubleBackToExitPressedOnce flag back
 * to false and keeps no other state.
 */
package app.listeners;

import com.obmenex.ChooseActivity;

public final class BackPressResetRunnable implements Runnable {
    public final ChooseActivity activity;
    
    public BackPressResetRunnable(final ChooseActivity activity) {
        this.activity = activity;
    }
            @Override
            public void run() {
                activity.doubleBackToExitPressedOnce = false;
            }
}
