/*
 * Loads the org.apache.http and com.mw.stubs packages with the ordinary class loader instead of
 * each test's instrumented sandbox. For com.mw.stubs this means one set of server objects, with
 * their static state, is shared by every test class.
 */
package com.mw.rouletteroyale;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with Apache HttpClient 4.5 (MWHttpConnection's) taken from the class path:
 * android-all carries an older org.apache.http that lacks what HttpClient 4.5 needs. The stand-in
 * servers (com.mw.stubs) are outside the sandboxes too, so that every test class shares them.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Builds on the default configuration, so every other Robolectric loading rule still
        // applies.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http").doNotAcquirePackage("com.mw.stubs").build();
    }
}
