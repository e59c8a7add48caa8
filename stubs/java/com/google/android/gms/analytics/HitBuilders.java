package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Google Analytics' hit builders. */
public class HitBuilders {
	static class HitBuilder<T> {
		private final Map<String, String> hit = new HashMap<String, String>();

		/**
		 * Keys here are the setters' field names and values are strings; Google Analytics instead
		 * stores hits under its own protocol parameter names.
		 */
		@SuppressWarnings("unchecked")
		T set(String name, Object value) {
			hit.put(name, String.valueOf(value));
			return (T) this;
		}

		public T setTransactionId(String id) { return set("transactionId", id); }
		public T setCurrencyCode(String code) { return set("currencyCode", code); }
		public Map<String, String> build() { return new HashMap<String, String>(hit); }
	}

	public static class TransactionBuilder extends HitBuilder<TransactionBuilder> {
		public TransactionBuilder setAffiliation(String affiliation) { return set("affiliation", affiliation); }
		public TransactionBuilder setRevenue(double revenue) { return set("revenue", revenue); }
		public TransactionBuilder setTax(double tax) { return set("tax", tax); }
		public TransactionBuilder setShipping(double shipping) { return set("shipping", shipping); }
	}

	public static class ItemBuilder extends HitBuilder<ItemBuilder> {
		public ItemBuilder setName(String name) { return set("name", name); }
		public ItemBuilder setSku(String sku) { return set("sku", sku); }
		public ItemBuilder setCategory(String category) { return set("category", category); }
		public ItemBuilder setPrice(double price) { return set("price", price); }
		public ItemBuilder setQuantity(long quantity) { return set("quantity", quantity); }
	}
}
