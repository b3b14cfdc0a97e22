/*
 * Lets the user add a home-page shortcut from a name and an address. On OK, normalizeUrl turns the
 * address into a full url and also gets a favicon url from MainActivity. The entry is then added
 * to MainActivity's static home-page list unless that url is already present, and the home page is
 * refreshed right after. Empty or blank input only shows a toast and closes the dialog.
 */
package com.app.nghia.downloadmanager.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.nghia.downloadmanager.R;
import com.app.nghia.downloadmanager.activities.MainActivity;
import com.app.nghia.downloadmanager.tasks.Utils;

public class MenuDialog extends Dialog implements View.OnClickListener{

    private EditText nameInput,addressInput;

    private MainActivity activity;

    /**
     * The context must be a MainActivity; the cast fails otherwise.
     */
    public MenuDialog(Context context, int theme) {
        super(context,theme);
        activity = (MainActivity) context;
    }

    // Adds a scheme when none is given; returns {url, icon url}
    public String[] normalizeUrl(String url,String name){
        // All spaces are removed, so "my site.com" becomes "mysite.com" before any check.
        url = url.replace(" ","");
        // The scheme checks ignore case; the url keeps its own, as paths and queries may need it.
        String lowerUrl = url.toLowerCase();
        String tempUrl = url.replace(".","");
        boolean isIpAddress = false;
        boolean hasProtocol = false;
        if(TextUtils.isDigitsOnly(tempUrl) && tempUrl.length() >= 4){
            isIpAddress = true;
        }
        if(lowerUrl.startsWith("ftp://")||lowerUrl.startsWith("http://")||lowerUrl.startsWith("file://")||lowerUrl.startsWith("https://")||isIpAddress){
            hasProtocol = true;
        }
        if(lowerUrl.startsWith("www.")){
            hasProtocol = true;
            url = "http://"+url;
        }
        if(lowerUrl.startsWith("ftp.")){
            hasProtocol = true;
            url = "ftp://"+url;
        }
        if(!hasProtocol){
            url = "http://"+url;
        }
        // The icon url is derived from the final url, so it already includes any added scheme.
        String faviconUrl = MainActivity.getFaviconUrl(url);
        String[] result = new String[2];
        result[0] = url;
        result[1] = faviconUrl;
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                this.dismiss();
                break;
            case R.id.OK:
                imm = (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Both the raw and the trimmed text are checked, so a field of only spaces counts
                // as empty; the toast shows and the dialog closes without adding anything.
                if (nameInput.getText().toString().equals("") || addressInput.getText().toString().equals("")||
                        nameInput.getText().toString().trim().equals("") || addressInput.getText().toString().trim().equals("")){
                    Toast.makeText(getContext(),getContext().getResources().getString(R.string.input_null),Toast.LENGTH_SHORT).show();
                    this.dismiss();
                }else{
                    String address = addressInput.getText().toString();
                    String name;
                    if(address !=null && !address.equals("") && !nameInput.getText().toString().equals("")) {
                        // The name is trimmed but the address is not; normalizeUrl removes the
                        // address's spaces instead.
                        name = nameInput.getText().toString().trim();
                        String[] result = normalizeUrl(address,null);
                        String url = result[0];
                        String iconUrl = result[1];
                        boolean isExist = false;
                        // An item is added only if no entry of homePageUrls equals the
                        // normalized url. On a match the dialog closes with no message.
                        for (String item : MainActivity.homePageUrls) {
                            if (item.equals(url)) {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            // Both calls go through static MainActivity members rather than the
                            // activity instance held in this dialog, and the refresh runs only
                            // after the add.
                            MainActivity.addHomePageItem(name, url, iconUrl);
                            MainActivity.refreshHomePageItem();
                            Toast.makeText(activity,activity.getResources().getString(R.string.add_home_success),Toast.LENGTH_SHORT).show();
                            this.dismiss();
                            // Returning here skips the dismiss below, which then serves only the
                            // case where the url already exists.
                            return;
                        }
                    }
                    this.dismiss();
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utils.isNightMode()) {
            this.setContentView(R.layout.add_homepage_item_dialog_night);
        }else{
            this.setContentView(R.layout.add_homepage_item_dialog);
        }
        RelativeLayout titleLayout = (RelativeLayout) this.findViewById(R.id.title_layout);
        Button buttonOK  = (Button) this.findViewById(R.id.OK);
        Button buttonClose  = (Button) this.findViewById(R.id.close);
        nameInput = (EditText)  this.findViewById(R.id.name);
        addressInput = (EditText) this.findViewById(R.id.address);
        buttonClose.setOnClickListener(this);
        buttonOK.setOnClickListener(this);
    }
}
