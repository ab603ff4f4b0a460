package com.fensatia.app;

import com.caltero.stub.SdkServerStub;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric runner that starts the SDK back-end stand-in once per JVM, from the runner's own
 * class loader, before any sandbox loads the SDK classes that read the "bz.api" setting. After
 * each test it resets the SDK's process-wide state in the sandbox (GameDriver.reset), so every
 * test starts as in a new process whatever ran before it.
 */
public class StubServerRunner extends RobolectricTestRunner {

    static {
        // Runs once per JVM because it is a static initializer, before any test class or sandbox
        // exists.
        SdkServerStub.start();
    }

    public StubServerRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            // GameDriver is loaded through the sandbox's class loader, because the runner's own
            // GameDriver is a different class with separate static state.
            bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass(GameDriver.class.getName())
                    .getMethod("reset").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            // In finally, so Robolectric's own teardown still runs when reset fails.
            super.afterTest(method, bootstrappedMethod);
        }
    }
}
