// Stand-in for Firebase Remote Config's step that applies new settings (d.e.d.v.a_2): it keeps the
// minimum fetch interval where the fetch handler reads it.
package d.e.d.v;

import java.util.concurrent.Callable;

public class a_2 implements Callable<Void> {

    private final j config;
    private final o settings;

    public a_2(j config, o settings) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Void call() {
        config.f.i.c.putLong("minimum_fetch_interval_in_seconds", settings.minimumFetchIntervalInSeconds);
        return null;
    }
}
