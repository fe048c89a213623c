/*
 * Hosts the bottom-navigation shell, where each tab swaps one fragment into a single container.
 * The presenter decides whether the calendar tab is visible, and the user-center tab requires
 * login. SchemeData from the launch intent or a new intent can select a tab and open a routed
 * screen, going through login first when required. On first run an agreement dialog must be
 * confirmed before the storage-permission prompt appears. Later launches repeat that prompt once
 * more than 24 hours have passed since the previous one. Back moves the task to the background
 * instead of finishing.
 */
package com.norvatec.multipoint.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norvatec.multipoint.R;
import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.common.SchemeData;
import com.norvatec.multipoint.common.SchemeHelper;
import com.norvatec.multipoint.common.config.AppConfig;
import com.norvatec.multipoint.event.MoveToTodayEvent;
import com.norvatec.multipoint.ui.base.BaseActivity;
import com.norvatec.multipoint.ui.base.Extras;
import com.norvatec.multipoint.ui.calendar.patient.CalendarPatientBookFragment;
import com.norvatec.multipoint.ui.clinics.CloudClinicsFragment;
import com.norvatec.multipoint.ui.ucenter.UCenterFragment;
import com.norvatec.multipoint.ui.user.login.LoginActivity;
import com.norvatec.multipoint.utils.AppCompat;
import com.norvatec.multipoint.utils.google.Optional;
import com.norvatec.multipoint.utils.rx.RxBus;
import com.norvatec.multipoint.widget.AgreementDialog;
import com.norvatec.multipoint.widget.TipDialog;
import com.norvatec.multipoint.widget.update.UpdateHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity implements MainView {
	/**
	 * Extra key under which start stores the SchemeData; onCreate and onNewIntent read it back.
	 */
	private static final String KEY_SCHEME_DATA = "SCHEME_DATA";
	@BindView(R.id.navigation)
	BottomNavigationView mNavigation;

	/**
	 * Maps a SchemeData main-tab name to its navigation item id. Unknown or null names find no
	 * entry, and the selection stays unchanged.
	 */
	private Map<String, Integer> mainTabMap = new HashMap<String, Integer>() {
		{
			put("clinics", R.id.navigation_home);
			put("ucenter", R.id.navigation_user_center);
			put("calendar", R.id.navigation_calendar);
		}
	};

	/**
	 * Time of a first calendar re-tap that is waiting for a second one; reset to 0 once a jump to
	 * today is posted.
	 */
	private long lastPressTime = 0;
	/**
	 * Time the last MoveToTodayEvent was posted; calendar re-taps within 3000 ms after it are
	 * ignored.
	 */
	private long lastMoveToTodayTime = 0;
	private boolean needRefreshPermission;
	private MainPresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);

		// The presenter subscribes to login changes in its constructor, so calendar visibility
		// follows login state from here on.
		bindPresenter(mPresenter = new MainPresenter(this));

		// The listener is not attached yet, so this selection does not run switchFragment, and the
		// home fragment is shown directly below.
		mNavigation.setSelectedItemId(R.id.navigation_home);
		AppCompat.turnToFragment(getSupportFragmentManager(),
				R.id.fragment_layout,
				CloudClinicsFragment.class);

		mNavigation.setOnNavigationItemSelectedListener(
				item -> switchFragment(item)
		);

		// Runs after the listener is attached, so a tab chosen by the scheme data goes through
		// switchFragment and its login gate.
		processExtraData(getExtras().get(KEY_SCHEME_DATA, null));

		//是否显示日程
		mPresenter.judgeCalendarVisible();

		// On first run the permission prompt waits for the agreement to be confirmed. Cancelling
		// leaves the flag unset, so the dialog comes back on the next launch.
		if (!AppConfig.getBooleanExtra(AppConfig.AppKey.agreeFirstPolicy)) {
			AgreementDialog dialog = new AgreementDialog(this);
			dialog.show();
			dialog.setOnAgreementDialogListener(new AgreementDialog.OnAgreementDialogListener() {
				@Override
				public void onConfirm() {
					AppConfig.saveBooleanExtra(AppConfig.AppKey.agreeFirstPolicy, true);
					AskPermissions();
				}

				@Override
				public void onCancel() {

				}
			});
		} else {
			// Otherwise re-prompt when no time is stored or more than 24 * 3600 * 1000 =
			// 86,400,000 ms have passed. For example, a prompt 25 hours ago triggers it and one 23
			// hours ago does not.
			Long lastTime = AppConfig.getLongExtra(AppConfig.AppKey.lastPermissionTime);
			long nowTime = new Date().getTime();
			if (lastTime == null || (nowTime - lastTime) > 24 * 3600 * 1000) {
				AskPermissions();
			}
		}
	}

	/**
	 * The return value tells the navigation view whether to select the tapped item; false keeps
	 * the previous tab highlighted.
	 */
	private boolean switchFragment(@NonNull MenuItem item) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		switch (item.getItemId()) {
			case R.id.navigation_home:
				AppCompat.turnToFragment(fragmentManager,
						R.id.fragment_layout,
						CloudClinicsFragment.class);
				break;
			case R.id.navigation_calendar:
				// Re-tap on the selected calendar: a second tap within 500 ms posts
				// MoveToTodayEvent, then re-taps are dropped for 3000 ms. Example: taps at 1000
				// and 1300 post the event, a tap at 2000 is dropped, and a tap at 5000 only
				// records a new first tap.
				if (mNavigation.getSelectedItemId() == R.id.navigation_calendar) {
					long nowTime = System.currentTimeMillis();
					if (nowTime - lastMoveToTodayTime < 3000) {
						return true;
					}
					if (nowTime - lastPressTime > 500) {
						lastPressTime = nowTime;
						return true;
					}
					RxBus.getDefault().post(new MoveToTodayEvent());
					lastPressTime = 0;
					lastMoveToTodayTime = nowTime;
				} else {
					Bundle args = new Bundle();
					args.putInt("offsetWeek", 0);

					AppCompat.turnToFragment(fragmentManager,
							R.id.fragment_layout,
							CalendarPatientBookFragment.class,
							args);
				}
				break;
			case R.id.navigation_user_center:
				// Without login, this opens the login screen and returns false, so the user-center
				// tab is not selected.
				if (!AccountHelper.getInstance().hasLogin()) {
					LoginActivity.start(this);
					return false;
				} else {
					AppCompat.turnToFragment(fragmentManager,
							R.id.fragment_layout,
							UCenterFragment.class);
				}
				break;
		}
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return this newer intent, so later reads see the latest scheme
		// data.
		setIntent(intent);
		Extras extras = new Extras(intent);
		SchemeData schemeData = extras.get(KEY_SCHEME_DATA, null);
		this.processExtraData(schemeData);
	}

	/**
	 * Selects the tab named by the scheme data, then opens the routed screen, or opens login first
	 * when it is required. If the route resolves to no class, handling stops after the tab switch.
	 */
	private void processExtraData(@Nullable SchemeData schemeData) {
		if (schemeData == null) {
			return;
		}

		String mainTab = schemeData.getMainTab();
		Integer fragmentId = mainTabMap.get(mainTab);
		if (fragmentId != null) {
			mNavigation.setSelectedItemId(fragmentId);
		}

		// A missing needLogin flag counts as true.
		boolean needLogin = Optional.fromNullable(schemeData.getNeedLogin()).or(true);
		boolean hasLogin = AccountHelper.getInstance().hasLogin();
		Long uid = schemeData.getUid();
		Class target = SchemeHelper.getClassByRoute(schemeData.getRoute());
		if (target == null) {
			return;
		}
		// Login is required when needLogin is set or a uid is given. Example: needLogin false with
		// a uid and nobody logged in still goes to LoginActivity, which carries the target and its
		// bundle; needLogin false with no uid goes straight to the target.
		if (needLogin || uid != null) {
			if (!hasLogin) {
				LoginActivity.start(this, target, SchemeHelper.buildBundle(schemeData));
				return;
			}
		}
		startActivity(SchemeHelper.buildIntent(this, schemeData));
	}

	public static void start(Context context, @Nullable SchemeData schemeData) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra(KEY_SCHEME_DATA, schemeData);
		// FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Back sends the whole task to the background rather than finishing, so the activity and
		// its fragments stay alive.
		moveTaskToBack(true);
	}

	/**
	 * The dispatcher reaches this only once both storage permissions are held; it starts the
	 * update check.
	 */
	void requestMustPermission() {
		UpdateHelper.checkUpdate(this);
		//检测更新
	}

	public void AskPermissions() {
		// The time is saved before the dialog shows, so a refusal also counts toward the 24-hour
		// gap.
		AppConfig.saveLongExtra(AppConfig.AppKey.lastPermissionTime, new Date().getTime());
		new TipDialog.Builder(this)
				.setCanceledOnTouchOutside(false)
				.setMessage("需要获取读写您外部存储的权限，用于存放缓存文件，来优化您访问的速度，请予以授权")
				.setPositiveButton("授权", v -> {
					// Only consent leads to the permission check. If both permissions are already
					// held, the dispatcher calls requestMustPermission right away without asking
					// the system.
					MainActivityPermissionsDispatcher.requestMustPermissionWithPermissionCheck(this);
				})
				.setNegativeButton("拒绝", v -> {
				})
				.show();
	}

	@Override
	public void onRequestPermissionsResult(
			int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the result so the dispatcher can route it to requestMustPermission,
		// onPermissionDenied or onNeverAskAgain.
		MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	/**
	 * 拒绝一次
	 */
	void onPermissionDenied() {
	}

	/**
	 * 拒绝不再询问
	 */
	void onNeverAskAgain() {
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (needRefreshPermission) {
			MainActivityPermissionsDispatcher
					.requestMustPermissionWithPermissionCheck(MainActivity.this);
		}
	}

	@Override
	public void setCalendarVisible(boolean visible) {
		// MainPresenter calls this from onCreate's check and on each login status change.
		mNavigation.getMenu().findItem(R.id.navigation_calendar)
				.setVisible(visible);
		if (!visible) {
			AppCompat.cleanFragment(getSupportFragmentManager(),
					R.id.fragment_layout,
					CalendarPatientBookFragment.class);
		}
	}
}
