/*
 * Plain record of one detail entry, created with a fixed id and filled field by field.
 */
package app.brirevik;

class DetailItem
{
	String id;
	String label;
	String detail;
	String amount;
	
	DetailItem(String id)
	{
		this.id = id;
	}
}
