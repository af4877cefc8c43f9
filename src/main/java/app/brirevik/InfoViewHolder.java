/*
 * Holds the title, subtitle and value text views of one row so they are looked up once.
 */
package app.brirevik;

import android.widget.TextView;

class InfoViewHolder
{
	TextView titleText;
	TextView subtitleText;
	TextView valueText;
}
