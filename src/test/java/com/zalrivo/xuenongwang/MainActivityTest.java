/*
 * Robolectric tests of how MainActivity starts up: its four-page pager and radio tabs, the
 * agreement dialog controlled by a preference, the saved token passed to App, the two chained
 * permission requests, and the geocoded region shown on the course tabs. Each test builds a fresh
 * activity through start(), which keeps the controller so later lifecycle events such as a new
 * intent can be sent to it. page() reaches a pager page's fragment through the adapter, without
 * swiping. Preferences written before start() decide what the activity does on creation.
 * SmartLocation's current location is static state, so it is cleared after every test.
 */
package com.zalrivo.xuenongwang;

import static com.zalrivo.xuenongwang.AppTestRunner.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalrivo.xuenongwang.fragment.MineFragment;
import com.zalrivo.xuenongwang.fragment.ZbkcFragment;
import com.zalrivo.xuenongwang.fragment.article.WzkcFragment;
import com.zalrivo.xuenongwang.fragment.main.MainFragment;
import com.zalrivo.xuenongwang.util.PrefUtils;
import com.zalrivo.xuenongwang.widget.IndexAgreementDialog;

import io.nlopez.smartlocation.SmartLocation;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

    /**
     * The five permissions of the second request, in the order the activity asks for them. The
     * result arrays below are indexed in this order, so index 3 is READ_EXTERNAL_STORAGE.
     */
    private static final String[] LOCATION_AND_STORAGE = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Controller of the activity most recently built by start(). newIntent() is sent through it.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void noLocation() {
        // The fix set here is static and would otherwise still be reported in the next test.
        SmartLocation.setCurrentLocation(null);
    }

    private MainActivity start() {
        // setup() runs the lifecycle through resume, so the views and pager fragments exist when
        // it returns. Activities from earlier calls are left as they are.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static Fragment page(MainActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Asks the adapter for the item at the position and casts it. Positions 0 to 3 are the
        // four pages.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    @Test
    public void theFourTabsMoveThePager() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The adapter's order is main, article, live, mine.
        assertTrue(page(activity, 0) instanceof MainFragment);
        assertTrue(page(activity, 1) instanceof WzkcFragment);
        assertTrue(page(activity, 2) instanceof ZbkcFragment);
        assertTrue(page(activity, 3) instanceof MineFragment);

        // Each radio tab moves the pager to its own index. tab_one comes last, to show that going
        // back to 0 works from the last page.
        activity.findViewById(R.id.tab_two).performClick();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.tab_three).performClick();
        assertEquals(2, pager.getCurrentItem());
        activity.findViewById(R.id.tab_four).performClick();
        assertEquals(3, pager.getCurrentItem());
        activity.findViewById(R.id.tab_one).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void theAgreementShowsOnEveryStartUntilAgreed() {
        start();
        // With no "isAgreement" preference, the first start shows an IndexAgreementDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof IndexAgreementDialog && dialog.isShowing());
        start();
        // ShadowDialog keeps every dialog shown, so a second start without agreement raises the
        // count from 1 to 2.
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        PrefUtils.putBoolean(RuntimeEnvironment.getApplication(), "isAgreement", true);
        start();
        // Once "isAgreement" is true, a third start shows no dialog and the count stays at 2.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aSavedTokenIsHandedToApp() {
        start();
        // With no saved token, App gets the empty string, not null.
        assertEquals("", App.getInstance().getToken());

        PrefUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-zhang");
        start();
        assertEquals("tk-zhang", App.getInstance().getToken());
    }

    @Test
    public void anAnswerOtherThan0000LeavesTheMineTabLoggedOut() {
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "token", "tk-nobody");
        MainActivity activity = start();
        // The user request is answered asynchronously and leaves no visible change to poll for, so
        // the test simply lets 1.5 s pass.
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
        // The rejected token is still held by App, yet the mine tab keeps its logged-out layout
        // and an empty phone field.
        assertEquals("tk-nobody", App.getInstance().getToken());
        MineFragment mine = (MineFragment) page(activity, 3);
        assertTrue(mine.getView().findViewById(R.id.no_login_layout).isShown());
        assertEquals("", ((TextView) mine.getView().findViewById(R.id.phone_num_text)).getText().toString());
    }

    @Test
    public void permissionsAreAskedAndADenialIsToasted() {
        MainActivity activity = start();
        // The first request reaches the application shadow as an ACTION_REQUEST_PERMISSIONS intent
        // for camera and both storage permissions.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // the location request waits for that one's answer, so it is not answered at once with nothing granted
        assertNull(ShadowToast.getLatestToast());

        // Cleared so that only toasts from the result calls below are counted.
        ShadowToast.reset();
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so the first call grants
        // all five and shows no toast.
        int[] granted = new int[LOCATION_AND_STORAGE.length];
        activity.onRequestPermissionsResult(100, LOCATION_AND_STORAGE, granted);
        assertNull(ShadowToast.getLatestToast());
        // One denied entry, READ_EXTERNAL_STORAGE, is enough to bring up the toast.
        granted[3] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(100, LOCATION_AND_STORAGE, granted);
        assertEquals("未拥有相应权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLocationIsAskedOnceTheCameraRequestIsAnswered() {
        MainActivity activity = start();
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Answers the first request by the activity-result route, sending back its names as the
        // system would, with all three granted (new int[3] is all zeros).
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[3]));
        // The second request starts only after that answer, and it asks for the five location and
        // storage permissions.
        Intent location = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertArrayEquals(LOCATION_AND_STORAGE, location.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
    }

    /** The device's geocoder: every location is in 山东省. */
    @Implements(Geocoder.class)
    public static class ShandongGeocoder {
        /**
         * Used in place of Geocoder.getFromLocation when a test lists this class as a shadow. It
         * ignores the coordinates and returns one address with only its admin area set.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("山东省");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = ShandongGeocoder.class)
    public void withPermissionsTheLocationsRegionShowsOnTheThreeCourseTabs() {
        // Granted up front, so the activity goes straight to locating instead of showing the
        // permission requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION_AND_STORAGE);
        Location location = new Location("gps");
        location.setLatitude(36.65);
        location.setLongitude(117.12);
        // The fix SmartLocation will report. Its coordinates do not matter to the shadow geocoder.
        SmartLocation.setCurrentLocation(location);

        MainActivity activity = start();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the first fix
        // The region arrives asynchronously, so the test polls the live tab (page 2) first and
        // then checks pages 0, 1 and 2.
        waitUntil(() -> "山东省".equals(((TextView) page(activity, 2).getView().findViewById(R.id.text_city)).getText().toString()));
        for (int i = 0; i < 3; i++) {
            assertEquals("山东省", ((TextView) page(activity, i).getView().findViewById(R.id.text_city)).getText().toString());
        }
    }

    /** A device whose geocoder has no backend: it answers no list at all. */
    @Implements(Geocoder.class)
    public static class NoGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // A null list, not an empty one, is what reaches the activity here.
            return null;
        }
    }

    @Test
    @Config(shadows = NoGeocoder.class)
    public void aLocationWithoutAddressesLeavesTheRegionAsItWas() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION_AND_STORAGE);
        SmartLocation.setCurrentLocation(new Location("gps"));
        MainActivity activity = start();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the first fix
        // Gives any background geocoding 0.5 s to finish. The main page's city text must still
        // show its initial text.
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals("定位中", ((TextView) page(activity, 0).getView().findViewById(R.id.text_city)).getText().toString());
    }

    @Test
    public void aNewIntentSwitchesToTheArticleTab() {
        MainActivity activity = start();
        // Any new intent, even an empty one, selects the article tab: pager item 1 and tab_two
        // checked.
        controller.newIntent(new Intent());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(R.id.tab_two, ((RadioGroup) activity.findViewById(R.id.radio_group)).getCheckedRadioButtonId());
    }

    @Test
    public void theLiveTabBoldensTheTextOfTheSelectedTab() {
        MainActivity activity = start();
        TabLayout tabs = page(activity, 2).getView().findViewById(R.id.tab);
        // The live page fills its tabs asynchronously, so the test waits for all four before
        // selecting one.
        waitUntil(() -> tabs.getTabCount() == 4);
        tabs.getTabAt(1).select();
        // Child 0 of a TabLayout is its strip of tab views, and child 1 of each tab view is its
        // text.
        LinearLayout strip = (LinearLayout) tabs.getChildAt(0);
        TextView first = (TextView) ((LinearLayout) strip.getChildAt(0)).getChildAt(1);
        TextView second = (TextView) ((LinearLayout) strip.getChildAt(1)).getChildAt(1);
        assertEquals("养殖", second.getText().toString());
        // The selected tab's text is 16 and bold, and the other tab's text is 15 and not bold. The
        // comparison allows a tolerance of 0.1.
        assertEquals(16, second.getTextSize(), 0.1);
        assertEquals(Typeface.DEFAULT_BOLD, second.getTypeface());
        assertEquals(15, first.getTextSize(), 0.1);
        assertFalse(first.getTypeface() != null && first.getTypeface().isBold());
    }
}
