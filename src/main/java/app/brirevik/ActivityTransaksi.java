/*
 * Runs a purchase form for one menu entry. The "data" extra is a position in app.menuAdapter, and
 * that entry's flags and hints decide which fields, nominal shortcuts and labels appear. The
 * destination can come from the contacts picker (request code 1) and the product from a product
 * picker (request code 2); both results arrive in onActivityResult. lookupProduct fills the shared
 * static productAdapter through a MenuProductTask. onClick validates every field and the PIN, then
 * sends a "TX|" request carrying a PIN-keyed digest and a userId-keyed digest, and a null result
 * from handleResult closes the screen.
 */
package app.brirevik;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import yar.otomax.fatchurr8923.R;

public class ActivityTransaksi extends BaseActivity
{
  /**
   * Menu entry chosen by the intent position; all later setup reads its flags.
   */
  MenuItemData selectedProduct;
  private EditText nomorInput;
  EditText produkInput;
  private EditText pinInput;
  EditText qtyInput;
  private EditText transferKeInput;
  Button buyButton;
  private ProgressBar progress;
  ProgressBar produkProgress;
  private ImageButton pickProductButton;
  /**
   * Running product lookup; while it is non-null, lookupProduct starts nothing.
   */
  AsyncTask lookupTask;
  
  static
  {
    new SimpleDateFormat("MddHHmmss", Locale.US);
  }
  /**
   * Static so the product list outlives one activity; onCreate points it at the current activity
   * and empties it when it is reused.
   */
  static ProductAdapter productAdapter;
  
  @Override
  protected void setLoading(boolean loading)
  {
    // Uses the main progress bar; the two-argument form lets the product lookup use its own bar.
    setLoading(loading, this.progress);
  }
  
