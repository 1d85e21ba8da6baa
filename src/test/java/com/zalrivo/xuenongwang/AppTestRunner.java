package com.zalrivo.xuenongwang;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowToast;

import java.security.Security;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Runs the app's tests under Robolectric against the stand-in server: the server's classes stay
 * outside the sandbox, so one server with one state serves every test, and it is started here.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // RSA as Android's providers have it (Cipher.getBlockSize() is the key's block size, where
        // SunJCE's is 0 and the Alipay SDK's RSA step then loops for ever)
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
        StubServer.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The trailing dot matches the server package and its subpackages, not other names that
        // begin with "server".
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server.")
                .build();
    }

    /** The text of the app's latest toast (ToastUtils shows it in its own view), or null before any. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // The text is read from ToastUtils' own layout, by the id tv_content_toast.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_content_toast)).getText().toString();
    }

    /** Runs the main looper until the condition holds, while background work (network calls) goes on. */
    public static void waitUntil(BooleanSupplier condition) {
        // The condition gets 15 seconds, whatever the number of rounds.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each round runs callbacks that background threads posted to the main looper, then
            // sleeps 10 ms so those threads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs work posted alongside the change that made the condition true, before
        // the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
