/*
 * Drives the whole app under Robolectric. Each test launches it through Launch.start with a
 * billing binder, calls the Java entry points that native code uses, and checks what the app
 * prints, logs or shows. Output to System.out is captured in printed for each test and restored
 * afterwards, and printed(text) polls it for lines such as nativeSetUUID(...). PaidGooglePlay adds
 * the paying answers that GooglePlayBilling lacks, and buyPaid runs one purchase through the
 * activity-result path.
 */
package com.torritix.epicstrike;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.*;
import android.app.*;
import android.content.*;
import android.os.*;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.android.vending.billing.GooglePlayBilling;

import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.FutureTask;

import org.cocos2dx.cpp.GooglePlusHelper;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import sdk.platform.SdkHelper;

/** Each test starts with the game running and Google Play answering unpaid. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Its orderId o1 and token t1 are what logPurchase reports and confirmBuy uses.
	 */
	static final String PURCHASE = "{\"orderId\":\"o1\",\"productId\":\"gem\",\"purchaseToken\":\"t1\"}";
	/**
	 * A buy request with product, payload and price, as SdkHelper.buy receives it.
	 */
	static final String BUY = "{\"productId\":\"gem\",\"developerPayload\":\"acct1\",\"price\":199}";

	/** Google Play answering as for a player who pays, and owns PURCHASE. */
	static class PaidGooglePlay extends GooglePlayBilling {
		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
			Bundle answer = answer(0);
			// Android requires a mutability flag on a PendingIntent on newer targets, so
			// FLAG_IMMUTABLE is set.
			answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
					new Intent(), PendingIntent.FLAG_IMMUTABLE));
			return answer;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuation) {
			// Starts from the empty lists of the parent class and adds one owned gem at the same
			// index in all three, as queryOwned reads them in parallel.
			Bundle answer = super.getPurchases(apiVersion, packageName, type, continuation);
			answer.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").add("gem");
			answer.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add(PURCHASE);
			answer.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add("sig");
			return answer;
		}

		@Override
		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
			Bundle answer = super.getSkuDetails(apiVersion, packageName, type, skus);
			// "$1.99" is the value unconfirmedPurchasesGoToNativeAgainWithTheirPrices expects in
			// the price map.
			answer.getStringArrayList("DETAILS_LIST").add("{\"productId\":\"gem\",\"price\":\"$1.99\"}");
			return answer;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String token) {
			// Code 0 lets confirmPurchase drop the kept purchase and call the log and tracker
			// callbacks.
			return 0;
		}
	}

	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Collects all output of a test. startGame installs it and release puts the real stdout back.
	 */
	final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	final PrintStream stdout = System.out;
	/**
	 * The last activity that was launched, which is the game's main one.
	 */
	ActivityController<? extends Activity> game;

	@Before
	public void startGame() throws Exception {
		// Autoflush makes each println visible in printed as soon as it returns.
		System.setOut(new PrintStream(printed, true));
		// Every test begins with a fresh launch that answers unpaid. Tests that need payment
		// launch a second game.
		game = start(new GooglePlayBilling());
	}

	@After
	public void release() {
		System.setOut(stdout);
	}

	static ActivityController<? extends Activity> start(IBinder billing) throws Exception {
		// The list holds the launcher and each activity it started, so the last entry is the game.
		List<ActivityController<? extends Activity>> started = Launch.start(billing);
		return started.get(started.size() - 1);
	}

	/** Whether the text is printed within three seconds. */
	boolean printed(String text) throws InterruptedException {
		// Each round sleeps 10 ms and then runs pending main-looper work, so work that other
		// threads posted can print. 300 rounds set the limit.
		for (int i = 0; i < 300 && !printed.toString().contains(text); i++) {
			Thread.sleep(10);
			idle();
		}
		// Checked once more, so text printed during the last round still counts.
		return printed.toString().contains(text);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String logged(String tag) {
		String logs = "";
		// Each message is followed by a newline, so a single entry reads "msg\n" exactly.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) logs += item.msg + "\n";
		return logs;
	}

	void buyPaid() throws Exception {
		// A second launch with the paying binder; the purchase below runs against that activity.
		Activity paidGame = start(new PaidGooglePlay()).get();
		SdkHelper.buy(BUY);
		// 10002 is the request code the buy must have used to start the intent sender.
		assertEquals(10002, shadowOf(paidGame).getLastIntentSenderRequest().requestCode);
		// Feeds the result Google Play would return. handleActivityResult keeps it and hands it to
		// the game.
		shadowOf(paidGame).callOnActivityResult(10002, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", PURCHASE).putExtra("INAPP_DATA_SIGNATURE", "sig"));
	}

	@Test
	public void startGoesThroughTheLoaderWhileTheSdkIsUninitialised() throws Exception {
		// Clearing the client makes needInit true again, as on a first launch.
		java.lang.reflect.Field client = SdkHelper.class.getDeclaredField("_client");
		client.setAccessible(true);
		client.set(null, null);
		ContextHelper.init(null);
		List<ActivityController<? extends Activity>> started = Launch.start(new GooglePlayBilling());
		// The launch runs in order: the first activity finishes, the loader comes second, and the
		// game comes third.
		assertTrue(started.get(0).get().isFinishing() && started.get(1).get() instanceof GameLoader);
		assertSame(started.get(2).get(), ContextHelper.getContext());
		// 11001 is the platform id the client reports, and it also appears in nativeOnBuyResult.
		assertEquals(11001, SdkHelper.getPlatformId());
		// With neither an IMEI nor an Android id set, the printed UUID is the default value.
		assertTrue(printed("nativeSetUUID([android-default])"));
	}

	@Test
	public void deviceIdPrefersImeiThenAndroidId() throws Exception {
		// Robolectric does not forward Settings.System's ANDROID_ID to Secure, as a device does.
		Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		start(new GooglePlayBilling());
		assertTrue(printed("nativeSetUUID(aid-a1b2)"));
		// The Android id is used while no IMEI exists. Once the telephony shadow has one, a new
		// launch prints the IMEI instead.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("3598");
		start(new GooglePlayBilling());
		assertTrue(printed("nativeSetUUID(imei-3598)"));
	}

	@Test
	public void systemUiHidesAgainHalfASecondAfterFocusReturns() throws Exception {
		View view = ((GameActivity) game.get()).mGLSurfaceView;
		// Both flags must be set after launch; the mask ignores any other visibility bits.
		int hidden = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
		assertEquals(hidden, view.getSystemUiVisibility() & hidden);
		view.setSystemUiVisibility(0);
		game.windowFocusChanged(true);
		// Regaining focus schedules the hide 500 ms later. At 499 ms the view is still 0, and one
		// more ms sets both flags again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
		assertEquals(0, view.getSystemUiVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(hidden, view.getSystemUiVisibility() & hidden);
		printed.reset();
		// Resuming after a pause must report focus to native code again. printed was reset, so the
		// line has to come from this resume.
		game.pause().resume();
		assertTrue(printed("nativeOnWindowFocusChanged(true)"));
	}

	@Test
	public void backFinishesAndDestroyReleasesBilling() throws Exception {
		game.get().onBackPressed();
		assertTrue(game.get().isFinishing());
		game.pause().stop().destroy();
		// Destroying the game must unbind the billing connection.
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	@Test
	public void buyReachesNativeOnlyWhenPaid() throws Exception {
		assertThrows(RuntimeException.class, () -> SdkHelper.buy("{\"productId\":\"gem\",\"developerPayload\":\"a\"}"));
		// A single cancelled getBuyIntent line, for BUY's product and payload, shows that the
		// first request threw before reaching billing.
		SdkHelper.buy(BUY);
		assertEquals("getBuyIntent gem acct1: cancelled\n", logged("GooglePlayBilling"));
		buyPaid();
		// The result carries code SUCCESS, the purchase JSON escaped as a string, and the
		// signature, after the platform id.
		assertTrue(printed("nativeOnBuyResult(11001, {\"code\":\"SUCCESS\",\"originalJson\":\""
				+ PURCHASE.replace("\"", "\\\"") + "\",\"signature\":\"sig\"})"));
	}

	@Test
	public void confirmConsumesAndTracksThePurchase() throws Exception {
		buyPaid();
		// Confirms with t1, the token in PURCHASE, so the kept purchase is found and consumed.
		SdkHelper.confirmBuy("{\"productId\":\"gem\",\"token\":\"t1\"}");
		assertTrue(printed("logPurchase: gem, o1\nsendPurchaseTracker: o1 price:1.99 productId:gem"));
		// Every tracker receives the same 1.99 amount, and the printed tracker line shows it as
		// well.
		assertTrue(logged("AppsFlyer").contains("revenue=1.99") && logged("AppLovin").contains("amount=1.99"));
		assertEquals("purchase gem 1.99 USD\n", logged("Chartboost"));
	}

	@Test
	public void unconfirmedPurchasesGoToNativeAgainWithTheirPrices() throws Exception {
		GameActivity paidGame = (GameActivity) start(new PaidGooglePlay()).get();
		// A fresh paid launch owns PURCHASE unconsumed, so the query delivers it to native code
		// again and fills the game's price map.
		SdkHelper.queryUnconfirmedBuy("");
		assertTrue(printed("nativeOnBuyResult(11001, {\"code\":\"SUCCESS\""));
		assertEquals(Collections.singletonMap("gem", "$1.99"), paidGame._idPriceMap);
	}

	@Test
	public void unavailableBillingShowsTheNoticeAndItsHelp() throws Exception {
		// With no binder, billing is unavailable and the not-supported notice shows.
		Activity unbilled = start(null).get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.billing_not_supported_title), shadowOf(dialog).getTitle().toString());
		// The notice's button starts an activity whose data is the help URL string.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(app.getString(R.string.help_url), shadowOf(unbilled).getNextStartedActivity().getDataString());
	}

	@Test
	public void exitDialogQuitsOnYesOnly() throws Exception {
		SdkHelper.exit("");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(R.drawable.self, shadowOf(dialog).getIconId());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// No closes the dialog without finishing, so a second exit is needed to test yes.
		assertFalse(dialog.isShowing() || game.get().isFinishing());
		SdkHelper.exit("");
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(game.get().isFinishing());
	}

	@Test
	public void signInReportsTheAccountOrTheFailure() throws Exception {
		// The result depends on the account state: no account gives connection failed, and an
		// account without a token gives sign-in failed. A token for the plus.login scope gives
		// success, with the account name as both name and id.
		GooglePlusHelper.login();
		assertTrue(printed("nativeOnConnectionFailed()"));
		Account account = new Account("me@example.com", "com.google");
		shadowOf(AccountManager.get(app)).addAccount(account);
		GooglePlusHelper.login();
		assertTrue(printed("nativeOnSignInFailed()"));
		AccountManager.get(app).setAuthToken(account, "oauth2:https://www.googleapis.com/auth/plus.login", "tk");
		GooglePlusHelper.login();
		assertTrue(printed("nativeOnSignInSuccess({\"name\":\"me@example.com\",\"token\":\"tk\",\"id\":\"me@example.com\"})"));
	}

	@Test
	public void shareReachesFacebookFromAnyThread() throws Exception {
		// The share is called from a worker thread, and the check runs after the worker ends and
		// the main looper idles.
		Thread worker = new Thread(() -> GameActivity.sendAppLinkToFacebook("Win", "cap", "desc", "http://x.com", "/a.png"));
		worker.start();
		worker.join();
		idle();
		assertEquals("share name=Win caption=cap description=desc link=http://x.com picture=/a.png\n", logged("FacebookDialog"));
	}

	@Test
	public void installReferrerSourceIsKeptFromTheBroadcast() throws Exception {
		assertEquals("", GameActivity.getInstallReferrerSource());
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.putExtra("referrer", "utm_source=google%20play&utm_medium=cpc"));
		idle();
		assertEquals("google play", GameActivity.getInstallReferrerSource());
	}

	@Test
	public void advertisingIdIsKeptAndNotGivenOnTheMainThread() throws Exception {
		// Both calls run on one worker thread and must return the same non-empty id. On the main
		// thread the result is "".
		FutureTask<String> ids = new FutureTask<>(() -> GameActivity.getGoogleAdId() + "," + GameActivity.getGoogleAdId());
		new Thread(ids).start();
		String[] twice = ids.get().split(",");
		assertTrue(!twice[0].isEmpty() && twice[0].equals(twice[1]));
		assertEquals("", GameActivity.getGoogleAdId());
	}

	@Test
	public void alarmStartsTheDownloaderOnlyWhileTheExpansionFileIsMissing() throws Exception {
		ShadowEnvironment.addExternalDir("storage");
		shadowOf(app).clearStartedServices();
		// With no expansion file present, the alarm starts GameDownloaderService.
		new GameAlarmReceiver().onReceive(app, new Intent());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GameDownloaderService.class.getName(), started.getComponent().getClassName());
		Service service = Robolectric.buildService(GameDownloaderService.class, started).create().startCommand(0, 1).get();
		// The service reports the key it was given and stops itself.
		assertTrue(logged("DownloaderService").contains("with key YOUR_BASE64_PUBLIC_KEY"));
		assertTrue(shadowOf(service).isStoppedBySelf());
		app.getObbDir().mkdirs();
		// main.<version>.<package>.obb is the APK expansion file name. Once that file exists, the
		// alarm starts no service.
		new File(app.getObbDir(), "main.1.com.torritix.epicstrike.obb").createNewFile();
		new GameAlarmReceiver().onReceive(app, new Intent());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
