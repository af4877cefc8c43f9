/*
 * Renders product rows for a picker list and reuses recycled row views through a ProductViewHolder
 * stored as the view tag. Each row shows the code and name, the operator, a status label and the
 * price, with the price struck through unless the product is open.
 */
package app.brirevik;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import yar.otomax.fatchurr8923.R;

class ProductAdapter extends BaseListAdapter
{
	private MyApplication app;
	
	ProductAdapter(Context context)
	{
		super(context);
		// The context must be a BaseActivity; its app supplies the currency formatter.
		app = ((BaseActivity)context).app;
	}
	
	@Override public View getView(int position, View convertView, ViewGroup parent)
	{
		ProductViewHolder holder;
		
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_pilih_produk, parent, false);
			holder = new ProductViewHolder();
			convertView.setTag(holder);
			holder.productText = (TextView) convertView.findViewById(R.id.txtProduk);
			holder.priceText = (TextView) convertView.findViewById(R.id.txtHarga);
			holder.operatorText = (TextView) convertView.findViewById(R.id.txtOperator);
			holder.statusText = (TextView) convertView.findViewById(R.id.txtStatus);
		}
		else
			holder = (ProductViewHolder) convertView.getTag();
		
		ProductItem item = (ProductItem) items.get(position);
		holder.productText.setText(item.code + " - " + item.productName);
		holder.operatorText.setText(item.operator);
		holder.statusText.setText(Utils.statusLabel(item.status));
		
		int flags;
		// Only status "O" counts as available, and status must be non-null. The flag is cleared
		// explicitly because a recycled view may still carry the strike-through from an
		// unavailable product.
		if (item.status.equals("O"))
		{
			flags = holder.priceText.getPaintFlags();
			flags = flags & ~Paint.STRIKE_THRU_TEXT_FLAG;
			holder.priceText.setPaintFlags(flags);
		}
		else
		{
			flags = holder.priceText.getPaintFlags();
			flags |= Paint.STRIKE_THRU_TEXT_FLAG;
			holder.priceText.setPaintFlags(flags);
		}
		
		// A price that does not parse as a number is shown as the raw text instead.
		try
		{
			double price = Double.parseDouble(item.price);
			holder.priceText.setText(app.formatRupiah(price));
		}
		catch (Exception ex) {holder.priceText.setText(item.price);}
		
		return convertView;
	}
}