  /**
   * Whichever bar is shown, the picker and Buy buttons are both disabled until loading ends.
   */
  protected void setLoading(boolean loading, ProgressBar bar)
  {
    this.getResources();
    Utils.toggleViews(loading, bar, null);
    pickProductButton.setEnabled(!loading);
    buyButton.setEnabled(!loading);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_transaksi);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null)
    {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    String data  = this.getIntent().getStringExtra("data");
    try
    {
      // Any failure parsing the position or reading the menu item ends onCreate here, before the
      // fields are bound.
      int pos = Integer.parseInt(data);
      selectedProduct = (MenuItemData)app.menuAdapter.getItem(pos);
      if (actionBar != null)
        actionBar.setTitle(selectedProduct.title != null && selectedProduct.title.length() > 0 ? 
                    selectedProduct.title : selectedProduct.label);
    }
    catch (Exception exception)
    {
      return;
    }

    if (productAdapter == null)
      productAdapter = new ProductAdapter(this);
    else
    {
      // Pointing the reused adapter at this activity and clearing its old products keeps the
      // previous screen's list from showing.
      productAdapter.context = this;
      productAdapter.items.clear();
      productAdapter.notifyDataSetChanged();
    }

    nomorInput = (EditText)findViewById(R.id.txtPutTrxNomor);
    produkInput   = (EditText)findViewById(R.id.txtPutTrxProduk);
    qtyInput       = (EditText)findViewById(R.id.txtPutTrxQty);
    transferKeInput = (EditText)findViewById(R.id.txtTransferKe);
    pinInput   = (EditText)findViewById(R.id.txtPin);
    progress   = (ProgressBar)findViewById(R.id.progressPutTrx);
    produkProgress = (ProgressBar)findViewById(R.id.progressProduk);
    pickProductButton = (ImageButton)findViewById(R.id.btnPutTrxPilihProduk);
    buyButton   = (Button)this.findViewById(R.id.btnBeli);
    pinInput.setOnEditorActionListener(new TransaksiEditorListener(this));
    if (selectedProduct.hideDestination)
    {
      nomorInput.setVisibility(View.GONE);
      this.findViewById(R.id.txtPutTrxNomorSupport).setVisibility(View.GONE);
      this.findViewById(R.id.btnPutTrxContacts).setVisibility(View.GONE);
    }
    // With no provider and a single product code (no comma), that code is filled in and the
    // product field and picker are hidden: "PLN20" is fixed, while "PLN20,PLN50" leaves the field
    // visible.
    if (Utils.isEmpty(selectedProduct.provider) && !Utils.isEmpty(selectedProduct.products))
    {
      if (selectedProduct.products.indexOf(',') == -1)
      {
        produkInput.setText(selectedProduct.products);
        produkInput.setVisibility(View.GONE);
        ((TextInputLayout)this.findViewById(R.id.txtPutTrxProdukSupport)).setVisibility(View.GONE);
        pickProductButton.setVisibility(View.GONE);
      }
    }
    // hideProduct hides the product field whatever the rule above decided.
    if (selectedProduct.hideProduct)
    {
      produkInput.setVisibility(View.GONE);
      this.findViewById(R.id.txtPutTrxProdukSupport).setVisibility(View.GONE);
      pickProductButton.setVisibility(View.GONE);
    }
    // A hidden quantity is preset to "1" so the required-quantity check in onClick still passes.
    if (!selectedProduct.qtyShown)
    {
      findViewById(R.id.txtPutTrxQtySupport).setVisibility(View.GONE);
      qtyInput.setVisibility(View.GONE);
      qtyInput.setText("1");
    }
    GridView gridPutTrxNominal = (GridView)findViewById(R.id.gridPutTrxNominal);

    // Nominals are a comma list, e.g. "10,20,50" gives three grid cells; the same list goes to the
    // adapter twice and to the click listener.
    if (selectedProduct.nominals != null && selectedProduct.nominals.length() > 0)
    {
      String[] prods = selectedProduct.nominals.split(",");
      ArrayList<String> items = new ArrayList<String>(Arrays.asList(prods));
      gridPutTrxNominal.setAdapter(new TransaksiAdapter(this, this, android.R.layout.simple_list_item_1, items, items));
      gridPutTrxNominal.setOnItemClickListener(new TransaksiItemClickListener(this, items));
    }
    else
      gridPutTrxNominal.setVisibility(View.GONE);

    if (selectedProduct != null)
    {
      // Each hint uses the menu entry's own text when present, otherwise a keyed lookup with a
      // string resource.
      if (!Utils.isEmpty(selectedProduct.destinationHint))
        app.setFieldHint(nomorInput, selectedProduct.destinationHint);
      else
        app.setFieldHintKey(nomorInput, "tujuan", getString(R.string.tujuan));
      if (!Utils.isEmpty(selectedProduct.productHint))
        app.setFieldHint(produkInput, selectedProduct.productHint);
      else
        app.setFieldHintKey(produkInput, "produk", getString(R.string.produk_atau_denom));
      if (!Utils.isEmpty(selectedProduct.qtyHint))
        app.setFieldHint(qtyInput, selectedProduct.qtyHint);
      else
        app.setFieldHintKey(qtyInput, "quantity", getString(R.string.quantity));
      buyButton.setText(!Utils.isEmpty(selectedProduct.buyLabel) ? selectedProduct.buyLabel : app.getTextOverride("beli", getString(R.string.action_buy)));
    }
  }
  
  @Override
  protected void handleResult(String result)
  {
    super.handleResult(result);
    // A null result hides the keyboard and closes the form.
    if (result == null)
    {
      Utils.hideKeyboard(this);
      this.onBackPressed();
    }
  }
  
  void lookupProduct()
  {
    if (lookupTask != null)
      return;
    
    // Shows only the product bar, but setLoading still disables both buttons.
    setLoading(true, produkProgress);
    lookupTask = new MenuProductTask(this);
    // The current destination text is the task's only parameter; an empty field passes an empty
    // string.
    lookupTask.execute(new String[]{nomorInput.getText().toString()});
  }
  
  @Override
  public void onActivityResult(int reqCode, int resultCode, Intent data)
  {
    super.onActivityResult(reqCode, resultCode, data);

    switch (reqCode)
    {
      case (1):
      if (resultCode == Activity.RESULT_OK)
      {
        // A picker result without a URI ends the handling silently.
        Uri contactData = data.getData();
        if (contactData == null) return;
        String[]     projection = { ContactsContract.CommonDataKinds.Phone.NUMBER };
        Cursor c  = getContentResolver().query(contactData, projection, null, null, null);
        String phone = "";
        // Only the first row is read; dashes and spaces are removed, e.g. "0812-3456 789" becomes
        // "08123456789".
        if (c.moveToFirst())
        {
          phone = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
          if (phone != null && phone.length() > 0)
          {
            phone = phone.replace("-", "");
            phone = phone.replace(" ", "");
            nomorInput.setText(phone);
            nomorInput.getNextFocusDownId();
          }
        }
        c.close();
      }
      break;
    case(2):
      if (resultCode == Activity.RESULT_OK)
      {
        // position indexes the static productAdapter; -1 means the picker sent none.
        int selectedProductPosition = data.getIntExtra("position", -1);
        if (selectedProductPosition > -1)
        {
          ProductItem item = (ProductItem)productAdapter.getItem(selectedProductPosition);
          // The product is written as "code - name"; onClick cuts it back to the code at the first
          // " - ".
          produkInput.setText(item.code + " - " + item.productName);
          produkInput.requestFocus();
        }
      }
      break;
    }
  }
  
  public void onClick(View v)
  {
    int id = v.getId();
    if (id == R.id.btnPutTrxContacts)
    {
      Utils.hideKeyboard(this);
      // Request code 1 sends the picked contact to onActivityResult.
      Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
      contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
      startActivityForResult(contactPickerIntent, 1);
    }
    else if (id == R.id.btnBeli)
    {
      // cek data isian
      String buffer;
      
      String nomor = nomorInput.getText().toString();
      // The destination must have at least 5 characters: empty gets the required message, and 1 to
      // 4 characters get the invalid one.
      if (nomor.length() == 0)
      {
        nomorInput.setError(getString(R.string.err_field_required));
        nomorInput.requestFocus();
        return;
      }
      else if (nomor.length() < 5)
      {
        nomorInput.setError(getString(R.string.invalid_value));
        nomorInput.requestFocus();
        return;
      }
      
      String produk = produkInput.getText().toString();
      
      // Keeps only the code from "code - name" text, e.g. "PLN20 - Token" becomes "PLN20".
      int dash = produk.indexOf(" - ");
      if (dash != -1)
      {
        produk = produk.substring(0, dash);
      }
      
      if (produk.length() == 0)
      {
        produkInput.setError(getString(R.string.err_field_required));
        produkInput.requestFocus();
        return;
      }
      
      String qty = qtyInput.getText().toString();
      if (qty.length() == 0)
      {
        qtyInput.setError(getString(R.string.err_field_required));
        qtyInput.requestFocus();
        return;
      }
      else
        
        try
        {
          // The quantity must parse as an int; the text, not the number, is sent.
          Integer.parseInt(qty);
        }
        catch (Exception e)
        {
          qtyInput.setError(getString(R.string.invalid_value));
          qtyInput.requestFocus();
          return;
        }
      
      String transferKe = transferKeInput.getText().toString();
      try
      {
        // The transfer target must parse as an int, so an empty field gets the invalid-value
        // message rather than the required one.
        Integer.parseInt(transferKe);
      }
      catch (Exception e)
      {
        transferKeInput.setError(getString(R.string.invalid_value));
        transferKeInput.requestFocus();
        return;
      }
      
      // The PIN is checked locally: the Base64 SHA-1 of appId, userName, username and PIN, joined
      // by "|", must equal app.password.
      String hash = app.getAppId() + "|" + app.userName + "|" + app.username + "|" + pinInput.getText().toString();
      byte[] bytes = Utils.sha1OfString(hash);
      hash = Utils.base64Encode(bytes);
      if (!hash.equals(app.password))
      {
        pinInput.setError(getString(R.string.invalid_pin));
        pinInput.requestFocus();
        return;
      }
      nomorInput.setError(null);
      produkInput.setError(null);
      qtyInput.setError(null);
      transferKeInput.setError(null);
      pinInput.setError(null);
      // Request fields are "TX|", agentCode, then the escaped destination, product, qty and
      // transfer target, separated by "|".
      buffer = new StringBuilder()
                  .append("TX|")
                  .append(app.agentCode)
                  .append("|").append(Utils.escapeDelimiters(nomor))
                  .append("|").append(Utils.escapeDelimiters(produk))
                  .append("|").append(Utils.escapeDelimiters(qty))
                  .append("|").append(Utils.escapeDelimiters(transferKe))
                  .toString();
      
      // The first digest mixes in the PIN; the second mixes in app.userId and covers the text
      // including the first digest. Neither the PIN nor the userId appears as a field.
      buffer = new StringBuilder(buffer)
                  .append("|").append(Utils.base64Encode(Utils.sha1OfString(new StringBuilder(buffer).append("|").append(pinInput.getText().toString()).toString())))
                  .toString();
      
      buffer = new StringBuilder(buffer)
                  .append("|").append(Utils.base64Encode(Utils.sha1OfString(new StringBuilder(buffer).append("|").append(app.userId).toString())))
                  .toString();

      sendRequest(buffer, "");
    }
    else if (id == R.id.btnPutTrxPilihProduk)
    {
      lookupProduct();
    }
    else
    {
      // Any other clicked view only shows its class name in a toast.
      Toast.makeText(this, v.getClass().getName(), Toast.LENGTH_SHORT).show();
    }
  }
}
