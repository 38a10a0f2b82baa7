/*
 * Holds one purchase, set once in the constructor and only read afterwards. The price is an int
 * counted in fen.
 */
package cn.quateza.thirdparty;

/**
 * 一次购买：商品价格（单位：分）、商品名、订单流水号
 */
public class BuyInfo {
	private int productPrice;
	private String productName;
	private String serial;

	public BuyInfo(int productPrice, String productName, String serial) {
		this.productPrice = productPrice;
		this.productName = productName;
		this.serial = serial;
	}

	public int getProductPrice() {
		return productPrice;
	}

	public String getProductName() {
		return productName;
	}

	public String getSerial() {
		return serial;
	}
}
