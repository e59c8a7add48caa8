package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the interface of Google Play's in-app billing service, version 3. */
public interface IInAppBillingService extends IInterface {
	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;
	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) throws RemoteException;
	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) throws RemoteException;
	Bundle getPurchases(int apiVersion, String packageName, String type, String continuation) throws RemoteException;
	int consumePurchase(int apiVersion, String packageName, String token) throws RemoteException;

	/** A service in this process. */
	abstract class Stub extends Binder implements IInAppBillingService {
		/**
		 * Gives null for any binder not in this process, whereas the AIDL-generated Stub wraps a
		 * remote binder in a proxy.
		 */
		public static IInAppBillingService asInterface(IBinder binder) {
			return binder instanceof IInAppBillingService ? (IInAppBillingService) binder : null;
		}

		@Override public IBinder asBinder() { return this; }
	}
}
