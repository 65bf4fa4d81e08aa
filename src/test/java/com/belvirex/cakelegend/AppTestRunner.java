package com.belvirex.cakelegend;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs each test in a sandbox of its own, so the app's singletons and the stand-ins' state start
 * fresh, as in a new process.
 */
public class AppTestRunner extends RobolectricTestRunner
{
    private static int sandboxes = 0;

    public AppTestRunner(Class<?> testClass) throws InitializationError
    {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method)
    {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("com.belvirex.cakelegend.Sandbox" + sandboxes++)
                .build();
    }
}
