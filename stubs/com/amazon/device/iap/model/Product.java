// Stand-in for the Amazon In-App Purchasing v2 Product: one catalogue item, as its fields.
package com.amazon.device.iap.model;

public class Product {
	private final String sku;
	private final String productType;
	private final String description;
	private final String price;
	private final String title;

	public Product(String sku, String productType, String description, String price, String title) {
		this.sku = sku;
		this.productType = productType;
		this.description = description;
		this.price = price;
		this.title = title;
	}

	public String getSku() {
		return sku;
	}

	/**
	 * This stub returns a String, whereas Amazon's Product returns a ProductType enum here.
	 */
	public String getProductType() {
		return productType;
	}

	public String getDescription() {
		return description;
	}

	public String getPrice() {
		return price;
	}

	public String getTitle() {
		return title;
	}
}
