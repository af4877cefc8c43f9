/*
 * Record of one product: its fixed code plus name, operator, status and price, all kept as text.
 */
package app.brirevik;

class ProductItem
{
	final String code;
	String productName;
	String operator;
	String status;
	String price;
	
	ProductItem(String code)
	{
		this.code = code;
	}
}
