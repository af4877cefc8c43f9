/*
 * Holds the four text views of one product row so ProductAdapter finds them only once.
 */
package app.brirevik;

import android.widget.TextView;

class ProductViewHolder
{
	TextView productText;
	TextView priceText;
	TextView operatorText;
	TextView statusText;
}
