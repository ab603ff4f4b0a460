package com.fensatia.app;

import com.caltero.stub.SdkServerStub;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric runner that starts the SDK back-end stand-in once per JVM, from the runner's own
 * class loader, before any sandbox loads the SDK classes that read the "bz.api" setting.
 */
public class StubServerRunner extends RobolectricTestRunner {

    static {
        SdkServerStub.start();
    }

    public StubServerRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
