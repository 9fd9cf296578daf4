package androidx.multidex;

import android.app.Application;

/**
 * Stand-in for androidx.multidex (an AAR, not served as a jar): one dex file needs no loader.
 */
public class MultiDexApplication extends Application {
}
