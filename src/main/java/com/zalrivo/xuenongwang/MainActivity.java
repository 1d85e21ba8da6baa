/*
 * Hosts four pages in a NoScrollViewPager that tab buttons switch between. On create it shows the
 * agreement dialog while the isAgreement preference is false, restores the saved token and asks
 * for permissions. Camera and storage are requested first with code 1, and the answer to that
 * request leads to the location-and-storage request with OPEN_SET_REQUEST_CODE, so only one
 * request is open at a time. Once every entry in permissions is granted, each SmartLocation fix is
 * reverse-geocoded on a worker thread and the region name is pushed to the first three pages.
 * lacksPermission both tests permissions and starts location updates, so every call has that side
 * effect.
 */
package com.zalrivo.xuenongwang;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalrivo.xuenongwang.adapter.MainPagerAdapter;
import com.zalrivo.xuenongwang.base.BaseActionBarActivity;
import com.zalrivo.xuenongwang.base.BasePresenter;
import com.zalrivo.xuenongwang.fragment.MineFragment;
import com.zalrivo.xuenongwang.fragment.ZbkcFragment;
import com.zalrivo.xuenongwang.fragment.article.WzkcFragment;
import com.zalrivo.xuenongwang.fragment.main.MainFragment;
import com.zalrivo.xuenongwang.util.PrefUtils;
import com.zalrivo.xuenongwang.widget.IndexAgreementDialog;
import com.zalrivo.xuenongwang.widget.NoScrollViewPager;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActionBarActivity implements View.OnClickListener {
    /**
     * The first three pages are also kept in fields so the geocoding callbacks can call setLocText
     * on them; they are the same instances stored at indices 0 to 2 of fragments.
     */
    private MainFragment mainFragment;
    private WzkcFragment wzkcFragment;
    private ZbkcFragment zbkcFragment;
    private NoScrollViewPager noScrollViewPager;
    private MainPagerAdapter mainPagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private RadioGroup radioGroup;
    private RadioButton tab_one, tab_two, tab_three, tab_four;
    /**
     * Location and storage permissions, asked together under OPEN_SET_REQUEST_CODE; a single
     * missing entry makes lacksPermission return true.
     */
    private String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,

    };
    /**
     * Only results with this code are checked in onRequestPermissionsResult; the camera and
     * storage request uses code 1, and its answer only opens the request with this code.
     */
    private static final int OPEN_SET_REQUEST_CODE = 100;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The agreement dialog opens on every launch until the isAgreement preference reads true.
        if (!PrefUtils.getBoolean(MainActivity.this
                , "isAgreement"
        )) {
            new IndexAgreementDialog(MainActivity.this).show();
        }
        // The stored token is copied into the App singleton only when it is non-empty, so an empty
        // or null value leaves App's token as it was.
        if (!TextUtils.isEmpty(PrefUtils.getString(this, "token"))) {
            App.getInstance().setToken(PrefUtils.getString(this, "token"));
        }
        // Set when the camera and storage request is made: only one request may run at a time, so
        // the location request then waits for its answer.
        boolean cameraAsked = false;
        //6.0 才用动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If any one of the three is missing, all three are asked for at once with request
            // code 1, answered in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            ) {
                //请求权限
                requestPermissions(new String[]{Manifest.permission.CAMERA
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE
                }, 1
                );
                cameraAsked = true;

            }


        }
        setContentView(R.layout.activity_main);
        noScrollViewPager = findViewById(R.id.view_pager);
        mainFragment = new MainFragment();
        wzkcFragment = new WzkcFragment();
        zbkcFragment = new ZbkcFragment();
        // The order of adding fixes the page indices 0 to 3 that onClick and the addTab methods
        // use; addTabTwo(int) casts index 1 to WzkcFragment, so WzkcFragment must stay second.
        fragments.add(mainFragment);
        fragments.add(wzkcFragment);
        fragments.add(zbkcFragment);
        fragments.add(new MineFragment());

        mainPagerAdapter = new MainPagerAdapter(
                getSupportFragmentManager(),
                fragments
        );
        noScrollViewPager.setAdapter(mainPagerAdapter);
        // A limit equal to the page count, 4, reaches every other page from any position, so a
        // loaded page is kept when another one is shown.
        noScrollViewPager.setOffscreenPageLimit(fragments.size());
        radioGroup = findViewById(R.id.radio_group);
        tab_one = findViewById(R.id.tab_one);
        tab_one.setOnClickListener(this);
        tab_three = findViewById(R.id.tab_three);
        tab_three.setOnClickListener(this);
        tab_four = findViewById(R.id.tab_four);
        tab_four.setOnClickListener(this);
        tab_two = findViewById(R.id.tab_two);
        tab_two.setOnClickListener(this);
        // lacksPermission also starts a location request for each granted entry it checks before
        // the first missing one.
        if (lacksPermission(permissions)) {

            // While the camera request above is pending, the location request is left to
            // onRequestPermissionsResult for code 1 instead of opening a second dialog.
            if (!cameraAsked) {
                ActivityCompat.requestPermissions(
                        this,
                        permissions,
                        OPEN_SET_REQUEST_CODE
                );
            }

        } else {
            SmartLocation.with(MainActivity.this).location().start(new OnLocationUpdatedListener() {
                @Override
                public void onLocationUpdated(Location location) {
                    // The geocoder may wait on the network, so it runs on a thread of its own and
                    // the region is set back on the main thread.
                    new Thread(() -> {
                        Geocoder gc = new Geocoder(MainActivity.this);
                        try {
                            // At most two results are asked for; each one overwrites the region
                            // text, so the last address returned wins. With no geocoder backend
                            // the list may be null.
                            List<Address> locationList = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 2);
                            runOnUiThread(() -> {
                                for (int i = 0; locationList != null && i < locationList.size(); i++) {

                                    // Address.getAdminArea gives the top-level administrative
                                    // region, or null when the backend does not know it; the same
                                    // value goes to all three pages.
                                    mainFragment.setLocText(locationList.get(i).getAdminArea());
                                    wzkcFragment.setLocText(locationList.get(i).getAdminArea());
                                    zbkcFragment.setLocText(locationList.get(i).getAdminArea());
                                }
                            });
                        } catch (IOException e) {
                            // On a network or backend failure the exception is only printed, and
                            // the region text keeps its last value.
                            e.printStackTrace();
                        }
                    }).start();

                }
            });
        }


    }

    /**
     * 判断是否缺少权限
     */
    public boolean lacksPermission(String[] perms) {
        // Stops at the first permission not granted and returns true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // 已有权限获取定位
                SmartLocation.with(MainActivity.this).location().start(new OnLocationUpdatedListener() {
                    @Override
                    public void onLocationUpdated(Location location) {
                        new Thread(() -> {
                            Geocoder gc = new Geocoder(MainActivity.this);
                            try {
                                List<Address> locationList = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 2);
                                runOnUiThread(() -> {
                                    for (int i = 0; locationList != null && i < locationList.size(); i++) {

                                        mainFragment.setLocText(locationList.get(i).getAdminArea());
                                        wzkcFragment.setLocText(locationList.get(i).getAdminArea());
                                        zbkcFragment.setLocText(locationList.get(i).getAdminArea());
                                    }
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }).start();

                    }
                });
            }
        }
        // False only when every entry is granted; an empty array also returns false and starts
        // nothing.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location listeners are anonymous classes that hold this activity and its fragments,
        // so updates are stopped here.
        SmartLocation.with(this).location().stop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new Intent delivered to this running instance always shows the second page, whatever
        // the Intent carries.
        addTabTwo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The parameter permissions shadows the field, so this.permissions names the
        // location-and-storage list; after the code-1 answer that list is requested if any entry
        // is still missing, whatever the camera result was.
        if (requestCode == 1 && lacksPermission(this.permissions)) {
            ActivityCompat.requestPermissions(this, this.permissions, OPEN_SET_REQUEST_CODE);
        }
        if (requestCode == OPEN_SET_REQUEST_CODE) {
            // An empty result array means the request was interrupted, and it is treated as a
            // denial.
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    // A single denial is enough to warn and stop.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // For results {GRANTED, DENIED, GRANTED} the loop stops at index 1, shows
                        // this toast once and returns before location starts.
                        Toast.makeText(this, "未拥有相应权限", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // Every permission is granted, so lacksPermission starts the location updates.
                lacksPermission(this.permissions);
            } else {
                Toast.makeText(this, "未拥有相应权限", Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    protected View setMyContentView() {
        // Each call inflates a fresh activity_main tree, separate from the one set by
        // setContentView in onCreate.
        return View.inflate(this, R.layout.activity_main, null);
    }

    @Override
    public void onClick(View view) {
        // Each tab button id maps to a page index of the pager; the RadioGroup checks the tapped
        // button on its own.
        switch (view.getId()) {
            case R.id.tab_four:
                noScrollViewPager.setCurrentItem(4);
                break;
            case R.id.tab_one:
                noScrollViewPager.setCurrentItem(0);
                break;
            case R.id.tab_three:
                noScrollViewPager.setCurrentItem(2);
                break;
            case R.id.tab_two:
                noScrollViewPager.setCurrentItem(1);
                break;

        }


    }

    /**
     * Replaces whatever is in frame_layout with a new MainFragment, a different instance from the
     * pager's first page; commit schedules the change rather than running it at once.
     */
    private void initChangeFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction(); //碎片管理者
        transaction.replace(R.id.frame_layout, new MainFragment()); // 使用framgent替换framL
        transaction.commit();  // 提交。。。很重要
    }

    /**
     * Moves to page 1 from code and checks tab_two so the highlighted tab matches the page.
     */
    public void addTabTwo() {
        noScrollViewPager.setCurrentItem(1);
        radioGroup.check(R.id.tab_two);
    }

    /**
     * Does the same switch, then passes tabChoose to the WzkcFragment at index 1; the cast holds
     * only while WzkcFragment stays second in fragments.
     */
    public void addTabTwo(int tabChoose) {
        noScrollViewPager.setCurrentItem(1);
        radioGroup.check(R.id.tab_two);
        ((WzkcFragment) fragments.get(1)).setTabTo(tabChoose);
    }

    public void addTabThree() {
        noScrollViewPager.setCurrentItem(2);
        radioGroup.check(R.id.tab_three);
    }

}
