/*
 * Checks that the application Robolectric creates is a MyApplication and that its startup has
 * filled the shared singletons: App's instance and API, MyApplication's context, GlobalData's main
 * service URL, the YoniClient bucket and the WebViewControl config. The test only reads this
 * state, so it relies on onCreate having already run before the test method starts.
 */
package com.zalrivo.xuenongwang.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalrivo.aframework.component.webview.WebViewControl;
import com.zalrivo.aframework.yoni.YoniClient;
import com.zalrivo.xuenongwang.App;
import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.webview.MyWebViewConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The manifest's application: MyApplication over the framework's application over App. */
@RunWith(AppTestRunner.class)
public class MyApplicationTest {

    @Test
    public void bothOnCreatesSetUpTheServicesAndTheWebContainer() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // App.getInstance and MyApplication.getContext both return this same object.
        assertSame(app, App.getInstance());
        assertNotNull(App.getInstance().getApi());
        assertSame(app, MyApplication.getContext());
        assertEquals("http://services.learnapp.example/learnapp-services/", GlobalData.mainServiceUrl);
        assertEquals("xuenongwang", YoniClient.getInstance().getBucket());
        assertTrue(WebViewControl.getConfig() instanceof MyWebViewConfig);
    }
}
