/*
 * Runs the main screen of a cocos2d-x game and connects the native engine to Android services.
 * onCreate hands over to GameLoader while SdkHelper still needs initialising; otherwise it records
 * itself in a static field, configures the window, passes a device identifier to native code and
 * starts billing, social, analytics and ad SDKs. The lifecycle, activity-result and Google Play
 * connection callbacks forward to the Facebook, Google+, Chartboost and billing helpers. Purchase
 * callbacks send successful buys to the engine on its GL thread and report revenue to tracking
 * services. The static methods at the end serve native callers through the stored instance, so
 * they depend on onCreate having finished its setup first.
 */
package com.torritix.epicstrike;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinEventService;
import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Tracking.CBAnalytics;
import com.droidhen.framework.RateUtil;
import com.droidhen.game.statistics.DHReferrerReceiver;
import com.facebook.AppLinkData;
import com.game.facebook.FacebookHelper;
import com.game.facebook.FacebookJNIHelper;
import com.game.featured.FeaturedHelper;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.PlusClient;
import com.umeng.mobclickcpp.MobClickCppHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.cpp.GooglePlusHelper;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import sdk.platform.JsonParamUtil;
import sdk.platform.SdkClientImpl;
import sdk.platform.SdkHelper;
import sdk.platform.android.billing.Purchase;
import sdk.platform.android.billing.PurchaseOnlineCallback;
import sdk.platform.android.billing.PurchaseOnlineManager;

