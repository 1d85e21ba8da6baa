/*
 * Adds HomeFragment to android.R.id.content of a started MainActivity and checks what it shows
 * once its asynchronous loads finish: the banner pages, the course list and the row texts. The
 * first test then follows each entry in turn. A course row and the answer entry start pages that
 * carry a url extra, the course entry switches MainActivity to its second tab, and the farm video
 * entry goes through a location permission request that the test answers by hand. The second test
 * calls getKcSuccess directly with a parsed KcEntity to show that the list is replaced, not
 * appended to.
 */
package com.zalrivo.xuenongwang.fragment.main;

import static com.zalrivo.xuenongwang.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.MainActivity;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.entity.KcEntity;
import com.zalrivo.xuenongwang.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The older home page, shown over the androidx MainActivity (its course entries switch that activity's tab). */
@RunWith(AppTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void showsTheServersBannerAndHotCoursesAndItsEntriesOpenTheirPlaces() {
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.putBoolean(app, "isAgreement", true);
        // the user has answered MainActivity's own permission requests; location is taken back later
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        // commitNow attaches the fragment at once, so getView is not null on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        RecyclerView courses = home.getView().findViewById(R.id.recycler);
        // Takes the Banner's first child as its ViewPager; the cast fails if the library lays the
        // Banner out differently.
        ViewPager banner = (ViewPager) ((Banner) home.getView().findViewById(R.id.home_banner)).getChildAt(0);
        // Both the course rows and the banner adapter load asynchronously, so the test waits for
        // both.
        waitUntil(() -> courses.getChildCount() > 0 && banner.getAdapter() != null);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(4, courses.getAdapter().getItemCount());
        assertEquals("苹果树春季修剪", ((TextView) courses.getChildAt(0).findViewById(R.id.item_tv_title)).getText().toString());
        // The count field shows 1286 for the first course.
        assertEquals("1286", ((TextView) courses.getChildAt(0).findViewById(R.id.item_tv_count)).getText().toString());
        // Drops starts from setup, so each following read gets the start made by that click.
        shadowOf(app).clearNextStartedActivities();

        courses.getChildAt(0).performClick();
        assertEquals("https://app.xnw.example/#/course/detail?uniqueKey=k-101", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        home.getView().findViewById(R.id.ll_home_answer).performClick();
        assertEquals("https://app.xnw.example/h5#/questionsAndAnswer/index", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        home.getView().findViewById(R.id.ll_home_course).performClick();
        // The course entry opens no page itself; it switches MainActivity's pager and its bottom
        // radio button.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(R.id.tab_two, ((RadioGroup) activity.findViewById(R.id.radio_group)).getCheckedRadioButtonId());

        // the farm video entry asks for location first, and its own result handler opens the page once granted
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.getView().findViewById(R.id.img_farm_video).performClick();
        // The last request records the permissions asked and the request code to answer with.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // new int[n] is filled with 0, which is PackageManager.PERMISSION_GRANTED for every
        // permission asked.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        assertEquals("https://app.xnw.example/#/location/position", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aLaterCourseAnswerReplacesTheList() {
        PrefUtils.putBoolean(RuntimeEnvironment.getApplication(), "isAgreement", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        RecyclerView courses = home.getView().findViewById(R.id.recycler);
        // Waits for the first load to show its rows before feeding in the second answer.
        waitUntil(() -> courses.getChildCount() > 0);
        // Gson reads the lenient JSON, with unquoted names and single quotes, into a KcEntity
        // holding one course.
        home.getKcSuccess(new Gson().fromJson("{code:'0000', data:[{name:'葡萄冬季埋土'}]}", KcEntity.class));
        waitUntil(() -> courses.getChildCount() == 1);
        // One item afterwards shows that the earlier four were replaced.
        assertEquals(1, courses.getAdapter().getItemCount());
        assertEquals("葡萄冬季埋土", ((TextView) courses.getChildAt(0).findViewById(R.id.item_tv_title)).getText().toString());
    }
}