@SuppressLint("NewApi")
public class GameActivity extends GameBaseActivity 
	implements PurchaseOnlineCallback,
	GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener,
			PlusClient.OnAccessRevokedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    static {
    	// Loading happens at class initialisation, before any instance exists, so the native
    	// methods declared below are bound before onCreate or a focus change calls them.
    	MobClickCppHelper.loadLibrary();
        System.loadLibrary("sanguo");
    }
    
    private Handler handler = null;
    private static final int RC_REQUEST = 10002;
    /**
     * Set only in onCreate after the SDK check passes; the static methods dereference it and throw
     * NullPointerException if they run before that.
     */
    private static GameActivity gameActivity = null;
  //for the AppLovin purchase tracker
    private Intent onActivityResultIntent;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
        // The early return skips all setup below, so this instance never sets gameActivity,
        // handler or the SDK hooks.
        if(SdkHelper.needInit()){
            // start GameLoader to init the sdk first
            startActivity(new Intent(this, GameLoader.class));
            finish();
            return ;
        }
        
        gameActivity = this;
        SdkHelper.changeActivity(this);
        
        // Created on the main thread, so the runnables it posts, such as the delayed hideSystemUI,
        // run on the UI thread.
        handler = new Handler();
        
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        initUUID();
        
        RateUtil.init(this);
		
		hideSystemUI();
        
        /**
         * purchase manager init
         */
		PurchaseOnlineManager.getInstance().init(null,
					RC_REQUEST, this, this, 
					R.string.help_url, R.string.billing_not_supported_title, R.string.billing_not_supported_message, R.string.learn_more);
        // Runs after init, which receives RC_REQUEST and this activity; onActivityResult later
        // lets the manager claim results carrying that request code.
        PurchaseOnlineManager.getInstance().initPurchase();
        
        
		// Applies only on API level 19 exactly. When the system clears both immersive-sticky and
		// hide-navigation, hiding is rescheduled one second later. Removing the pending callback
		// first means a burst of visibility changes leaves a single hide queued.
		if(Build.VERSION.SDK_INT == 19){
            //For Android 4.4
            mGLSurfaceView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)) == 0) {
                        // delay hide navigation instead of hiding immediately.
                        hideSystemUiHandler.removeCallbacks(hideSystemUiCallback);
                        hideSystemUiHandler.postDelayed(hideSystemUiCallback, 1000);
                    }
                }
            });
        }
		
		MobClickCppHelper.init(this);
        
        FacebookJNIHelper.init(this);
        FacebookHelper.getInstance().onCreate(savedInstanceState);
		AppLinkData.fetchDeferredAppLinkData(this,
		        new AppLinkData.CompletionHandler() {
		            @Override
		            public void onDeferredAppLinkDataFetched(
		                    AppLinkData appLinkData) {
		            }
		        }
		    );
        
        GooglePlusHelper.getInstance();
        GooglePlusHelper.init(this);
    
        //start the AppsFlyer tracker
		AppsFlyerLib.getInstance().startTracking(this.getApplication(),
				getString(R.string.appsflyer_key));
        
        AppLovinSdk.initializeSdk(this);
		AppLovinIncentivizedInterstitial myIncent = AppLovinIncentivizedInterstitial.create(this);
		myIncent.isAdReadyToDisplay();
		if (AppLovinInterstitialAd.isAdReadyToDisplay(this) ) {
		    System.out.println("--------AppLovin--------");
		}
		
		Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
		Chartboost.onCreate(this);
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		TelephonyManager telephoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    	String uid = telephoneManager.getDeviceId(); 
		System.out.println("IMEID" + uid);
		ContextHelper.init(this);
    }

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// Asks for a 5-6-5 RGB colour buffer with no alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// create a stencil buffer
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}
	
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Bars are hidden again 500 ms after the window regains focus, not immediately. The
			// runnable is posted to the main-thread handler.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {				    
	                hideSystemUI();
				}
			}, 500);
		}
		
		// The engine is told about every focus change, and _hasFocus keeps the last value so that
		// onResume can send true again.
		nativeOnWindowFocusChanged(hasFocus);
		
        _hasFocus = hasFocus;
    }
    
    /**
     * Starts false, so a resume before any focus event sends nothing to the engine.
     */
    boolean _hasFocus = false;
    
    @Override
	public void onResume() {
	    super.onResume();
	    FacebookHelper.getInstance().onResume();
	    // Only a focused window is reported on resume; losing focus is already sent by
	    // onWindowFocusChanged.
	    if (_hasFocus) {
	    	nativeOnWindowFocusChanged(true);
	    }
	    
	    // Featured information is fetched again on every resume, not just once at creation.
	    FeaturedHelper.getInstance().retrieveFeaturedInfo(this, R.drawable.self);
	    
	    Chartboost.onResume(this);
	}
    
   @Override
   public void onStart() {
      super.onStart();
      Chartboost.onStart(this);
   }
    
	@Override
	protected void onPause() {
	    super.onPause();
	    FacebookHelper.getInstance().onPause();
	    Chartboost.onPause(this);
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		FacebookHelper.getInstance().onSaveInstanceState(outState);    
	}
	
	
	@Override
	protected void onDestroy() {
		// Billing is disposed before super.onDestroy, while the activity is still intact.
		PurchaseOnlineManager.getInstance().dispose();
	    super.onDestroy();
	    FacebookHelper.getInstance().onDestroy();
	    Chartboost.onDestroy(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FacebookHelper.getInstance().onStop();
		GooglePlusHelper.getInstance().onStop();
		Chartboost.onStop(this);
	}
	
	@Override
	 public void onBackPressed() {
		// Chartboost returns true when it consumed the back press itself, and then the activity is
		// not closed.
		if (Chartboost.onBackPressed())
	   {
	      // If a Chartboost view exists, close it and return
	      return;
	   }
		else 
		   super.onBackPressed();
	  }
    

    /**
     * Derives the identifier passed to native code. It prefers "imei-" plus the telephony device
     * id, so a device id of 123 gives "imei-123". If that throws for any reason, including a
     * missing permission, it falls back to "aid-" plus ANDROID_ID when that value is non-empty.
     * Otherwise the "[android-default]" marker is kept.
     */
    private void initUUID() {
    	String idUuid = "[android-default]";
    	try {
			TelephonyManager tm = (TelephonyManager)getApplicationContext().getSystemService(
					Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if (imei == null) {
				// A null device id is turned into an exception, so the catch below treats it the
				// same as a failed lookup.
				throw new RuntimeException();
			}
			idUuid = "imei-" + imei;
    	} catch (Throwable ex) { }
    	
    	// The marker is still in place only when the IMEI path failed, so ANDROID_ID is consulted
    	// only then.
    	if (idUuid.equals("[android-default]")) {
    		String androidId = Settings.System.getString(
    				getContentResolver(), Settings.Secure.ANDROID_ID);
    		if (androidId != null && androidId.length() > 0) {
    			idUuid = "aid-" + androidId;
    		}
    	}
    	
    	// Exactly one of the three forms reaches the engine on each call.
    	nativeSetUUID(idUuid);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The Intent is stored before any handler runs, so a purchase tracked during this call
		// sees the current Intent.
		onActivityResultIntent = data;
		// Every result reaches both the Facebook and Google+ helpers. Their exceptions are printed
		// rather than propagated, so billing handling below still runs.
		try {
			FacebookHelper.getInstance().onActivityResult(requestCode, resultCode, data);
			GooglePlusHelper.getInstance().onActivityResult(requestCode, resultCode, data);
		} catch(Exception e) {
			e.printStackTrace();
		}
		// super receives the result only when the billing manager does not claim it.
		if (!PurchaseOnlineManager.getInstance().handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data); 
		}
    }

	native void nativeSetUUID(String uuid);
	native void nativeOnWindowFocusChanged(boolean hasFocus);
	
	Handler hideSystemUiHandler = new Handler();
	/**
	 * Being a single shared Runnable, it lets removeCallbacks in the API 19 listener cancel a
	 * pending hide.
	 */
	private final Runnable hideSystemUiCallback = new Runnable() {
        @Override
        public void run() {
            hideSystemUI();
        }
    };
    
    @SuppressLint("NewApi")
	private void hideSystemUI() {
		// setSystemUiVisibility replaces the whole flag set. On API 19 and later the second call
		// therefore overrides LOW_PROFILE with immersive-sticky full screen and a hidden
		// navigation bar.
		if (Build.VERSION.SDK_INT >= 14) {
			mGLSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
		
		if (Build.VERSION.SDK_INT >= 19) {
			mGLSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
														| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
														| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
														| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY 
														| View.SYSTEM_UI_FLAG_FULLSCREEN
														| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
    }
    
    @Override
    public void buyItemFinished(String originalJson, String signature) {
    	System.out.println("buyItemFinished");
    	// The JSON carries code SUCCESS with the store's raw purchase data and signature. It is
    	// built on the calling thread and captured as final for the runnable.
    	final String param = JsonParamUtil.create(new Object[] {
    			"code", "SUCCESS",
    			"originalJson", originalJson,
    			"signature", signature
    	});
    	
    	// The native result call is made on the GL thread where the engine runs, together with the
    	// fixed value 11001.
    	this.runOnGLThread(new Runnable() {
			@Override
			public void run() {
		    	SdkHelper.nativeOnBuyResult(11001, param);
			}
		});
    }

    @Override
    public void queryInventoryStarted() {
    	System.out.println("queryInventoryStarted");
    }
    
    @Override
    public void queryInventoryFinished(boolean success) {
    	System.out.println("queryInventoryFinished: " + success);
    }
    
    @Override
    public void logPurchase(String itemId, String orderId) {
    	System.out.println("logPurchase: " + itemId + ", " + orderId);
    }
    
	@Override
	public void sendPurchaseTracker(Purchase purchase) {
		// Price comes from SdkClientImpl._priceMap divided by 100, so a stored 199 becomes 1.99. A
		// SKU missing from the map reports 0.0.
		String skuDetail = purchase.getSku();
		float price = 0.0f;
		if(SdkClientImpl._priceMap.containsKey(skuDetail)) {
			price = SdkClientImpl._priceMap.get(skuDetail).floatValue() / 100.0f;
		}
		
		System.out.println("sendPurchaseTracker: " + purchase.getOrderId() + " price:" + price +" productId:" + skuDetail);
		
		// A transaction hit and an item hit (quantity 1, category "Game expansions") are both
		// built in USD with the same order id and price.
		HitBuilders.TransactionBuilder transactionBuilder = new HitBuilders.TransactionBuilder();
    	transactionBuilder.setTransactionId(purchase.getOrderId())
			    	.setAffiliation("In-app Store")
			    	.setRevenue(price)
			    	.setTax(0)
			    	.setShipping(0)
			    	.setCurrencyCode("USD");
    	sendDataToTracker(transactionBuilder.build());
    	    	
    	HitBuilders.ItemBuilder itemBuilder = new HitBuilders.ItemBuilder();
    	itemBuilder.setTransactionId(purchase.getOrderId())
    			    .setName(purchase.getSku())
    			    .setSku(purchase.getSku())
    			    .setCategory("Game expansions")
    			    .setPrice(price)
    			    .setQuantity(1)
    			    .setCurrencyCode("USD");
    	
    	sendDataToTracker(itemBuilder.build());
    	
    	//for App Flyer
    	int isTestbill = GooglePlusHelper.getInstance().OnCheckTestBill("TestBill");
    	System.out.println("Test Bill---" + isTestbill);
    	// The AppsFlyer, Chartboost and AppLovin purchase events are sent only when
    	// OnCheckTestBill returns 0.
    	if(isTestbill == 0) {
    		Map<String, Object> eventValue = new HashMap<String, Object>();
    		eventValue.put(AFInAppEventParameterName.REVENUE, price);
    		eventValue.put(AFInAppEventParameterName.CONTENT_ID, purchase.getSku());
    		eventValue.put(AFInAppEventParameterName.CURRENCY, "USD");
    		AppsFlyerLib.getInstance().trackEvent(this, AFInAppEventType.PURCHASE, eventValue);
    	
    		CBAnalytics.trackInAppGooglePlayPurchaseEvent(skuDetail, skuDetail, Float.toString(price), "USD", 
    				purchase.getSku(), purchase.getOriginalJson(), purchase.getSignature());
    		System.out.println("charboost purchase" + skuDetail+", "+skuDetail+", "+price+", "+purchase.getSku()+", "+purchase.getOriginalJson()+", "+purchase.getSignature());	
    		
    		// Submit an event to AppLovin
    		AppLovinEventService eventService = AppLovinSdk.getInstance(this).getEventService();
    		Map<String, String> parameters = new HashMap<String, String>();
    		parameters.put( "amount", Float.toString(price) );
    		parameters.put( "currency", "USD" );
    		// It uses the Intent from the latest onActivityResult, which may belong to an
    		// unrelated request or be null.
    		eventService.trackInAppPurchase( onActivityResultIntent, parameters );
    	}
    }
	
	private void sendDataToTracker(Map<String, String> data) {
	}
	
	/**
	 * Replaced wholesale by onProductItemPriceLoaded. The assignment keeps the caller's map
	 * reference rather than merging into this map.
	 */
	HashMap<String, String> _idPriceMap = new HashMap<String, String>();
	
	@Override
	public void onProductItemPriceLoaded(HashMap<String, String> productItemPrice) {
		_idPriceMap = productItemPrice;
	}

	@Override
	public void onAccessRevoked(ConnectionResult status) {
		// Each connection callback below forwards to GooglePlusHelper and prints any exception, so
		// a helper failure does not propagate back into the Play services caller.
		try {
			GooglePlusHelper.getInstance().onAccessRevoked(status);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult status) {
		try {
			GooglePlusHelper.getInstance().onConnectionFailed(status);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		try {			
			GooglePlusHelper.getInstance().onConnected(connectionHint);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDisconnected() {
		try {
			GooglePlusHelper.getInstance().onDisconnected();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onConnectionSuspended(int cause) {
		// Suspension is only logged and is not forwarded to GooglePlusHelper.
		System.err.print("onConnectionSuspended");
	}
	
	/**
	 * The call may come from a non-UI thread, so the share dialog is posted to the UI thread
	 * through the stored activity.
	 */
	public static void sendAppLinkToFacebook(final String title, final String caption, 
			final String description, final String url, final String imgPath) {
		Log.e("sendAppLinkToFacebook title:", title + " caption: " + caption + " description: " + description + " url: " + url + " imgPath: " + imgPath);
		
		gameActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				FacebookHelper.getInstance().postShareDialogWithLogin(title, caption, description, url, imgPath);
				
			}
			
		});

    }
	
	public static String getInstallReferrerSource() {
		// The stored activity serves as the Context, so this needs a completed onCreate.
		return DHReferrerReceiver.getInstallReferrerSource(gameActivity);
	}
	
	/**
	 * Returns "" when any of the caught exceptions occurs. Play services throws
	 * IllegalStateException when getAdvertisingIdInfo runs on the main thread, so such callers
	 * also get "".
	 */
	public static String getGoogleAdId() {
		String adID = "" ;
		try {
			adID = AdvertisingIdClient.getAdvertisingIdInfo(gameActivity.getApplicationContext()).getId();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}

		return adID;
	}
}
